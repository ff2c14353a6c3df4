/*
 * Binds ChoujiangXiangqingFragmentActivity's fields to views found under a source root; the
 * one-argument constructor uses the window's decor view. Each lookup is required and fails on a
 * missing view or a wrong type. The three clickable views route clicks through
 * DebouncingOnClickListener to onViewClicked, which receives the clicked view. unbind clears the
 * fields and listeners and may run only once.
 */
package com.solsalia.precom.activity.choujiang;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

/**
 * Binds the views and click handlers of ChoujiangXiangqingFragmentActivity (its fields and onViewClicked; the
 * layout it shares with YqmFragmentActivity); every listed view is required.
 */
public class ChoujiangXiangqingFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings are already cleared.
   */
  private ChoujiangXiangqingFragmentActivity target;

  /**
   * Kept so unbind can detach listeners after the target fields are nulled.
   */
  private View topBlckClickView;
  private View tvYqhyClickView;
  private View tvSryqmClickView;

  public ChoujiangXiangqingFragmentActivity_ViewBinding(ChoujiangXiangqingFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoujiangXiangqingFragmentActivity_ViewBinding(final ChoujiangXiangqingFragmentActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because the same view gets both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onViewClicked'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    topBlckClickView = view;
    // The debouncing listener drops a second click arriving before the first has been handled, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views need just a typed lookup.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yqhy, "field 'tvYqhy' and method 'onViewClicked'");
    target.tvYqhy = Utils.castView(view, R.id.tv_yqhy, "field 'tvYqhy'", TextView.class);
    tvYqhyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sryqm, "field 'tvSryqm' and method 'onViewClicked'");
    target.tvSryqm = Utils.castView(view, R.id.tv_sryqm, "field 'tvSryqm'", TextView.class);
    tvSryqmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChoujiangXiangqingFragmentActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBlck = null;
    target.tvText = null;
    target.tvYqhy = null;
    target.ivLine1 = null;
    target.tvSryqm = null;
    target.ivLine2 = null;

    // Each listener captures the target, so removing it stops the views from keeping the activity
    // referenced.
    topBlckClickView.setOnClickListener(null);
    topBlckClickView = null;
    tvYqhyClickView.setOnClickListener(null);
    tvYqhyClickView = null;
    tvSryqmClickView.setOnClickListener(null);
    tvSryqmClickView = null;
  }
}
