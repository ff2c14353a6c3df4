/*
 * Connects four TextViews and one LinearLayout of AskMineActivity to its fields by id, and routes
 * taps on the four TextViews to onViewClicked through debouncing listeners. The clickable views
 * are kept in this object's fields so unbind can remove their listeners after nulling the
 * activity's fields. ButterKnife.bind(this) in the activity's onCreate runs this binding with the
 * window's decor view as root.
 */
package com.solsalia.precom.activity.wb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class AskMineActivity_ViewBinding implements Unbinder {
  private AskMineActivity target;

  /**
   * One field per clickable view, read only by unbind to detach its listener.
   */
  private View wdgzClickView;

  private View wdcjClickView;

  private View wycjClickView;

  private View nodateCreateClickView;

  public AskMineActivity_ViewBinding(AskMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskMineActivity_ViewBinding(final AskMineActivity target, View source) {
    this.target = target;

    View view;
    // tv_wdgz and tv_wdcj are wired to onViewClicked too, but its switch has cases only for
    // tv_nodate_create and tv_wycj, so taps on these two reach it and match none.
    view = Utils.findRequiredView(source, R.id.tv_wdgz, "field 'tvWdgz' and method 'onViewClicked'");
    target.tvWdgz = Utils.castView(view, R.id.tv_wdgz, "field 'tvWdgz'", TextView.class);
    wdgzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wdcj, "field 'tvWdcj' and method 'onViewClicked'");
    target.tvWdcj = Utils.castView(view, R.id.tv_wdcj, "field 'tvWdcj'", TextView.class);
    wdcjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wycj, "field 'tvWycj' and method 'onViewClicked'");
    target.tvWycj = Utils.castView(view, R.id.tv_wycj, "field 'tvWycj'", TextView.class);
    wycjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nodate_create, "field 'tvNodateCreate' and method 'onViewClicked'");
    target.tvNodateCreate = Utils.castView(view, R.id.tv_nodate_create, "field 'tvNodateCreate'", TextView.class);
    nodateCreateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_nodata gets no listener, so it has no click-view field and unbind only nulls it.
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AskMineActivity target = this.target;
    // A second call throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWdgz = null;
    target.tvWdcj = null;
    target.tvWycj = null;
    target.tvNodateCreate = null;
    target.llNodata = null;

    wdgzClickView.setOnClickListener(null);
    wdgzClickView = null;
    wdcjClickView.setOnClickListener(null);
    wdcjClickView = null;
    wycjClickView.setOnClickListener(null);
    wycjClickView = null;
    nodateCreateClickView.setOnClickListener(null);
    nodateCreateClickView = null;
  }
}
