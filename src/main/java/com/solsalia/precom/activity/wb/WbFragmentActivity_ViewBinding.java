/*
 * Connects WbFragmentActivity's annotated fields and click method to its views. The constructor
 * looks up each view by id in the source view and casts it into the activity field. It gives the
 * four clickable views a DebouncingOnClickListener that calls onViewClicked. unbind reverses this
 * by clearing the fields and listeners, and it may run only once.
 */
package com.solsalia.precom.activity.wb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class WbFragmentActivity_ViewBinding implements Unbinder {
  private WbFragmentActivity target;

  private View topBlckView;
  private View tvWdgzView;
  private View tvWdcjView;
  private View tvWycjView;

  /**
   * The one-argument form searches the activity's whole window decor view.
   */
  @UiThread
  public WbFragmentActivity_ViewBinding(WbFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WbFragmentActivity_ViewBinding(final WbFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text when the id is absent, so a layout missing
    // any of these views cannot be bound.
    view = Utils.findRequiredView(source, R.id.top_blck, "field 'topBlck' and method 'onViewClicked'");
    target.topBlck = Utils.castView(view, R.id.top_blck, "field 'topBlck'", RelativeLayout.class);
    topBlckView = view;
    // DebouncingOnClickListener ignores further clicks until a task it posts to the main thread
    // has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wdgz, "field 'tvWdgz' and method 'onViewClicked'");
    target.tvWdgz = Utils.castView(view, R.id.tv_wdgz, "field 'tvWdgz'", TextView.class);
    tvWdgzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wdcj, "field 'tvWdcj' and method 'onViewClicked'");
    target.tvWdcj = Utils.castView(view, R.id.tv_wdcj, "field 'tvWdcj'", TextView.class);
    tvWdcjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wycj, "field 'tvWycj' and method 'onViewClicked'");
    target.tvWycj = Utils.castView(view, R.id.tv_wycj, "field 'tvWycj'", TextView.class);
    tvWycjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvText is only written to by the activity, so it gets no listener.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WbFragmentActivity target = this.target;
    // A second unbind throws here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity no longer holds references to the views.
    target.topBlck = null;
    target.tvWdgz = null;
    target.tvWdcj = null;
    target.tvWycj = null;
    target.tvText = null;

    topBlckView.setOnClickListener(null);
    topBlckView = null;
    tvWdgzView.setOnClickListener(null);
    tvWdgzView = null;
    tvWdcjView.setOnClickListener(null);
    tvWdcjView = null;
    tvWycjView.setOnClickListener(null);
    tvWycjView = null;
  }
}
