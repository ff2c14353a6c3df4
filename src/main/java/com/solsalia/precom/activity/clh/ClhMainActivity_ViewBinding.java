/*
 * Binds ClhMainActivity's llZtl field to the view with id ll_ztl, and throws if that view is
 * missing or is not a LinearLayout. unbind clears the field once and throws if it is called again.
 */
package com.solsalia.precom.activity.clh;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class ClhMainActivity_ViewBinding implements Unbinder {
  private ClhMainActivity target;

  public ClhMainActivity_ViewBinding(ClhMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClhMainActivity_ViewBinding(ClhMainActivity target, View source) {
    this.target = target;

    target.llZtl = Utils.findRequiredViewAsType(source, R.id.ll_ztl, "field 'llZtl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClhMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llZtl = null;
  }
}
