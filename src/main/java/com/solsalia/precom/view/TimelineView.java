/*
 * Draws one column of a timeline: a thin vertical line through the whole height of the view, with
 * a filled round marker at the top. Sizes are given in dp and turned into pixels once in the
 * constructor. onDraw places both shapes on the horizontal centre.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴: the vertical line along a live-room post with a round marker where the post starts.
 */
public class TimelineView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // The radius is in pixels: 5 dp at density 2 gives 10 px.
        markerRadius = 5 * density;
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(1 * density);
        markerPaint.setColor(0xFFE53935);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The marker's top edge lines up with the top padding: with 8 px padding and a 10 px
        // radius the centre is at y = 18.
        float cy = getPaddingTop() + markerRadius;
        // The line is drawn first so the marker covers it where they meet.
        canvas.drawLine(cx, 0, cx, getHeight(), linePaint);
        canvas.drawCircle(cx, cy, markerRadius, markerPaint);
    }
}
