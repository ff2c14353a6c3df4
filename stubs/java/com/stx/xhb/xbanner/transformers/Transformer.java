/*
 * Stand-in for the outside XBanner library (com.stx.xhb.xbanner), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.stx.xhb.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page change animations. */
public enum Transformer {

    /** The pages beside the current one are drawn smaller. */
    Scale {
        @Override
        public ViewPager.PageTransformer create() {
            return new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            };
        }
    };

    public abstract ViewPager.PageTransformer create();
}
