/*
 * Binds the LinearLayout with id ll_ztl to StretchActivity.llZtl, using the window's decor view
 * when no source view is given. unbind clears the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.solsalia.precom.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class StretchActivity_ViewBinding implements Unbinder {
    private StretchActivity target;


    @UiThread
    public StretchActivity_ViewBinding(StretchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StretchActivity_ViewBinding(StretchActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the given field description if the view is missing or
        // has another type.
        target.llZtl = Utils.findRequiredViewAsType(source, R.id.ll_ztl, "field 'llZtl'"
                , LinearLayout.class);
    }

    @Override
    public void unbind() {
        StretchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llZtl = null;
    }
}
