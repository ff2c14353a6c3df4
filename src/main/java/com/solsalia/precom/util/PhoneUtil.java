/*
 * Collects device and app details: telephony identifiers, model, brand, OS release, screen size,
 * memory, CPU text, Wi-Fi MAC and manifest meta-data. getInstance keeps one instance and rebuilds
 * it whenever a different Activity is passed. The Activity and TelephonyManager are static, so the
 * static getPhoneNumber and getPhone only see a telephony manager after getInstance has run at
 * least once.
 */
package com.solsalia.precom.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PhoneUtil {
	private static PhoneUtil instance = null;
	private static TelephonyManager telephonyManager;
	private static Activity act;

	private PhoneUtil(Activity ctx) {
		telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		act = ctx;
	}

	public boolean isAirModeOpen() {
		boolean isAirMode = false;
		// Reads the system setting with 0 as the default, so a missing setting counts as off; only
		// the value 1 returns true.
		int airMode = Settings.System.getInt(act.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		isAirMode = airMode == 1;
		return isAirMode;
	}

	/**
	 * Compares Activities by reference. Passing a different one replaces the instance along with
	 * the static act and telephonyManager, so instances created earlier then read the new Activity
	 * too.
	 */
	public static PhoneUtil getInstance(Activity ctx) {
		if (instance == null) {
			instance = new PhoneUtil(ctx);
		} else {
			if (act != ctx) {
				instance = new PhoneUtil(ctx);
			}
		}
		return instance;
	}

	/**
	 * Returns null when getInstance has never run.
	 */
	public static String getPhoneNumber() {
		String result = null;
		if (telephonyManager != null) {
			result = telephonyManager.getLine1Number();
		}
		return result;
	}

	public int getNetWorkType() {
		int result = 0;
		if (telephonyManager != null) {
			result = telephonyManager.getNetworkType();
		}
		return result;
	}

	public String getIMSI() {
		String result = null;
		if (telephonyManager != null) {
			result = telephonyManager.getSubscriberId();
		}
		return result;
	}

	public String getIMEI() {
		String result = null;
		if (telephonyManager != null) {
			result = telephonyManager.getDeviceId();
		}
		return result;
	}

	public static String getModel() {
		return android.os.Build.MODEL; // 手机型号
	}

	public static String getBrand() {
		return android.os.Build.BRAND;// 手机品牌
	}

	public static String getVersion() {
		return android.os.Build.VERSION.RELEASE;// 手机android版本
	}

	public String getTotalMemory() {
		long size = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String firstline = br.readLine();
			String[] arrayOfString = firstline.split("\\s+");
			// The first /proc/meminfo line reads "MemTotal: <n> kB". Field 1 times 1024 gives
			// bytes, so 2,000,000 kB becomes 2,048,000,000. The product is computed as a long.
			size = (Integer.valueOf(arrayOfString[1]).intValue()) * 1024L;
			br.close();
		} catch (IOException localIOException) {
		}
		// If reading fails, size stays 0 and a zero size is formatted.
		return Formatter.formatFileSize(act, size);
	}

	/**
	 * 屏幕宽度
	 */
	public static int getScreenWidth(Activity context) {
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 屏幕高度
	 */
	public static int getScreenHeight(Activity context) {
		return context.getWindowManager().getDefaultDisplay().getHeight();
	}

	public String getPackageName() {
		return act.getPackageName();
	}

	public String getMacAddress() {
		WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress(); // mac地址
	}

	public String[] getCpuInfo() {
		String str1 = "/proc/cpuinfo";
		String str2 = "";
		String[] cpuInfo = { "", "" }; // 1-cpu型号 //2-cpu频率
		String[] arrayOfString;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			str1 = localBufferedReader.readLine();
			arrayOfString = str1.split("\\s+");
			// Tokens from index 2 onward are joined with spaces: "Processor : ARMv7 rev 1" gives
			// "ARMv7 rev 1 ", with a trailing space. Index 2 of the second line's tokens becomes
			// the second entry. Only IOException is caught, so a line with fewer tokens throws.
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}

	public String getMetaData(String key) {
		String value = "";
		PackageManager packageManager = act.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			// Any exception, such as an unknown package or a null metaData bundle, yields "". A
			// key that is absent from a present bundle yields null from getString instead.
			value = bundle.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	public static StringBuffer getPhone(Activity context){
		String version = Common.getLocalVersionName(context); // 应用版本号
		String brand = getBrand(); // 手机品牌
		String model = getModel(); // 手机信号
		String android_version = getVersion(); // 手机android 系统版本
		// Concatenated below, so a null number appears as the text "null".
		String phonenum = getPhoneNumber(); // 手机号码
		int screen_w = getScreenWidth(context); // 手机屏幕宽度
		int screen_h = getScreenHeight(context); // 手机屏幕高度
		// Each label is followed by its value and a newline, so the returned buffer holds seven
		// such lines.
		StringBuffer sb = new StringBuffer();
		sb.append("应用版本号:");
		sb.append(version+"\n");
		sb.append("手机品牌");
		sb.append(brand+"\n");
		sb.append("手机信号");
		sb.append(model+"\n");
		sb.append("手机系统版本");
		sb.append("V"+android_version+"\n");
		sb.append("手机屏幕宽度");
		sb.append(screen_w+"\n");
		sb.append("手机屏幕高度");
		sb.append(screen_h+"\n");
		sb.append("手机号码");
		sb.append(phonenum+"\n");
		sb.toString();
		return sb;
	}


}
