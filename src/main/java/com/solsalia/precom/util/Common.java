package com.solsalia.precom.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Common {

    /**
     * The current time for the "last updated" line of a pull-to-refresh.
     */
    public static String getTimeString() {
        // Locale.CHINA fixes the digits and format whatever the device language. The time is in
        // the device's time zone.
        return "最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Sets the text colour from a colour resource.
     */
    public static void setTextColorinSrc(TextView textView, int colorRes, Context context) {
        // Throws when colorRes does not name a colour resource.
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * 应用版本名 (versionName of this package), "" when it cannot be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName gives null, which maps to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
