/*
 * Binds QiangjuanActivity's two clickable views. The constructor looks each one up by id, stores
 * it in the activity's field and routes its clicks through a debouncing listener to the activity's
 * onClick. unbind undoes all of this exactly once.
 */
package com.solsalia.precom.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;
import com.solsalia.precom.tools.RoundImageView2;

public class QiangjuanActivity_ViewBinding implements Unbinder {
  private QiangjuanActivity target;

  private View yhjHbView;
  private View yhjToxcxView;

  public QiangjuanActivity_ViewBinding(QiangjuanActivity target) {
    // Without an explicit root view, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QiangjuanActivity_ViewBinding(final QiangjuanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no view with the id.
    view = Utils.findRequiredView(source, R.id.yhj_hb, "field 'yhjHb' and method 'onClick'");
    target.yhjHb = Utils.castView(view, R.id.yhj_hb, "field 'yhjHb'", RoundImageView2.class);
    this.yhjHbView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap cannot
    // start two server-time requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yhj_toxcx, "field 'yhjToxcx' and method 'onClick'");
    target.yhjToxcx = Utils.castView(view, R.id.yhj_toxcx, "field 'yhjToxcx'", ImageView.class);
    this.yhjToxcxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QiangjuanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yhjHb = null;
    target.yhjToxcx = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    this.yhjHbView.setOnClickListener(null);
    this.yhjHbView = null;
    this.yhjToxcxView.setOnClickListener(null);
    this.yhjToxcxView = null;
  }
}
