/*
 * Binds SchoolfbDetailActivity's back image and its ten detail TextViews from a root view. It
 * routes clicks on the image through a debouncing listener to onViewClicked, which drops rapid
 * repeat clicks. unbind reverses all of this and throws on a second call.
 */
package com.solsalia.school.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class SchoolfbDetailActivity_ViewBinding implements Unbinder {
    private SchoolfbDetailActivity target;
    private View ivBlackView;

    public SchoolfbDetailActivity_ViewBinding(SchoolfbDetailActivity target) {
        // Uses the window's decor view as the root, so this form works only after the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public SchoolfbDetailActivity_ViewBinding(final SchoolfbDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, so a renamed or
        // removed view fails here at bind time rather than later in setText.
        view = Utils.findRequiredView(source, R.id.iv_black, "field 'ivBlack' and method 'onViewClicked'");
        target.ivBlack = Utils.castView(view, R.id.iv_black, "field 'ivBlack'", ImageView.class);
        ivBlackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The TextViews need no listeners, so they are only looked up, cast and assigned.
        target.tvBc = Utils.findRequiredViewAsType(source, R.id.tv_bc, "field 'tvBc'", TextView.class);
        target.tvKssj = Utils.findRequiredViewAsType(source, R.id.tv_kssj, "field 'tvKssj'", TextView.class);
        target.tvJssj = Utils.findRequiredViewAsType(source, R.id.tv_jssj, "field 'tvJssj'", TextView.class);
        target.tvPxlx = Utils.findRequiredViewAsType(source, R.id.tv_pxlx, "field 'tvPxlx'", TextView.class);
        target.tvPxdx = Utils.findRequiredViewAsType(source, R.id.tv_pxdx, "field 'tvPxdx'", TextView.class);
        target.tvPxbrs = Utils.findRequiredViewAsType(source, R.id.tv_pxbrs, "field 'tvPxbrs'", TextView.class);
        target.tvPxts = Utils.findRequiredViewAsType(source, R.id.tv_pxts, "field 'tvPxts'", TextView.class);
        target.tvPxdz = Utils.findRequiredViewAsType(source, R.id.tv_pxdz, "field 'tvPxdz'", TextView.class);
        target.tvPxnr = Utils.findRequiredViewAsType(source, R.id.tv_pxnr, "field 'tvPxnr'", TextView.class);
        target.tvPxlxrxx = Utils.findRequiredViewAsType(source, R.id.tv_pxlxrxx, "field 'tvPxlxrxx'", TextView.class);
    }

    @Override
    public void unbind() {
        SchoolfbDetailActivity target = this.target;
        // target acts as the bound-state flag: it is non-null from construction until the first
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the activity holds no stale view references after unbinding.
        target.ivBlack = null;
        target.tvBc = null;
        target.tvKssj = null;
        target.tvJssj = null;
        target.tvPxlx = null;
        target.tvPxdx = null;
        target.tvPxbrs = null;
        target.tvPxts = null;
        target.tvPxdz = null;
        target.tvPxnr = null;
        target.tvPxlxrxx = null;

        // The image is the only view given a listener, so it is the only one whose listener is
        // removed.
        ivBlackView.setOnClickListener(null);
        ivBlackView = null;
    }
}
