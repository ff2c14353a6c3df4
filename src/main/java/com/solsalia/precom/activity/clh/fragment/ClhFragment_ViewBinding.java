/*
 * Connects ClhFragment's view fields to an inflated root. It routes clicks on eleven views (ten
 * LinearLayouts and one RelativeLayout) to the fragment's single onViewClicked, and unbind undoes
 * both steps. The constructor finds each view by id. It throws, with the quoted description in the
 * message, when a required view is missing or has a different type. It also keeps a private
 * reference to each clickable view, so that unbind can still detach its listener after the
 * fragment's own fields are cleared. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.solsalia.precom.activity.clh.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.ScrollViewListView;

public class ClhFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the binding as already
   * released.
   */
  private ClhFragment target;

  /**
   * These references are kept apart from the fragment fields. unbind nulls those fields first and
   * still needs these views in order to remove their listeners.
   */
  private View llXwView;
  private View llCjView;
  private View llTyView;
  private View llShView;
  private View llKjView;
  private View llRwView;
  private View llSnView;
  private View llBkView;
  private View llYsView;
  private View llGdView;
  private View rlSousuoView;

  /**
   * source must be the root that contains every id below, or the constructor throws at the first
   * view it cannot find.
   */
  public ClhFragment_ViewBinding(final ClhFragment target, View source) {
    this.target = target;

    View view;
    // The RecyclerView is bound as a field only, with no click handling.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The description string names both the field and the method. It appears only in the exception
    // thrown when ll_xw is absent.
    view = Utils.findRequiredView(source, R.id.ll_xw, "field 'llXw' and method 'onViewClicked'");
    target.llXw = Utils.castView(view, R.id.ll_xw, "field 'llXw'", LinearLayout.class);
    llXwView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable has run after
    // the first one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every row passes itself as clicked, so onViewClicked has to tell the eleven views apart
        // by their ids.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cj, "field 'llCj' and method 'onViewClicked'");
    target.llCj = Utils.castView(view, R.id.ll_cj, "field 'llCj'", LinearLayout.class);
    llCjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ty, "field 'llTy' and method 'onViewClicked'");
    target.llTy = Utils.castView(view, R.id.ll_ty, "field 'llTy'", LinearLayout.class);
    llTyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sh, "field 'llSh' and method 'onViewClicked'");
    target.llSh = Utils.castView(view, R.id.ll_sh, "field 'llSh'", LinearLayout.class);
    llShView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kj, "field 'llKj' and method 'onViewClicked'");
    target.llKj = Utils.castView(view, R.id.ll_kj, "field 'llKj'", LinearLayout.class);
    llKjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rw, "field 'llRw' and method 'onViewClicked'");
    target.llRw = Utils.castView(view, R.id.ll_rw, "field 'llRw'", LinearLayout.class);
    llRwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sn, "field 'llSn' and method 'onViewClicked'");
    target.llSn = Utils.castView(view, R.id.ll_sn, "field 'llSn'", LinearLayout.class);
    llSnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bk, "field 'llBk' and method 'onViewClicked'");
    target.llBk = Utils.castView(view, R.id.ll_bk, "field 'llBk'", LinearLayout.class);
    llBkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ys, "field 'llYs' and method 'onViewClicked'");
    target.llYs = Utils.castView(view, R.id.ll_ys, "field 'llYs'", LinearLayout.class);
    llYsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // elv is bound as a field only, with no listener.
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ScrollViewListView.class);
    view = Utils.findRequiredView(source, R.id.ll_gd, "field 'llGd' and method 'onViewClicked'");
    target.llGd = Utils.castView(view, R.id.ll_gd, "field 'llGd'", LinearLayout.class);
    llGdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The search view is cast to RelativeLayout. If the layout declares another type there,
    // castView throws.
    view = Utils.findRequiredView(source, R.id.rl_sousuo, "field 'rlSousuo' and method 'onViewClicked'");
    target.rlSousuo = Utils.castView(view, R.id.rl_sousuo, "field 'rlSousuo'", RelativeLayout.class);
    rlSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These ten image views are bound only as fields, with no click handling.
    target.ivXw = Utils.findRequiredViewAsType(source, R.id.iv_xw, "field 'ivXw'", ImageView.class);
    target.ivCj = Utils.findRequiredViewAsType(source, R.id.iv_cj, "field 'ivCj'", ImageView.class);
    target.ivBk = Utils.findRequiredViewAsType(source, R.id.iv_bk, "field 'ivBk'", ImageView.class);
    target.ivKj = Utils.findRequiredViewAsType(source, R.id.iv_kj, "field 'ivKj'", ImageView.class);
    target.ivRw = Utils.findRequiredViewAsType(source, R.id.iv_rw, "field 'ivRw'", ImageView.class);
    target.ivSn = Utils.findRequiredViewAsType(source, R.id.iv_sn, "field 'ivSn'", ImageView.class);
    target.ivYk = Utils.findRequiredViewAsType(source, R.id.iv_yk, "field 'ivYk'", ImageView.class);
    target.ivGd = Utils.findRequiredViewAsType(source, R.id.iv_gd, "field 'ivGd'", ImageView.class);
    target.ivSh = Utils.findRequiredViewAsType(source, R.id.iv_sh, "field 'ivSh'", ImageView.class);
    target.ivTy = Utils.findRequiredViewAsType(source, R.id.iv_ty, "field 'ivTy'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClhFragment target = this.target;
    // A second unbind stops here instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    // After this point the fragment's view fields read null. Code that touches them after unbind
    // gets null instead of stale views.
    target.recyclerview = null;
    target.llXw = null;
    target.llCj = null;
    target.llTy = null;
    target.llSh = null;
    target.llKj = null;
    target.llRw = null;
    target.llSn = null;
    target.llBk = null;
    target.llYs = null;
    target.elv = null;
    target.llGd = null;
    target.rlSousuo = null;
    target.ivXw = null;
    target.ivCj = null;
    target.ivBk = null;
    target.ivKj = null;
    target.ivRw = null;
    target.ivSn = null;
    target.ivYk = null;
    target.ivGd = null;
    target.ivSh = null;
    target.ivTy = null;

    // Detaching each listener removes that listener's reference to the fragment from the view. The
    // view reference is then dropped too.
    llXwView.setOnClickListener(null);
    llXwView = null;
    llCjView.setOnClickListener(null);
    llCjView = null;
    llTyView.setOnClickListener(null);
    llTyView = null;
    llShView.setOnClickListener(null);
    llShView = null;
    llKjView.setOnClickListener(null);
    llKjView = null;
    llRwView.setOnClickListener(null);
    llRwView = null;
    llSnView.setOnClickListener(null);
    llSnView = null;
    llBkView.setOnClickListener(null);
    llBkView = null;
    llYsView.setOnClickListener(null);
    llYsView = null;
    llGdView.setOnClickListener(null);
    llGdView = null;
    rlSousuoView.setOnClickListener(null);
    rlSousuoView = null;
  }
}
