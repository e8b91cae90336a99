/*
 * Forwards the application's lifecycle callbacks to the IApplicationListener proxy methods. Only
 * the create hook does any work, and it sets a static flag.
 */
package com.ea.product.alpaca;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvoza.sdk.IApplicationListener;

public class GameApplication extends Application implements IApplicationListener{
    public static boolean hasInitMomoSDK = false;
    @Override
    public void onCreate() {
        super.onCreate();
        onProxyCreate();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(newConfig);
    }
    @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		onProxyAttachBaseContext(base);
	}
    @Override
    public void onProxyCreate() {
        // Runs from onCreate, so the flag reads false before that point, for example during
        // attachBaseContext, and true once the application object has been created.
        hasInitMomoSDK = true;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        
    }
    
   
	@Override
	public void onProxyAttachBaseContext(Context base) {
		
	}

}
