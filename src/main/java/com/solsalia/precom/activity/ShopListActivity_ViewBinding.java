/*
 * Binds three LinearLayouts of ShopListActivity by id. Each view is stored both in the activity's
 * field and in a field here, and its clicks are forwarded to onViewClicked through a debounced
 * listener. unbind reverses this once, clearing the activity's fields and detaching the listeners.
 */
package com.solsalia.precom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class ShopListActivity_ViewBinding implements Unbinder {
  private ShopListActivity target;

  private View llWdjfView;

  private View llZjfView;

  private View llDhjlView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public ShopListActivity_ViewBinding(ShopListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopListActivity_ViewBinding(final ShopListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_wdjf, "field 'llWdjf' and method 'onViewClicked'");
    target.llWdjf = Utils.castView(view, R.id.ll_wdjf, "field 'llWdjf'", LinearLayout.class);
    llWdjfView = view;
    // The debouncing listener drops clicks that arrive before the previous click's re-enable has
    // run on the main thread, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zjf, "field 'llZjf' and method 'onViewClicked'");
    target.llZjf = Utils.castView(view, R.id.ll_zjf, "field 'llZjf'", LinearLayout.class);
    llZjfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dhjl, "field 'llDhjl' and method 'onViewClicked'");
    target.llDhjl = Utils.castView(view, R.id.ll_dhjl, "field 'llDhjl'", LinearLayout.class);
    llDhjlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWdjf = null;
    target.llZjf = null;
    target.llDhjl = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    llWdjfView.setOnClickListener(null);
    llWdjfView = null;
    llZjfView.setOnClickListener(null);
    llZjfView = null;
    llDhjlView.setOnClickListener(null);
    llDhjlView = null;
  }
}
