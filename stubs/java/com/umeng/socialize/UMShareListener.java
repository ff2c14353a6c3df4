/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Hears how a share went, on the main thread: onStart, then one of onResult / onError / onCancel.
 */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
