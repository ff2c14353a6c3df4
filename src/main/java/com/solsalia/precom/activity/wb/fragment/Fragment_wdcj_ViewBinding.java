/*
 * Binds the fragment's no-data layout from the inflated view and fails if that view is absent;
 * unbind clears the reference, and a second unbind throws because the first one nulls the target.
 */
package com.solsalia.precom.activity.wb.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Fragment_wdcj_ViewBinding implements Unbinder {
  private Fragment_wdcj target;

  @UiThread
  public Fragment_wdcj_ViewBinding(Fragment_wdcj target, View source) {
    this.target = target;

    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Fragment_wdcj target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNodata = null;
  }
}
