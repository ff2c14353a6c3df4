/*
 * Adds no behaviour of its own: its three constructors forward to the matching MarqueeTextView
 * constructor, so scrolling, step size and the completion callback come unchanged from the parent.
 */
package com.solsalia.precom.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scrolling title of 首页 (ShouyeFragment) 要闻 line 3: a MarqueeTextView.
 */
public class MarqueeTextView8 extends MarqueeTextView {

    public MarqueeTextView8(Context context) {
        super(context);
    }

    public MarqueeTextView8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
