/*
 * Plain stand-in (not rebuilt) for Umeng statistics (com.umeng:common, com.umeng.analytics): only
 * what this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames,
 * so they fail verification); events are written to the log instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics: screen sessions (onResume / onPause), pages (onPageStart / onPageEnd) with the
 * time spent on them, and custom events with their attributes.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** The kind of app the statistics are for. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static long resumedAt;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "resume " + context.getClass().getName() + " (" + scenarioType + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName() + " after "
                + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }

    public static void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        Log.i(TAG, "page " + page + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }
}
