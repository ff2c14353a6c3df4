package com.solsalia.precom.util;

import java.util.Locale;

public class Strings {

    /**
     * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String millisToString(long millis) {
        // Integer division drops the leftover milliseconds; e.g. 3725999 ms is 3725 s and shows as
        // 1:02:05.
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours do not wrap into days, so 100 hours shows as 100:00:00.
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
