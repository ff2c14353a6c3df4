package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多 footer of the points-mall list: a small spinner and "正在加载..." while the next page
 * loads (the list shows and hides it).
 */
public class CustomLoadMoreView extends LinearLayout {

    public CustomLoadMoreView(Context context) {
        this(context, null);
    }

    public CustomLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Full width is set here so the footer spans the list even when it is added without
        // params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The small built-in spinner, selected through its style attribute.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        // The gap between spinner and text is the same 12 dp as the padding.
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }
}
