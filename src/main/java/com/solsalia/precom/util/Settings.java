/*
 * Holds string constants naming decoding, view and debug choices, and keeps the application
 * context rather than the one passed in, so an instance never holds an activity.
 */
package com.solsalia.precom.util;

import android.content.Context;

public class Settings {

    // 软解
    public static final String USESOFT = "usesoftdecode";

    // 硬解
    public static final String USEHARD = "useharddecode";

    // 使用SurfaceView
    public static final String USESUFACE = "usesufaceview";

    // 使用KSYTextureView
    public static final String USEKSYTEXTURE = "useksytextureview";

    // 打开debug
    public static final String DEBUGON = "debugon";

    // 关闭debug
    public static final String DEBUGOFF = "debugoff";

    private final Context context;

    public Settings(Context context) {
        this.context = context.getApplicationContext();
    }

}
