/*
 * Rounds the image's corners while drawing: the picture goes into an offscreen layer, the area
 * outside a rounded path is erased, and then the layer is merged back onto the canvas.
 */
package com.solsalia.precom.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: draws its image with rounded corners.
 */
public class RoundImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();
    private final RectF mBounds = new RectF();
    /**
     * Corner radius of 8 dp in pixels, fixed at construction; on a density of 3 it is 24 px.
     */
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 8 * getResources().getDisplayMetrics().density;
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill makes the path cover only what lies outside the rounded rectangle, which is
        // the set of corners that the DST_OUT paint erases.
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The layer confines the erasing to this view's own pixels; without it, DST_OUT would also
        // clear whatever lies beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mBounds.set(0, 0, w, h);
        mMask.reset();
        mMask.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        // Clears the corners outside the rounded rectangle.
        canvas.drawPath(mMask, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
