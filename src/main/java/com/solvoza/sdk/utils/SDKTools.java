/*
 * Keeps the activity given to init in a static field; getPreference reads it, so init must come
 * first. The other helpers take a Context and query the package manager, connectivity, and running
 * processes.
 */
package com.solvoza.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * The activity the SDK was started with, and what the SDK asks of the device and the app.
 */
public class SDKTools {
	/**
	 * Null until init, and every later init replaces it.
	 */
	public static Activity activity;

	public static void init(Activity activity) {
		SDKTools.activity = activity;
	}

	/**
	 * The application's meta-data value as a string; null when absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.containsKey(key)) {
				// Meta-data of any type comes back as text, so an integer 123 gives "123".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package is only printed, and the method then falls through to null.
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isNullOrEmpty(String str) {
		// Whitespace counts as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network must also be connected; no active network gives false.
		return info != null && info.isConnected();
	}

	/**
	 * True when this app's process is the one in the foreground.
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Matches the process whose name equals the package name and whose importance is
			// IMPORTANCE_FOREGROUND.
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * "package/version (Android release; model)".
	 */
	public static String getUserAgentStr(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// When the package is not found the version stays "", giving "pkg/ (Android …;
			// model)".
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE
				+ "; " + Build.MODEL + ")";
	}

	public static SharedPreferences getPreference(String name, int mode) {
		// Depends on init having set the activity.
		return activity.getSharedPreferences(name, mode);
	}
}
