/*
 * An ImageView that draws its image with center crop into an offscreen layer, then erases every
 * pixel outside the centred circle whose diameter is the shorter side.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its image cropped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        // DST_OUT removes destination pixels wherever the mask is drawn.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill makes the path cover the area outside the circle, which is the part the
        // mask paint erases.
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The offscreen layer keeps DST_OUT from erasing what lies beneath the view; restoring it
        // composites the cut image back.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mMask.reset();
        // E.g. a 100x60 view gets a circle of radius 30 centred at (50, 30).
        mMask.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Clears everything outside the circle.
        canvas.drawPath(mMask, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
