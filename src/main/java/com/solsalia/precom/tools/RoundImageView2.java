package com.solsalia.precom.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded coupon poster of the 抢券 screen: a RoundImageView.
 */
public class RoundImageView2 extends RoundImageView {

    /**
     * Adds no behaviour. Every constructor passes straight on to RoundImageView, which draws the 8
     * dp corners.
     */
    public RoundImageView2(Context context) {
        super(context);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
