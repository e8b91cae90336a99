package com.solvoza.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * SDK中转 Application 类
 */
public interface IApplicationListener {
	/**
	 * 中转 Application 类的 onCreate 方法
	 */
	void onProxyCreate();

	/**
	 * 中转 Application 类的 attachBaseContext 方法
	 * 
	 * @param base
	 *            Context 对象
	 */
	void onProxyAttachBaseContext(Context base);

	/**
	 * 中转 Application 类的 onConfigurationChanged 方法
	 * 
	 * @param newConfig
	 *            Configuration 对象
	 */
	void onProxyConfigurationChanged(Configuration newConfig);
}
