package com.solsalia.precom.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息: identifiers and properties of the phone sent with statistics and requests.
 */
public class PhoneTools {

    /**
     * Can be null where the system gives no value. getIMEI then passes that null on as its own
     * result.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device id (IMEI/MEID). Where the system refuses it (no READ_PHONE_STATE, or Android 10
     * and later) or has none, the Android ID stands in for it.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // A refused read counts as no id, so the method falls back to the Android ID instead
            // of throwing.
            imei = null;
        }
        // An empty device id falls back to the Android ID, just as a null one does.
        return imei != null && imei.length() > 0 ? imei : getAndroidId(context);
    }

    /** 运营商: MCC+MNC of the SIM, e.g. "46000". */
    public static String getOperatorid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives an empty string, not null, when there is no telephony service. Otherwise the
        // system value is returned as it is.
        return tm == null ? "" : tm.getSimOperator();
    }

    /** 运营商名称 of the SIM, e.g. "中国移动". */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    /** 手机型号 */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 手机品牌 */
    public static String getPhoneModel_pinpai() {
        return Build.BRAND;
    }

    /** 机型: maker and model, e.g. "Xiaomi MI 8". */
    public static String getxinhao(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Android 系统版本号 */
    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    /** 网络类型: "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (other mobile) or "" without network. */
    public static String getNetMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network not yet connected all give an
        // empty string.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Every connected type except Wi-Fi is sorted by its subtype here. A link with an unlisted
        // subtype therefore reads "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /** 屏幕高度 in pixels. */
    public static String getResolutionH(Context context) {
        // Taken from the current configuration, so height and width swap when the screen turns.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.heightPixels);
    }

    /** 屏幕宽度 in pixels. */
    public static String getResolutionw(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.widthPixels);
    }
}
