/*
 * Connects TopNewsActivity to its layout. The constructor looks up each view by id and stores it
 * in the activity's field; a missing view or one of the wrong type makes the lookup throw, naming
 * the field in the message. The floating button iv_xfc is also wired to the activity's
 * onViewClicked, and its view is kept so unbind can detach that listener. unbind nulls every field
 * it set and may be called only once.
 */
package com.solsalia.precom.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class TopNewsActivity_ViewBinding implements Unbinder {
  private TopNewsActivity target;

  /**
   * The only view given a listener, held so unbind can remove the listener after the activity's
   * fields are cleared.
   */
  private View ivXfcView;

  public TopNewsActivity_ViewBinding(TopNewsActivity target) {
    // Uses the window's decor view as the search root, so it must be called after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  public TopNewsActivity_ViewBinding(final TopNewsActivity target, View source) {
    this.target = target;

    View view;
    target.rl_column = Utils.findRequiredViewAsType(source, R.id.rl_column, "field 'rl_column'", LinearLayout.class);
    target.mRadioGroup_content = Utils.findRequiredViewAsType(source, R.id.mRadioGroup_content, "field 'mRadioGroup_content'", LinearLayout.class);
    target.ivAddpd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAddpd'", ImageView.class);
    target.ivShousuo = Utils.findRequiredViewAsType(source, R.id.iv_shousuo, "field 'ivShousuo'", ImageView.class);
    target.ivDianzibao = Utils.findRequiredViewAsType(source, R.id.iv_dianzibao, "field 'ivDianzibao'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvShousuo = Utils.findRequiredViewAsType(source, R.id.tv_shousuo, "field 'tvShousuo'", TextView.class);
    target.llTitleBg = Utils.findRequiredViewAsType(source, R.id.ll_title_bg, "field 'llTitleBg'", LinearLayout.class);
    target.newsRv1 = Utils.findRequiredViewAsType(source, R.id.newsRv1, "field 'newsRv1'", RecyclerView.class);
    // Looked up as a plain View first, because the same view is both stored in the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_xfc, "field 'ivXfc' and method 'onViewClicked'");
    target.ivXfc = Utils.castView(view, R.id.iv_xfc, "field 'ivXfc'", ImageView.class);
    ivXfcView = view;
    // The debouncing listener collapses rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.llZtl = Utils.findRequiredViewAsType(source, R.id.ll_zt, "field 'llZtl'", LinearLayout.class);
    target.llLm = Utils.findRequiredViewAsType(source, R.id.ll_lm, "field 'llLm'", LinearLayout.class);
    target.ivQianjuan = Utils.findRequiredViewAsType(source, R.id.iv_qianjuan, "field 'ivQianjuan'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopNewsActivity target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_column = null;
    target.mRadioGroup_content = null;
    target.ivAddpd = null;
    target.ivShousuo = null;
    target.ivDianzibao = null;
    target.ivLogo = null;
    target.tvShousuo = null;
    target.llTitleBg = null;
    target.newsRv1 = null;
    target.ivXfc = null;
    target.llZtl = null;
    target.llLm = null;
    target.ivQianjuan = null;

    // The listener holds the old target, so it is removed here as well as the fields being nulled.
    ivXfcView.setOnClickListener(null);
    ivXfcView = null;
  }
}
