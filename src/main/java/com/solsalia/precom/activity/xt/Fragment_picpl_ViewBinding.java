/*
 * ButterKnife binding for Fragment_picpl. The constructor looks up the required ll_nodata
 * LinearLayout and assigns it to llNodata, and unbind sets it back to null.
 */
package com.solsalia.precom.activity.xt;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class Fragment_picpl_ViewBinding implements Unbinder {
  private Fragment_picpl target;

  public Fragment_picpl_ViewBinding(Fragment_picpl target, View source) {
    this.target = target;

    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Fragment_picpl target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNodata = null;
  }
}
