/*
 * Adds nothing to the library view: both constructors forward to the parent, so all of its
 * behaviour comes from com.paradoxie.autoscrolltextview.VerticalTextview.
 */
package com.solsalia.precom.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's auto-scrolling text line, on com.paradoxie.autoscrolltextview.VerticalTextview.
 */
public class VerticalTextview_choujiang extends com.paradoxie.autoscrolltextview.VerticalTextview {

    public VerticalTextview_choujiang(Context context) {
        super(context);
    }

    public VerticalTextview_choujiang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
