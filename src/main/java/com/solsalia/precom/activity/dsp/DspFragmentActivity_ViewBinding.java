/*
 * Attaches DspFragmentActivity's onViewClicked to three views in its window, and undoes that in
 * unbind. The one-argument constructor searches from the window's decor view. The two-argument one
 * looks up each id, fails if the view is absent, and gives it a debouncing click listener that
 * calls the target. The views are kept in fields only so unbind can detach their listeners.
 */
package com.solsalia.precom.activity.dsp;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class DspFragmentActivity_ViewBinding implements Unbinder {
  private DspFragmentActivity target;

  private View topBlckView;
  private View tvYqhyView;
  private View tvSryqmView;

  public DspFragmentActivity_ViewBinding(DspFragmentActivity target) {
    // The decor view covers the whole window, so this must be called after setContentView for the
    // ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public DspFragmentActivity_ViewBinding(final DspFragmentActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is missing, using the description string
    // in the error message.
    view = Utils.findRequiredView(source, R.id.top_blck, "method 'onViewClicked'");
    topBlckView = view;
    // The debouncing listener ignores a second click that arrives before the main thread
    // re-enables clicks, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yqhy, "method 'onViewClicked'");
    tvYqhyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sryqm, "method 'onViewClicked'");
    tvSryqmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep it
    // reachable.
    topBlckView.setOnClickListener(null);
    topBlckView = null;
    tvYqhyView.setOnClickListener(null);
    tvYqhyView = null;
    tvSryqmView.setOnClickListener(null);
    tvSryqmView = null;
  }
}
