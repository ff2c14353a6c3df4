/*
 * Plain stand-in (not rebuilt) for Umeng push (com.umeng.umsdk:push, com.umeng.message): only what
 * this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames, and it
 * needs Android native libraries); there is no push channel, so registering fails and no message
 * arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Handles push messages that arrive; a custom message (no notification) is the app's to handle.
 */
public class UmengMessageHandler {

    private static final String TAG = "UmengMessageHandler";

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.i(TAG, "custom message: " + msg.custom);
    }
}
