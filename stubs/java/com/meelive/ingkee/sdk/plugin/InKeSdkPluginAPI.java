/*
 * Plain stand-in (not rebuilt) for the Inke live-streaming host SDK (com.meelive.ingkee): only
 * what this app calls. It keeps who is signed in to the host and logs each live opened; the
 * host's own live screens are not part of it.
 */
package com.meelive.ingkee.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.meelive.ingkee.sdk.plugin.entity.UserInfo;

/**
 * The live host: signs the app's user in, opens a new live for its anchor, or joins a live by its
 * host id (as that user, or as the signed-in user, or as a guest).
 */
public class InKeSdkPluginAPI {

    private static final String TAG = "InKeSdkPluginAPI";

    private static UserInfo signedIn;

    /** Signs user in to the host; later joins without a user go as this user. */
    public static void login(UserInfo user) {
        signedIn = user;
        Log.i(TAG, "login " + user.uId + " " + user.nickname);
    }

    /** user, signed in to the host, starts a new live as its anchor. */
    public static void createLive(Context context, UserInfo user) {
        signedIn = user;
        Log.i(TAG, "createLive by " + user.uId + " " + user.nickname);
    }

    /** Joins the live with the host id liveId, as user (null: the signed-in user, or a guest). */
    public static void start(Context context, UserInfo user, String liveId) {
        if (user != null) {
            signedIn = user;
        }
        Log.i(TAG, "start live " + liveId + " as " + (signedIn == null ? "guest" : signedIn.uId));
    }
}
