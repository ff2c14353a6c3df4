/*
 * Ties a SearchNewsFragmentActivity_hot instance to its layout. A ScrollViewListView and an
 * ImageView are stored in the target's fields. Four further views (tv_bt, tv_zz, tv_nr, tv_del)
 * are not stored on the target; they only receive click listeners that all call the target's
 * onViewClicked(View). unbind nulls the two fields, detaches the four listeners and may run once.
 */
package com.solsalia.precom.activity.srarch;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.ScrollViewListView;

public class SearchNewsFragmentActivity_hot_ViewBinding implements Unbinder {
  private SearchNewsFragmentActivity_hot target;

  /**
   * These four references are held only here, because the target has no fields for them; they are
   * the only handle unbind has for removing the listeners.
   */
  private View tvBtView;
  private View tvZzView;
  private View tvNrView;
  private View tvDelView;

  public SearchNewsFragmentActivity_hot_ViewBinding(SearchNewsFragmentActivity_hot target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchNewsFragmentActivity_hot_ViewBinding(final SearchNewsFragmentActivity_hot target,
      View source) {
    this.target = target;

    View view;
    target.svlvHotlist = Utils.findRequiredViewAsType(source, R.id.svlv_hotlist, "field 'svlvHotlist'", ScrollViewListView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    // If any ID looked up here is missing, construction fails with an exception whose message
    // carries the given description, rather than leaving a null.
    view = Utils.findRequiredView(source, R.id.tv_bt, "method 'onViewClicked'");
    tvBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zz, "method 'onViewClicked'");
    tvZzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nr, "method 'onViewClicked'");
    tvNrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_del shares one handler with the three tabs, so onViewClicked has to tell it apart by
    // v.getId().
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchNewsFragmentActivity_hot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svlvHotlist = null;
    target.ivHot = null;

    tvBtView.setOnClickListener(null);
    tvBtView = null;
    tvZzView.setOnClickListener(null);
    tvZzView = null;
    tvNrView.setOnClickListener(null);
    tvNrView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
  }
}
