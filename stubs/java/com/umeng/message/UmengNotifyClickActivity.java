/*
 * Plain stand-in (not rebuilt) for Umeng push (com.umeng.umsdk:push, com.umeng.message): only what
 * this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames, and it
 * needs Android native libraries); there is no push channel, so registering fails and no message
 * arrives.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The screen a phone maker's push channel opens when its notification is tapped; the message
 * comes in the intent (its JSON under "body") and is handed to onMessage.
 */
public class UmengNotifyClickActivity extends Activity {

    private static final String TAG = "UmengNotifyClick";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    /** A tapped message: counted as opened. */
    public void onMessage(Intent intent) {
        Log.i(TAG, "message opened: " + intent.getStringExtra("body"));
    }
}
