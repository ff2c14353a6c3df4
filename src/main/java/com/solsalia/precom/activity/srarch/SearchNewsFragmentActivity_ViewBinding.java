/*
 * Connects a SearchNewsFragmentActivity to its layout: a container, three tab labels each followed
 * by an underline image, and a back image. The constructor looks up and casts each view into the
 * activity field. It attaches click listeners to the three labels and the back image, all of which
 * go to onViewClicked with the clicked view. unbind() clears every field and detaches those four
 * listeners, and it may run only once.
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

public class SearchNewsFragmentActivity_ViewBinding implements Unbinder {
  private SearchNewsFragmentActivity target;

  /**
   * These four fields keep the clickable views so unbind() can later remove their listeners.
   */
  private View tvBtView;

  private View tvZzView;

  private View tvNrView;

  private View ivBlackView;

  public SearchNewsFragmentActivity_ViewBinding(SearchNewsFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchNewsFragmentActivity_ViewBinding(final SearchNewsFragmentActivity target, View source) {
    this.target = target;

    View view;
    // The container and the three underline images are only looked up and cast, with no click
    // handling.
    target.rlViewpaper = Utils.findRequiredViewAsType(source, R.id.rl_viewpaper, "field 'rlViewpaper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bt, "field 'tvBt' and method 'onViewClicked'");
    target.tvBt = Utils.castView(view, R.id.tv_bt, "field 'tvBt'", TextView.class);
    tvBtView = view;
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
    // The back image is wired to two activity methods, so both must exist with these signatures.
    view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack', method 'onViewClicked', and method 'onClick'");
    target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    ivBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Order matters: onViewClicked gets the view first, then the argument-less onClick runs,
        // on every debounced tap.
        target.onViewClicked(v);
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchNewsFragmentActivity target = this.target;
    // After the first unbind() target is null, so any further call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlViewpaper = null;
    target.tvBt = null;
    target.ivLine1 = null;
    target.tvZz = null;
    target.ivLine2 = null;
    target.tvNr = null;
    target.ivLine3 = null;
    target.ivBlack = null;

    // The listeners are removed after the activity fields are cleared, using this object's own
    // references to those views.
    tvBtView.setOnClickListener(null);
    tvBtView = null;
    tvZzView.setOnClickListener(null);
    tvZzView = null;
    tvNrView.setOnClickListener(null);
    tvNrView = null;
    ivBlackView.setOnClickListener(null);
    ivBlackView = null;
  }
}
