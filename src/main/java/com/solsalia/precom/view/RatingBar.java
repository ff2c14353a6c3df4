/*
 * Draws five star shapes in a row on a plain View. onMeasure asks for room for five stars of
 * starSize with starGap between them, plus padding. onDraw shrinks the stars to the height
 * actually given and centres them vertically. It fills the first star of them with fillPaint and
 * the rest with the grey emptyPaint. buildStar rewrites one shared Path for each star just before
 * that star is drawn.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 热度星级: a row of five stars, the first setStar(n) of them filled.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star so onDraw allocates nothing; buildStar resets it each time.
     */
    private final Path starPath = new Path();
    private int star;
    private final int starSize;
    private final int starGap;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // 10 dp stars and 2 dp gaps; at density 2.0 the wanted width is 5 * 20 + 4 * 4 = 116 px
        // plus padding.
        starSize = (int) (10 * density);
        starGap = (int) (2 * density);
        fillPaint.setColor(0xFFFFA800);
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFCCCCCC);
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    /** Number of filled stars, 0 to 5. */
    public void setStar(int star) {
        // Clamps the value, so -1 shows no filled stars and 7 shows all five.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars shrink when the height given is less than starSize, but the gap stays the same and
        // the width is not checked.
        float size = Math.min(starSize, available);
        float top = getPaddingTop() + (available - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starGap);
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            canvas.drawPath(starPath, i < star ? fillPaint : emptyPaint);
        }
    }

    /** Five-pointed star of outer radius r around (cx, cy), point up. */
    private void buildStar(float cx, float cy, float r) {
        starPath.reset();
        // Inner corners sit at 40% of the outer radius.
        float inner = r * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten corners 36 degrees apart, starting at -90 degrees (straight up), with even k on
            // the outer points and odd k in the inner notches.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
