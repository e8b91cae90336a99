/*
 * An Application subclass that passes its lifecycle events to a delegate IApplicationListener
 * whose class name comes from manifest meta-data. attachBaseContext builds the delegate by
 * reflection and passes it the context. onCreate loads the native library and then passes creation
 * on, and configuration changes are passed on too. The delegate stays null when no class name is
 * configured or construction fails, and each forwarding step then skips it.
 */
package com.solvoza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvoza.sdk.utils.SDKTools;

public class MMBaseProxyApplication extends Application implements IApplicationListener {
	private static final String PROXY_NAME = "U8_APPLICATION_PROXY_NAME";
	private static final String DEFAULT_PKG_NAME = "com.solvoza.sdk";
	private IApplicationListener listener;

	@Override
	public void onCreate() {
		super.onCreate();

		// The library is loaded before onProxyCreate, so it is already available when the
		// delegate's onCreate runs.
		System.loadLibrary("megjb");

		onProxyCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		onProxyAttachBaseContext(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onProxyConfigurationChanged(newConfig);
	}

	// 由 onCreate 调用，转发给代理应用
	@Override
	public void onProxyCreate() {
		super.onCreate();

		if (listener != null)
			listener.onProxyCreate();
	}

	// 由 attachBaseContext 调用，在 application onCreate 之前创建代理应用
	@Override
	public void onProxyAttachBaseContext(Context base) {

		// This runs from attachBaseContext, so the delegate exists before onCreate forwards to it.
		listener = initProxyApplication();
		if (listener != null)
			listener.onProxyAttachBaseContext(base);

	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) {

		super.onConfigurationChanged(config);

		if (listener != null)
			listener.onProxyConfigurationChanged(config);
	}

	// 按 meta-data 中配置的类名实例化代理应用
	private IApplicationListener initProxyApplication() {
		IApplicationListener listener = null;
		String str = SDKTools.getMetaData(this, PROXY_NAME);
		// Only a non-empty class name is resolved; otherwise the method returns null.
		if ((str != null) && (!SDKTools.isNullOrEmpty(str))) {
			// 以 "." 开头的类名补全默认包名
			if (str.startsWith(".")) {
				// For example, ".GameApp" becomes "com.solvoza.sdk.GameApp".
				str = DEFAULT_PKG_NAME + str;
			}
			try {
				// Class.forName needs a fully qualified name, and newInstance needs an accessible
				// no-argument constructor. A class that does not implement IApplicationListener
				// throws ClassCastException, which is not caught here.
				Class<?> cls = Class.forName(str);
				listener = (IApplicationListener) cls.newInstance();
			} catch (ClassNotFoundException e) {
				// Lookup and construction failures are only printed, so null is returned and
				// forwarding is skipped.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return listener;
	}
}
