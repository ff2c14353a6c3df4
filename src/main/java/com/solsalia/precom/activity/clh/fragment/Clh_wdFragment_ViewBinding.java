/*
 * Connects Clh_wdFragment's fields to an inflated root and sends clicks on four views to its
 * onViewClicked. Missing or mistyped views throw during construction with the quoted description
 * in the message. unbind nulls the five fields and detaches the four listeners, and it throws if
 * it is called a second time.
 */
package com.solsalia.precom.activity.clh.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Clh_wdFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value means the binding is already
   * released.
   */
  private Clh_wdFragment target;

  /**
   * These hold the clickable views separately, so their listeners can still be removed after the
   * fragment's fields are nulled.
   */
  private View tvHyzView;
  private View ivYjgzView;
  private View ivGdclhView;
  private View tvGengduoView;

  public Clh_wdFragment_ViewBinding(final Clh_wdFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hyz, "field 'tvHyz' and method 'onViewClicked'");
    target.tvHyz = Utils.castView(view, R.id.tv_hyz, "field 'tvHyz'", TextView.class);
    tvHyzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_tjclh and ll_nodata are bound as fields only, with no listeners.
    target.rlTjclh = Utils.findRequiredViewAsType(source, R.id.rl_tjclh, "field 'rlTjclh'", RecyclerView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_yjgz, "field 'ivYjgz' and method 'onViewClicked'");
    target.ivYjgz = Utils.castView(view, R.id.iv_yjgz, "field 'ivYjgz'", ImageView.class);
    ivYjgzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gdclh, "field 'ivGdclh' and method 'onViewClicked'");
    target.ivGdclh = Utils.castView(view, R.id.iv_gdclh, "field 'ivGdclh'", ImageView.class);
    ivGdclhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_gengduo gets a listener but no fragment field. It is held only in tvGengduoView, which is
    // why unbind touches it only there.
    view = Utils.findRequiredView(source, R.id.tv_gengduo, "method 'onViewClicked'");
    tvGengduoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Clh_wdFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHyz = null;
    target.rlTjclh = null;
    target.llNodata = null;
    target.ivYjgz = null;
    target.ivGdclh = null;

    // Each listener is detached before its reference is dropped.
    tvHyzView.setOnClickListener(null);
    tvHyzView = null;
    ivYjgzView.setOnClickListener(null);
    ivYjgzView = null;
    ivGdclhView.setOnClickListener(null);
    ivGdclhView = null;
    tvGengduoView.setOnClickListener(null);
    tvGengduoView = null;
  }
}
