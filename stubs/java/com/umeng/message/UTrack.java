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
 * Push statistics: which messages were opened.
 */
public class UTrack {

    private static final String TAG = "UTrack";

    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * Only logs here, unlike the Umeng SDK, which reports the click.
     */
    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "message opened: " + msg.custom);
    }
}
