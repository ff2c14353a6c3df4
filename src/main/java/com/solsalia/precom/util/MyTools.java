package com.solsalia.precom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.widget.TabHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Request URLs, login state and small device helpers shared by the whole app.
 */
public class MyTools {

    /**
     * Java system property that, where set, replaces both server roots (DOMAIN and SCHOOLDOMAIN).
     */
    public static final String SERVER_ROOT_PROPERTY = "server.root";

    /**
     * The main tab host, filled by MainActivity.initTabs(); tab switches go through it.
     */
    public static TabHost tabHost;

    private static double longitude;
    private static double latitude;
    /**
     * The handler of the live room's timed refresh that is currently running.
     */
    private static Handler handler;

    /**
     * 新闻服务器地址 + path. An absolute http(s) URL is returned unchanged.
     */
    public static String getRequestURL(String path) {
        return joinRoot(MyConstants.DOMAIN, path);
    }

    /**
     * 学校服务器地址 + path. An absolute http(s) URL is returned unchanged.
     */
    public static String getSchoolRequestURL(String path) {
        return joinRoot(MyConstants.SCHOOLDOMAIN, path);
    }

    /**
     * Joins root and path with exactly one "/" between them; the "server.root" property, where
     * set, stands in for root.
     */
    private static String joinRoot(String root, String path) {
        if (path != null && (path.regionMatches(true, 0, "http://", 0, 7)
                || path.regionMatches(true, 0, "https://", 0, 8))) {
            return path;
        }
        String override = System.getProperty(SERVER_ROOT_PROPERTY);
        if (StringUtils.isNotBlank(override)) {
            root = override.trim();
        }
        String p = String.valueOf(path);
        if (p.isEmpty()) {
            return root;
        }
        return StringUtils.removeEnd(root, "/") + "/" + StringUtils.removeStart(p, "/");
    }

    public static String getAppendString(String prefix, String suffix) {
        return prefix + suffix;
    }

    /**
     * A new, empty buffer on every call.
     */
    public static StringBuffer getStringBuffer() {
        return new StringBuffer();
    }

    /**
     * 是否已登录: a user is stored under "loginUser" (written by Login on success).
     */
    public static boolean isLogin(Context context) {
        String user = SPUtils.get(context).getString(MyConstants.LOGIN_USER, "");
        return StringUtils.isNotBlank(user);
    }

    /**
     * 退出登录: forgets the stored user and its login source, and clears the files cached under
     * cacheDir.
     */
    public static void logout(Context context, File cacheDir) {
        SPUtils.remove(context, MyConstants.LOGIN_USER);
        SPUtils.remove(context, MyConstants.LOGIN_UM);
        if (cacheDir != null) {
            deleteContents(cacheDir);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * 当前是否连着WiFi
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * A device id built from the build properties and the serial number, the same on every call
     * on one device, without any permission.
     */
    @SuppressWarnings("deprecation")
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + len(Build.BOARD) % 10 + len(Build.BRAND) % 10
                + len(Build.CPU_ABI) % 10 + len(Build.DEVICE) % 10
                + len(Build.MANUFACTURER) % 10 + len(Build.MODEL) % 10
                + len(Build.PRODUCT) % 10;
        String serial = Build.SERIAL;
        if (serial == null) {
            serial = "serial";
        }
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    private static int len(String s) {
        return s == null ? 0 : s.length();
    }

    public static void setLongitude(double value) {
        longitude = value;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLatitude(double value) {
        latitude = value;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    /**
     * The whole file as Base64 text (for uploads).
     */
    public static String encodeBase64File(String path) throws Exception {
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } finally {
            in.close();
        }
    }

    /**
     * 照片文件名: dir/IMG_uuid.jpg
     */
    public static String getPhotoName(String dir, String uuid) {
        return dir + File.separator + "IMG_" + uuid + ".jpg";
    }
}
