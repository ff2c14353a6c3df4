/*
 * Binds a CollectionListActivity's layout views into its fields and wires their clicks. The
 * constructor finds each required view by id, casts it into the activity field and gives four text
 * views a debouncing listener that forwards to the one onViewClicked method. Those four views are
 * also kept here so unbind can later detach their listeners.
 */
package com.solsalia.precom.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class CollectionListActivity_ViewBinding implements Unbinder {
  private CollectionListActivity target;

  private View wdgzView;
  private View wdcjView;
  private View wycjView;
  private View nodateCreateView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public CollectionListActivity_ViewBinding(CollectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionListActivity_ViewBinding(final CollectionListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_wdgz, "field 'tvWdgz' and method 'onViewClicked'");
    target.tvWdgz = Utils.castView(view, R.id.tv_wdgz, "field 'tvWdgz'", TextView.class);
    // Kept so unbind can reach this view after the activity's field has been nulled.
    wdgzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wdcj, "field 'tvWdcj' and method 'onViewClicked'");
    target.tvWdcj = Utils.castView(view, R.id.tv_wdcj, "field 'tvWdcj'", TextView.class);
    wdcjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wycj, "field 'tvWycj' and method 'onViewClicked'");
    target.tvWycj = Utils.castView(view, R.id.tv_wycj, "field 'tvWycj'", TextView.class);
    wycjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nodate_create, "field 'tvNodateCreate' and method 'onViewClicked'");
    target.tvNodateCreate = Utils.castView(view, R.id.tv_nodate_create, "field 'tvNodateCreate'", TextView.class);
    nodateCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The empty-state layout gets no listener, so no view field is kept for it.
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionListActivity target = this.target;
    // The first call nulls target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWdgz = null;
    target.tvWdcj = null;
    target.tvWycj = null;
    target.tvNodateCreate = null;
    target.llNodata = null;

    // Removing listeners drops the anonymous listeners' references to target, so the views no
    // longer hold the activity.
    wdgzView.setOnClickListener(null);
    wdgzView = null;
    wdcjView.setOnClickListener(null);
    wdcjView = null;
    wycjView.setOnClickListener(null);
    wycjView = null;
    nodateCreateView.setOnClickListener(null);
    nodateCreateView = null;
  }
}
