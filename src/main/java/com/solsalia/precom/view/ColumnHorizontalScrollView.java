package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 栏目横向滚动条: the sideways-scrolling row of column buttons under the channel tabs; the screen
 * scrolls it to the column chosen.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /**
     * Adds nothing to HorizontalScrollView; the three constructors let it be inflated from
     * layouts.
     */
    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
