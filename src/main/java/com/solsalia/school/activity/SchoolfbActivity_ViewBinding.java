/*
 * Binds SchoolfbActivity's back image and list view from a root view, and routes clicks on the
 * image through a debouncing listener to the activity's onViewClicked. unbind clears those fields
 * and the listener, and may be called only once.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolfbActivity_ViewBinding implements Unbinder {
    private SchoolfbActivity target;
    private View ivBlackView;

    public SchoolfbActivity_ViewBinding(SchoolfbActivity target) {
        // With no explicit root, the views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SchoolfbActivity_ViewBinding(final SchoolfbActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks iv_black, and the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
        target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
        ivBlackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lvFb = Utils.findRequiredViewAsType(source, R.id.lv_fb, "field 'lvFb'", ListView.class);
    }

    @Override
    public void unbind() {
        SchoolfbActivity target = this.target;
        // A second unbind call ends here with an IllegalStateException, because target was nulled
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBlack = null;
        target.lvFb = null;

        // Removing the listener stops the clickable view from keeping a reference to the activity
        // after unbinding.
        ivBlackView.setOnClickListener(null);
        ivBlackView = null;
    }
}
