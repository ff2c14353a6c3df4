/*
 * Plain stand-in (not rebuilt) for the Umeng share SDK (com.umeng.socialize): only what this app
 * calls. Sharing reports back through the listener; a third-party sign-in always fails.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to (the app's wxapi.WXEntryActivity) after a share or sign-in. Shares
 * here are reported without WeChat, so nothing is waiting for it: it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's own activity first hands the intent to its WeChat handler before closing; this
        // stub ignores the intent.
        finish();
    }
}
