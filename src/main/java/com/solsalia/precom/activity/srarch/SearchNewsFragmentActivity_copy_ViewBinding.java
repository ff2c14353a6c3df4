/*
 * Connects a SearchNewsFragmentActivity_copy instance to its views. The constructor looks up a
 * container, three text tabs and three line images by resource ID under a root view and stores
 * them in the target's fields. It also routes clicks on the three tabs to the target's
 * onViewClicked(View). unbind reverses this by nulling the fields and detaching the listeners, and
 * works only once per binding.
 */
package com.solsalia.precom.activity.srarch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SearchNewsFragmentActivity_copy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so this field also serves as the marker that the binding has already
   * been cleared.
   */
  private SearchNewsFragmentActivity_copy target;

  /**
   * The clickable views are kept here as well as on the target, so unbind can still remove their
   * listeners after the target's fields have been nulled.
   */
  private View tvBtView;
  private View tvZzView;
  private View tvNrView;

  public SearchNewsFragmentActivity_copy_ViewBinding(SearchNewsFragmentActivity_copy target) {
    // For an activity, the window's decor view is the search root, so every ID below must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SearchNewsFragmentActivity_copy_ViewBinding(final SearchNewsFragmentActivity_copy target,
      View source) {
    this.target = target;

    View view;
    target.rlViewpaper = Utils.findRequiredViewAsType(source, R.id.rl_viewpaper, "field 'rlViewpaper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bt, "field 'tvBt' and method 'onViewClicked'");
    target.tvBt = Utils.castView(view, R.id.tv_bt, "field 'tvBt'", TextView.class);
    tvBtView = view;
    // Each tab passes itself as v, so the shared onViewClicked handler must branch on v.getId() to
    // tell tv_bt, tv_zz and tv_nr apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_zz, "field 'tvZz' and method 'onViewClicked'");
    target.tvZz = Utils.castView(view, R.id.tv_zz, "field 'tvZz'", TextView.class);
    tvZzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_nr, "field 'tvNr' and method 'onViewClicked'");
    target.tvNr = Utils.castView(view, R.id.tv_nr, "field 'tvNr'", TextView.class);
    tvNrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLine3 = Utils.findRequiredViewAsType(source, R.id.iv_line3, "field 'ivLine3'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchNewsFragmentActivity_copy target = this.target;
    // The target is cleared before anything else, so a second unbind call throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlViewpaper = null;
    target.tvBt = null;
    target.ivLine1 = null;
    target.tvZz = null;
    target.ivLine2 = null;
    target.tvNr = null;
    target.ivLine3 = null;

    tvBtView.setOnClickListener(null);
    tvBtView = null;
    tvZzView.setOnClickListener(null);
    tvZzView = null;
    tvNrView.setOnClickListener(null);
    tvNrView = null;
  }
}
