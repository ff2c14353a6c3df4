/*
 * Glide transformation that scales every source image to exactly 260x150 pixels and draws it into
 * a bitmap with rounded corners. transform hands the source to roundCrop, which scales it with
 * changeBitmapSize, takes a matching ARGB_4444 bitmap from the pool or creates one, and paints the
 * scaled image through a shader as an anti-aliased rounded rectangle. The corner radius is set
 * once in the constructor and also feeds getId.
 */
package com.solsalia.precom.activity.wb.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundTransform1 extends BitmapTransformation {

    /**
     * Corner radius of this instance in pixels.
     */
    private float radius = 0f;

    public GlideRoundTransform1(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform1(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system density. For example, the default 4 dp at density
        // 2.0 gives an 8 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result size always comes from
        // changeBitmapSize.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap zoomBitmap = changeBitmapSize(source);

        Bitmap result = pool.get(zoomBitmap.getWidth(), zoomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(zoomBitmap.getWidth(), zoomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader supplies the scaled image's pixels, so drawing the round rect copies the
        // image only inside the rounded outline.
        paint.setShader(new BitmapShader(zoomBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, zoomBitmap.getWidth(), zoomBitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public static Bitmap changeBitmapSize(Bitmap bitmap){
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        Matrix numMatrix=new Matrix();

        // 缩放到 260x150
        numMatrix.postScale((float) 260 /width,(float)150/height);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, numMatrix, true);

        int nw=bitmap.getWidth();
        int nh=bitmap.getHeight();

        return bitmap;
    }


    @Override
    public String getId() {
        // The radius is rounded, so instances whose pixel radius rounds the same share one id. For
        // example, radius 8.0 appends "8" to the class name.
        return getClass().getName() + Math.round(radius);
    }
}
