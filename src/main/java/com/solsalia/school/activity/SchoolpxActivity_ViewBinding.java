/*
 * Binds SchoolpxActivity's back image, list view and a TextView from a root view, and forwards
 * clicks on the image through a debouncing listener to the activity's onViewClicked. unbind nulls
 * those fields and the stored image view; calling it twice throws IllegalStateException.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolpxActivity_ViewBinding implements Unbinder {
    private SchoolpxActivity target;
    private View ivBlackView;

    public SchoolpxActivity_ViewBinding(SchoolpxActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SchoolpxActivity_ViewBinding(final SchoolpxActivity target, View source) {
        this.target = target;

        View view;
        // Finding the view, casting it and keeping it in ivBlackView lets unbind later remove the
        // listener from the same view object.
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
        // Like lvFb, this lookup throws at bind time if tv_blck is missing from the layout.
        target.tvBlck = Utils.findRequiredViewAsType(source, R.id.tv_blck, "field 'tvBlck'", TextView.class);
    }

    @Override
    public void unbind() {
        SchoolpxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields marks the binding as used, so a repeat call fails
        // the check above.
        this.target = null;

        target.ivBlack = null;
        target.lvFb = null;
        target.tvBlck = null;

        ivBlackView.setOnClickListener(null);
        ivBlackView = null;
    }
}
