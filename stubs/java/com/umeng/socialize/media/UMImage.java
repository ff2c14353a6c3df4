/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, or a card's thumbnail: a bitmap in memory or the address of a picture.
 */
public class UMImage extends BaseMediaObject {

    private final Bitmap bitmap;
    private final String imageUrl;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageUrl = null;
    }

    public UMImage(Context context, String imageUrl) {
        this.bitmap = null;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean hasContent() {
        return bitmap != null || (imageUrl != null && imageUrl.trim().length() > 0);
    }
}
