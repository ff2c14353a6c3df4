/*
 * Stand-in for the outside xUtils library (com.mdroid.xutils.util), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.mdroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /** Logs msg as an error, tagged with the calling class and method. */
    public static void e(String msg) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName();
        Log.e(tag, msg);
    }
}
