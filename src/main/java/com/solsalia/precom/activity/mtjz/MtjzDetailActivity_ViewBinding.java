/*
 * ButterKnife Unbinder that finds the activity's views by id, writes them into its package-private
 * fields, and sets those fields back to null on unbind.
 */
package com.solsalia.precom.activity.mtjz;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalia.precom.R;

public class MtjzDetailActivity_ViewBinding implements Unbinder {
    private MtjzDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run.
     */
    public MtjzDetailActivity_ViewBinding(MtjzDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MtjzDetailActivity_ViewBinding(MtjzDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent from the layout or its view has a
        // different type; the quoted text names the field in that error.
        target.ivBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'ivBlack'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", GridView.class);
        target.gv2 = Utils.findRequiredViewAsType(source, R.id.gv_2, "field 'gv2'", GridView.class);
        target.gv3 = Utils.findRequiredViewAsType(source, R.id.gv_3, "field 'gv3'", GridView.class);
        target.gv4 = Utils.findRequiredViewAsType(source, R.id.gv_4, "field 'gv4'", GridView.class);
        target.gv5 = Utils.findRequiredViewAsType(source, R.id.gv_5, "field 'gv5'", GridView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        MtjzDetailActivity target = this.target;
        // A second unbind call fails here, because the target reference is cleared before the
        // fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBlack = null;
        target.tvText = null;
        target.gv1 = null;
        target.gv2 = null;
        target.gv3 = null;
        target.gv4 = null;
        target.gv5 = null;
        target.tvName = null;
    }
}
