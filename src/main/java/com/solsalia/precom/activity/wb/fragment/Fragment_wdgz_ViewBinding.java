/*
 * Binds llNodata to the ll_nodata view and fails if that view is missing or is not a LinearLayout.
 * unbind clears the field and the stored target, and a second unbind throws IllegalStateException.
 */
package com.solsalia.precom.activity.wb.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Fragment_wdgz_ViewBinding implements Unbinder {
  private Fragment_wdgz target;

  public Fragment_wdgz_ViewBinding(Fragment_wdgz target, View source) {
    this.target = target;

    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Fragment_wdgz target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNodata = null;
  }
}
