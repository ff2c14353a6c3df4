/*
 * Connects a ClhDetailActivity to its laid-out views. The constructor looks up each required view
 * by resource id, casts it to the field's widget type and stores it on the activity. For five of
 * those views it also attaches a debounced click listener that forwards to the activity's
 * onViewClicked. Those five clickable views are kept in fields of this binder so that unbind can
 * detach their listeners later. unbind clears the activity's view fields and the listener
 * references, and a second call throws IllegalStateException.
 */
package com.solsalia.precom.activity.clh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class ClhDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private ClhDetailActivity target;

  /**
   * Only views that get a click listener are kept here, so unbind can remove exactly the listeners
   * set in the constructor.
   */
  private View viewIvIsgz;

  private View viewTvQb;

  private View viewTvJj;

  private View viewLlNodate;

  private View viewIvBlack;

  /**
   * Searches from the window's decor view, so every id must be found somewhere in the activity's
   * whole view tree.
   */
  public ClhDetailActivity_ViewBinding(ClhDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClhDetailActivity_ViewBinding(final ClhDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tvQianming'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // Clickable views are looked up in two steps, find then cast, so the raw View can both be
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_isgz, "field 'ivIsgz' and method 'onViewClicked'");
    target.ivIsgz = Utils.castView(view, R.id.iv_isgz, "field 'ivIsgz'", ImageView.class);
    viewIvIsgz = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled on the main thread; each of the five listeners passes the clicked view on, so
    // onViewClicked must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQc = Utils.findRequiredViewAsType(source, R.id.tv_qc, "field 'tvQc'", TextView.class);
    target.tvSzd = Utils.findRequiredViewAsType(source, R.id.tv_szd, "field 'tvSzd'", TextView.class);
    target.tvJs = Utils.findRequiredViewAsType(source, R.id.tv_js, "field 'tvJs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qb, "field 'tvQb' and method 'onViewClicked'");
    target.tvQb = Utils.castView(view, R.id.tv_qb, "field 'tvQb'", TextView.class);
    viewTvQb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jj, "field 'tvJj' and method 'onViewClicked'");
    target.tvJj = Utils.castView(view, R.id.tv_jj, "field 'tvJj'", TextView.class);
    viewTvJj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlQb = Utils.findRequiredViewAsType(source, R.id.rl_qb, "field 'rlQb'", RelativeLayout.class);
    target.llJj = Utils.findRequiredViewAsType(source, R.id.ll_jj, "field 'llJj'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_nodate, "field 'llNodate' and method 'onViewClicked'");
    // The layout must declare ll_nodate as a RelativeLayout, or the cast fails here.
    target.llNodate = Utils.castView(view, R.id.ll_nodate, "field 'llNodate'", RelativeLayout.class);
    viewLlNodate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
    target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    viewIvBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
    target.ivZw = Utils.findRequiredViewAsType(source, R.id.iv_zw, "field 'ivZw'", ImageView.class);
    target.ivNum = Utils.findRequiredViewAsType(source, R.id.iv_num, "field 'ivNum'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field, so the activity can still be cleared
    // below while any later unbind sees null and throws.
    ClhDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvQianming = null;
    target.tvNum = null;
    target.ivIsgz = null;
    target.tvQc = null;
    target.tvSzd = null;
    target.tvJs = null;
    target.tvQb = null;
    target.tvJj = null;
    target.rlQb = null;
    target.llJj = null;
    target.llDetail = null;
    target.llNodate = null;
    target.ivBlack = null;
    target.ivV = null;
    target.ivZw = null;
    target.ivNum = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer refer back to it after unbinding.
    viewIvIsgz.setOnClickListener(null);
    viewIvIsgz = null;
    viewTvQb.setOnClickListener(null);
    viewTvQb = null;
    viewTvJj.setOnClickListener(null);
    viewTvJj = null;
    viewLlNodate.setOnClickListener(null);
    viewLlNodate = null;
    viewIvBlack.setOnClickListener(null);
    viewIvBlack = null;
  }
}
