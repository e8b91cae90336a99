/*
 * Application subclass that loads a native library, initialises the Unicom payment loader, and
 * relays lifecycle events to an optional proxy IApplicationListener. The proxy class name is read
 * from manifest meta-data in attachBaseContext, then instantiated by reflection and kept in
 * listener. Android calls attachBaseContext before onCreate, so the onCreate and configuration
 * relays can already see the listener.
 */
package com.solvoza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvoza.sdk.utils.SDKTools;
import com.unicom.dcLoader.Utils;

public class MergeProxyApplication extends Application implements IApplicationListener {
	// 渠道代理
	private static final String PROXY_NAME = "U8_APPLICATION_PROXY_NAME";
	// 默认包名
	private static final String DEFAULT_PKG_NAME = "com.solvoza.sdk";
	private IApplicationListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
		this.onProxyCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		this.onProxyAttachBaseContext(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.onProxyConfigurationChanged(newConfig);
	}

	@Override
	public void onProxyCreate() {
		super.onCreate();
		Utils.getInstances().initSDK(this,new Utils.UnipayPayResultListener() {  
            
            @Override  
            public void PayResult(String arg0, int arg1, int arg2, String arg3) {  
            }  
              
        });  
		if (listener != null) {
			listener.onProxyCreate();
		}
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		// The listener is resolved here, and the later relays in onProxyCreate and
		// onProxyConfigurationChanged depend on it being set by this call.
		this.listener = this.initProxyApplication();
		if (listener != null) {
			listener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (listener != null) {
			listener.onProxyConfigurationChanged(config);
		}
	}

	private IApplicationListener initProxyApplication() {
		IApplicationListener listener = null;
		String proxyApplicationName = SDKTools.getMetaData(this,
		        PROXY_NAME);
		// Missing or empty meta-data means there is no proxy, so null is returned and every relay
		// is skipped.
		if (proxyApplicationName == null
				|| SDKTools.isNullOrEmpty(proxyApplicationName)) {
			return listener;
		}

		// A leading dot is relative to the default package, so ".Foo" becomes
		// "com.solvoza.sdk.Foo".
		if (proxyApplicationName.startsWith(".")) {
			proxyApplicationName = DEFAULT_PKG_NAME + proxyApplicationName;
		}

		// A lookup or instantiation failure is printed and leaves listener null. A class that does
		// not implement IApplicationListener throws ClassCastException out of attachBaseContext.
		try {
			Class<?> c = Class.forName(proxyApplicationName);
			Object obj = c.newInstance();
			listener = (IApplicationListener) obj;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return listener;
	}
}
