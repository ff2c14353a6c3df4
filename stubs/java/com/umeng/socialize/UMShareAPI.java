/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Carries out shares and third-party sign-ins. Outcomes reach the listeners on the main thread,
 * after the call returns, as they would on the way back from the platform's app. No platform app
 * is present: a share with content succeeds, a sign-in fails.
 */
public class UMShareAPI {

    /** The action UMAuthListener reports for getPlatformInfo. */
    private static final int ACTION_GETINFO = 2;
    private static final String KEY_PENDING_PLATFORM = "umeng_share_platform";

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The latest outcome not yet reported, and its platform. */
    private Runnable pending;
    private SHARE_MEDIA pendingPlatform;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Signs in through the platform and reads the user's profile: no platform app, so it fails. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        report(platform, new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GETINFO,
                        new Throwable(platform + " sign-in is not available on this device"));
            }
        });
    }

    void share(final SHARE_MEDIA platform, final BaseMediaObject media, final UMShareListener listener) {
        report(platform, new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (media == null || !media.hasContent()) {
                    listener.onError(platform, new Throwable("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    private void report(SHARE_MEDIA platform, final Runnable outcome) {
        pendingPlatform = platform;
        pending = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                    pendingPlatform = null;
                }
                outcome.run();
            }
        };
        handler.post(pending);
    }

    /** The platform's screen has returned: its outcome is reported now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are ignored in this stub; the Umeng SDK hands them to
        // the platform's handler.
        if (pending != null) {
            Runnable outcome = pending;
            handler.removeCallbacks(outcome);
            outcome.run();
        }
    }

    /** Keeps which platform a report is still owed for, should the screen be rebuilt. */
    public void onSaveInstanceState(Bundle outState) {
        if (pendingPlatform != null) {
            outState.putString(KEY_PENDING_PLATFORM, pendingPlatform.name());
        }
    }

    /** The screen is going away: outcomes not yet reported are dropped with it. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        pending = null;
        pendingPlatform = null;
    }
}
