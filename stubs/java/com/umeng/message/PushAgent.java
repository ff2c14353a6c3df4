/*
 * Plain stand-in (not rebuilt) for Umeng push (com.umeng.umsdk:push, com.umeng.message): only what
 * this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames, and it
 * needs Android native libraries); there is no push channel, so registering fails and no message
 * arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The app's push client: registers the device for push and counts app starts for push
 * statistics.
 */
public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private int starts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** No push channel can be reached: the callback hears, on the main thread, that it failed. */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push channel for " + context.getPackageName());
            }
        });
    }

    /** Counts a start of the app (each screen that opens calls it). */
    public void onAppStart() {
        starts++;
        Log.i(TAG, "app start " + starts);
    }
}
