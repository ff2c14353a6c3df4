package com.solsalia.precom.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal-Image-Loader display options for each kind of picture. All of them cache in memory
 * and on disk; list pictures show a light grey block while loading or when missing.
 */
public class Options {

    private static final int PLACEHOLDER = Color.parseColor("#EEEEEE");

    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    private static DisplayImageOptions.Builder withPlaceholder() {
        ColorDrawable grey = new ColorDrawable(PLACEHOLDER);
        return cached()
                .showImageOnLoading(grey)
                .showImageForEmptyUri(grey)
                .showImageOnFail(grey);
    }

    /**
     * 列表缩略图: sampled down to the view, RGB_565.
     */
    public static DisplayImageOptions getListOptions() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Second list style (摄影 / 视频 lists): as getListOptions, fading in.
     */
    public static DisplayImageOptions getListOptions2() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * 大图 (banners, big list pictures): exact size, full colour.
     */
    public static DisplayImageOptions getListOptionsBig() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 专栏 pictures.
     */
    public static DisplayImageOptions getListOptionsZl() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 摄影 pictures: kept at full quality.
     */
    public static DisplayImageOptions getListOptions_sheying() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * 抢券 (coupon) pictures.
     */
    public static DisplayImageOptions getListOptions_ouya() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像 and other single pictures of a user or circle: exact size, full colour.
     */
    public static DisplayImageOptions getUserOptions() {
        return withPlaceholder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 启动页广告: no placeholder, so the splash shows until the picture is there.
     */
    public static DisplayImageOptions getAdOptions() {
        return cached()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 首页 skin icons (tabs, top bar): no placeholder, so the current icon stays until the new one
     * is loaded.
     */
    public static DisplayImageOptions getListOptionsMain() {
        return cached()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 背景图: no placeholder.
     */
    public static DisplayImageOptions getBgOptions() {
        return cached()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
