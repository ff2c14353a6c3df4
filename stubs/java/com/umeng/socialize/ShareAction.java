/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * One share: what is sent, to which platform (or the platforms the share board offers), and who
 * hears the outcome. No platform app is reached; the share is reported done through the callback
 * (an empty link or image is reported as an error instead).
 */
public class ShareAction {

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The platforms the share board offers, in order. */
    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shares to the platform set with setPlatform. */
    public void share() {
        UMShareAPI.get(activity).share(platform, media, callback);
    }

    /** Opens the share board; the first platform it offers is the one chosen. */
    public void open() {
        UMShareAPI.get(activity).share(displayList[0], media, callback);
    }
}
