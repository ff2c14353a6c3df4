/*
 * Binds one activity's layout views to that activity's fields and routes taps on selected views to
 * its onViewClicked handler, using the ButterKnife helper library. The constructor looks up every
 * view by resource id, casts it to the field's type and stores it in the activity. For each
 * clickable view, it also keeps the raw View here and attaches a debouncing listener. unbind
 * reverses this by nulling the activity's fields and detaching every listener, and it may be
 * called only once per binding.
 */
package com.solsalia.precom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

/**
 * Holds the bound activity plus one untyped View per clickable view, so unbind can detach the
 * listeners it attached without going through the activity's typed fields.
 */
public class UserActivity_new_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to reject a
   * second unbind.
   */
  private UserActivity_new target;

  /**
   * Each of these View fields is assigned exactly once in the constructor, right before its
   * listener is set, and is cleared in unbind after the listener is removed.
   */
  private View ivTqView;

  private View tvTqView;

  private View llUserloginView;

  private View ivphotoView;

  private View tvQdView;

  private View tvXxView;

  private View tvSzView;

  private View rlJfscView;

  private View rlJfrwView;

  private View rlWddyView;

  private View rlWdscView;

  private View rlWdlsView;

  private View rlWdwbView;

  private View rlXyrkView;

  private View rlKtrkView;

  private View rlYqmView;

  private View rlHuodongView;

  private View rlCailianhaoView;

  private View ivSmView;

  private View ivXyxView;

  private View rlJbView;

  private View tvCsView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set before
   * this is called; otherwise the required lookups below find nothing and throw.
   */
  public UserActivity_new_ViewBinding(UserActivity_new target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed sequence and fails fast: a missing id or a view of the wrong class makes the
   * Utils lookups throw, naming the field or method from the description string. No listener set
   * before the failure is undone, because the binding object never finishes construction.
   */
  public UserActivity_new_ViewBinding(final UserActivity_new target, View source) {
    this.target = target;

    View view;
    // Finding the view untyped and casting it separately lets the same reference be both stored as
    // a typed field in the activity and kept here as a plain View for later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_tq, "field 'ivTq' and method 'onViewClicked'");
    target.ivTq = Utils.castView(view, R.id.iv_tq, "field 'ivTq'", ImageView.class);
    ivTqView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable task it posts to the main
    // thread has run. For example, two taps in the same frame on this icon reach onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same handler with the clicked view as argument, so
        // the activity must tell the sources apart itself, for example by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tq, "field 'tvTq' and method 'onViewClicked'");
    target.tvTq = Utils.castView(view, R.id.tv_tq, "field 'tvTq'", TextView.class);
    tvTqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userlogin, "field 'llUserlogin' and method 'onViewClicked'");
    target.llUserlogin = Utils.castView(view, R.id.ll_userlogin, "field 'llUserlogin'", LinearLayout.class);
    llUserloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivphoto' and method 'onViewClicked'");
    target.ivphoto = Utils.castView(view, R.id.iv_photo, "field 'ivphoto'", ImageView.class);
    ivphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qd, "field 'tvQd' and method 'onViewClicked'");
    target.tvQd = Utils.castView(view, R.id.tv_qd, "field 'tvQd'", TextView.class);
    tvQdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one call with no listener, so no extra View field
    // is kept and unbind only nulls the activity's field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Same lookup as the line above: this field only needs a typed reference, so there is no
    // listener to remove later.
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xx, "field 'tvXx' and method 'onViewClicked'");
    target.tvXx = Utils.castView(view, R.id.tv_xx, "field 'tvXx'", TextView.class);
    tvXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sz, "field 'tvSz' and method 'onViewClicked'");
    target.tvSz = Utils.castView(view, R.id.tv_sz, "field 'tvSz'", TextView.class);
    tvSzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RelativeLayout rows from here on follow the same four steps as the views above: find,
    // cast, remember, attach debounced listener.
    view = Utils.findRequiredView(source, R.id.rl_jfsc, "field 'rlJfsc' and method 'onViewClicked'");
    target.rlJfsc = Utils.castView(view, R.id.rl_jfsc, "field 'rlJfsc'", RelativeLayout.class);
    rlJfscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jfrw, "field 'rlJfrw' and method 'onViewClicked'");
    target.rlJfrw = Utils.castView(view, R.id.rl_jfrw, "field 'rlJfrw'", RelativeLayout.class);
    rlJfrwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wddy, "field 'rlWddy' and method 'onViewClicked'");
    target.rlWddy = Utils.castView(view, R.id.rl_wddy, "field 'rlWddy'", RelativeLayout.class);
    rlWddyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdsc, "field 'rlWdsc' and method 'onViewClicked'");
    target.rlWdsc = Utils.castView(view, R.id.rl_wdsc, "field 'rlWdsc'", RelativeLayout.class);
    rlWdscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdls, "field 'rlWdls' and method 'onViewClicked'");
    target.rlWdls = Utils.castView(view, R.id.rl_wdls, "field 'rlWdls'", RelativeLayout.class);
    rlWdlsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wdwb, "field 'rlWdwb' and method 'onViewClicked'");
    target.rlWdwb = Utils.castView(view, R.id.rl_wdwb, "field 'rlWdwb'", RelativeLayout.class);
    rlWdwbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xyrk, "field 'rlXyrk' and method 'onViewClicked'");
    target.rlXyrk = Utils.castView(view, R.id.rl_xyrk, "field 'rlXyrk'", RelativeLayout.class);
    rlXyrkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ktrk, "field 'rlKtrk' and method 'onViewClicked'");
    target.rlKtrk = Utils.castView(view, R.id.rl_ktrk, "field 'rlKtrk'", RelativeLayout.class);
    rlKtrkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yqm, "field 'rlYqm' and method 'onViewClicked'");
    target.rlYqm = Utils.castView(view, R.id.rl_yqm, "field 'rlYqm'", RelativeLayout.class);
    rlYqmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_huodong, "field 'rlHuodong' and method 'onViewClicked'");
    target.rlHuodong = Utils.castView(view, R.id.rl_huodong, "field 'rlHuodong'", RelativeLayout.class);
    rlHuodongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Another row bound to the shared handler; unbind must detach it in the same way as the
    // earlier ones.
    view = Utils.findRequiredView(source, R.id.rl_cailianhao, "field 'rlCailianhao' and method 'onViewClicked'");
    target.rlCailianhao = Utils.castView(view, R.id.rl_cailianhao, "field 'rlCailianhao'", RelativeLayout.class);
    rlCailianhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a click listener, so taps on this image are not routed to onViewClicked by
    // this class.
    target.ivDian = Utils.findRequiredViewAsType(source, R.id.iv_dian, "field 'ivDian'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_sm, "field 'ivSm' and method 'onViewClicked'");
    target.ivSm = Utils.castView(view, R.id.iv_sm, "field 'ivSm'", ImageView.class);
    ivSmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These container views are looked up only so the activity can reach them directly; none of
    // them gets a listener here.
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.llM1 = Utils.findRequiredViewAsType(source, R.id.ll_m1, "field 'llM1'", LinearLayout.class);
    target.rlM1 = Utils.findRequiredViewAsType(source, R.id.rl_m1, "field 'rlM1'", RelativeLayout.class);
    target.llM3 = Utils.findRequiredViewAsType(source, R.id.ll_m3, "field 'llM3'", LinearLayout.class);
    target.llM2 = Utils.findRequiredViewAsType(source, R.id.ll_m2, "field 'llM2'", LinearLayout.class);
    target.ivQdy = Utils.findRequiredViewAsType(source, R.id.iv_qdy, "field 'ivQdy'", ImageView.class);
    target.rlQdy = Utils.findRequiredViewAsType(source, R.id.rl_qdy, "field 'rlQdy'", RelativeLayout.class);
    target.ivJifen = Utils.findRequiredViewAsType(source, R.id.iv_jifen, "field 'ivJifen'", ImageView.class);
    // ivXyx receives the click listener while the layout rlXyx, bound just after it, does not, so
    // only taps on the image reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_xyx, "field 'ivXyx' and method 'onViewClicked'");
    target.ivXyx = Utils.castView(view, R.id.iv_xyx, "field 'ivXyx'", ImageView.class);
    ivXyxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlXyx = Utils.findRequiredViewAsType(source, R.id.rl_xyx, "field 'rlXyx'", RelativeLayout.class);
    // The rlJb row is clickable like the earlier rows and is remembered in rlJbView for unbind.
    view = Utils.findRequiredView(source, R.id.rl_jb, "field 'rlJb' and method 'onViewClicked'");
    target.rlJb = Utils.castView(view, R.id.rl_jb, "field 'rlJb'", RelativeLayout.class);
    rlJbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llZtl = Utils.findRequiredViewAsType(source, R.id.ll_ztl, "field 'llZtl'", LinearLayout.class);
    // tvCs is the last clickable view; after it, all of the View fields in this class are
    // non-null.
    view = Utils.findRequiredView(source, R.id.tv_cs, "field 'tvCs' and method 'onViewClicked'");
    target.tvCs = Utils.castView(view, R.id.tv_cs, "field 'tvCs'", TextView.class);
    tvCsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Final lookup; once the constructor returns normally, every activity field bound here holds a
    // view.
    target.llM5 = Utils.findRequiredViewAsType(source, R.id.ll_m5, "field 'llM5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserActivity_new target = this.target;
    // Reads the field into a local before clearing it, so a second call sees null here and throws
    // IllegalStateException, while the remaining statements still have the activity to work on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means any later use of these views from the activity fails
    // with a NullPointerException instead of touching a detached layout.
    target.ivTq = null;
    target.tvTq = null;
    target.llUserlogin = null;
    target.ivphoto = null;
    target.tvQd = null;
    target.tvName = null;
    target.tvJifen = null;
    target.tvXx = null;
    target.tvSz = null;
    target.rlJfsc = null;
    target.rlJfrw = null;
    target.rlWddy = null;
    target.rlWdsc = null;
    target.rlWdls = null;
    target.rlWdwb = null;
    target.rlXyrk = null;
    target.rlKtrk = null;
    target.rlYqm = null;
    target.rlHuodong = null;
    target.rlCailianhao = null;
    target.ivDian = null;
    target.ivSm = null;
    target.llLogin = null;
    target.llM1 = null;
    target.rlM1 = null;
    target.llM3 = null;
    target.llM2 = null;
    target.ivQdy = null;
    target.rlQdy = null;
    target.ivJifen = null;
    target.ivXyx = null;
    target.rlXyx = null;
    target.rlJb = null;
    target.llZtl = null;
    target.tvCs = null;
    target.llM5 = null;

    // Each anonymous listener holds the final target captured in the constructor. Removing the
    // listeners drops those references even if the views outlive this binding, and the View fields
    // are then cleared as well.
    ivTqView.setOnClickListener(null);
    ivTqView = null;
    tvTqView.setOnClickListener(null);
    tvTqView = null;
    llUserloginView.setOnClickListener(null);
    llUserloginView = null;
    ivphotoView.setOnClickListener(null);
    ivphotoView = null;
    tvQdView.setOnClickListener(null);
    tvQdView = null;
    tvXxView.setOnClickListener(null);
    tvXxView = null;
    tvSzView.setOnClickListener(null);
    tvSzView = null;
    rlJfscView.setOnClickListener(null);
    rlJfscView = null;
    rlJfrwView.setOnClickListener(null);
    rlJfrwView = null;
    rlWddyView.setOnClickListener(null);
    rlWddyView = null;
    rlWdscView.setOnClickListener(null);
    rlWdscView = null;
    rlWdlsView.setOnClickListener(null);
    rlWdlsView = null;
    rlWdwbView.setOnClickListener(null);
    rlWdwbView = null;
    rlXyrkView.setOnClickListener(null);
    rlXyrkView = null;
    rlKtrkView.setOnClickListener(null);
    rlKtrkView = null;
    rlYqmView.setOnClickListener(null);
    rlYqmView = null;
    rlHuodongView.setOnClickListener(null);
    rlHuodongView = null;
    rlCailianhaoView.setOnClickListener(null);
    rlCailianhaoView = null;
    ivSmView.setOnClickListener(null);
    ivSmView = null;
    ivXyxView.setOnClickListener(null);
    ivXyxView = null;
    rlJbView.setOnClickListener(null);
    rlJbView = null;
    // Last detachment; after it, this object holds no view or activity references and cannot be
    // bound again.
    tvCsView.setOnClickListener(null);
    tvCsView = null;
  }
}
