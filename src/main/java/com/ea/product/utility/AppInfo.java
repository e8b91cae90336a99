/*
 * Reads the app's name, package, version and two manifest meta-data values into static fields. It
 * then serves them through getters and through log helpers tagged with the package name.
 * initAppInfo must run before any getter is used, since every field starts empty.
 */
package com.ea.product.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfo {
	static String appName = "";
	static String packageName = "";
	static String appVersion = "";
	static boolean debug = true;
	static String WeixinAPPID = "";
	static String myChannalId = "";
	public static void initAppInfo(Context appContext) 
	{
	   try {
		  PackageManager pm = appContext.getPackageManager();
		  String pkgName = appContext.getPackageName();
		  PackageInfo info;
	      info = pm.getPackageInfo(pkgName,  0);
	      if (info != null) 
		  {
	        ApplicationInfo appInfo = info.applicationInfo;
	        appName = pm.getApplicationLabel(appInfo).toString();
	        packageName = appInfo.packageName;
	        appVersion = info.versionName;
	        // getPackageName() here returns the static field set just above, so this lookup
	        // depends on that assignment coming first.
	        ApplicationInfo _info = appContext.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        // If the manifest has no meta-data, metaData is null and the exception is caught
	        // below, which leaves both keys as they were.
	        myChannalId = _info.metaData.getString("myChannalId");
	        WeixinAPPID = _info.metaData.getString("weixinkey");
	        Log.i("cocos2d",  "AppInfo :  packageName: "+ packageName + " version: " + 
	        		appVersion + " weixinkey " + WeixinAPPID + " myChannalId " + myChannalId);
	      }
	   } catch (Exception e) {
	     e.printStackTrace();
	   }
	}
	
	public static String getMyChannalId(){
		return myChannalId;
	}
	
	public static String getWeixinKey(){
		return WeixinAPPID;
	}
	
	public static String getPackageName(){
		return packageName;
	}
	
	public static void appLogV(String log) {
		// debug is fixed to true here, so each helper always logs, using the package name read by
		// initAppInfo as its tag.
		if(debug)
		Log.v(getPackageName(),  log);
	}
	
	public static void appLogD(String log) {
		if(debug)
		Log.d(getPackageName(),  log);
	}
	
	public static void appLogI(String log) {
		if(debug)
		Log.i(getPackageName(),  log);
	}
	
	public static void appLogW(String log) {
		if(debug)
		Log.w(getPackageName(),  log);
	}
	
	public static void appLogE(String log) {
		if(debug)
		Log.e(getPackageName(),  log);
	}

}
