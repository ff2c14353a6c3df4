/*
 * Copies the five annotated views of a Fragment_choujiangguize from its inflated layout into the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.solsalia.precom.activity.choujiang.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Fragment_choujiangguize_ViewBinding implements Unbinder {
  private Fragment_choujiangguize target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which fails with the quoted field name
   * when the id is missing from source or the view has the wrong type.
   */
  public Fragment_choujiangguize_ViewBinding(Fragment_choujiangguize target, View source) {
    this.target = target;

    target.tvTiaojian = Utils.findRequiredViewAsType(source, R.id.tv_tiaojian, "field 'tvTiaojian'", TextView.class);
    target.tvShijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tvShijian'", TextView.class);
    target.rclvJiangpin = Utils.findRequiredViewAsType(source, R.id.rclv_jiangpin, "field 'rclvJiangpin'", RecyclerView.class);
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tvShuoming'", TextView.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_choujiangguize target = this.target;
    // A second unbind throws, so each binding may be unbound only once; target is cleared before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling tvShijian here is what the fragment's reply handler checks to skip updates after the
    // view is gone.
    target.tvTiaojian = null;
    target.tvShijian = null;
    target.rclvJiangpin = null;
    target.tvShuoming = null;
    target.tvBeizhu = null;
  }
}
