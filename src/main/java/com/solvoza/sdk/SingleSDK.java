/*
 * Central singleton the game calls. init stores the activity, has ComponentFactory load the SDK
 * and billing-point configs, records the version info, and then initializes SingleUser, SinglePay
 * and SDKTools. MergeSDK and MergeUser read those configs through getSDKParams and getPointParams.
 * Results flow back through onResult, onLoginResult and onPayResult to the single
 * ISingleSDKListener, and the host activity's lifecycle calls go to the single IActivityListener;
 * while either listener is null, those calls are dropped silently. Loading the class also loads
 * the native library singlesdklib.
 */
package com.solvoza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solvoza.sdk.components.SinglePay;
import com.solvoza.sdk.components.SingleUser;
import com.solvoza.sdk.utils.SDKTools;

public class SingleSDK {
	
	private static SingleSDK instance;
	private SDKConfigData sdkParams;
	private SDKConfigData pointParams;
	private SDKVersionInfo sdkVersionInfo;
    private ISingleSDKListener sdkListener;
    private IActivityListener activityCallback;
    private LoginResult loginResult;
    /**
     * Bound to the main looper when the singleton is built, so runOnMainThread can post from any
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
	private SingleSDK() {
	}
	
	public static SingleSDK getInstance() {
		if (instance == null) {
			instance = new SingleSDK();
		}
		
		return instance;
	}
	


	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public SDKConfigData getPointParams() {
		return pointParams;
	}
	
	public SDKVersionInfo getSDKVersionInfo() {
		return sdkVersionInfo;
	}

    public LoginResult getLoginResult() {
        return this.loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }
    
	/**
	 * Returns "" when init has not run or when the config has no U8_Channel entry.
	 */
	public String getCurrChannel() {
		if (this.sdkParams != null && this.sdkParams.contains("U8_Channel")) {
			return this.sdkParams.getString("U8_Channel");
		}
		
		return "";
	}

    public void setSDKListener(ISingleSDKListener listener) {
        this.sdkListener = listener;
    }
    
    /**
     * Only one callback is kept, so a later call, such as the one MergeSDK makes during its init,
     * replaces the earlier one.
     */
    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }
	
	/**
	 * The component factory is initialized before its configs are read, and both configs are
	 * stored before SingleUser and SinglePay are initialized, so the getters already return them
	 * during those calls.
	 */
	public void init(String appid, String redirectUrl, String scheme, Activity context) {
        this.activity = context;
		ComponentFactory.getInstance().init(context);

		this.sdkParams = ComponentFactory.getInstance().getSDKConfigData();
		this.pointParams = ComponentFactory.getInstance().getSDKPointConfigData();
		this.sdkVersionInfo = new SDKVersionInfo(appid, redirectUrl, scheme);

		SingleUser.getInstance().init();
		SinglePay.getInstance().init();
		SDKTools.init(context);
	}

	/**
	 * Posting always queues the runnable, so it runs later even when called from the main thread;
	 * the activity fallback is used only if mainHandler is null.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (this.mainHandler != null) {
			this.mainHandler.post(runnable);
		}
		else if (this.activity != null) {
			this.activity.runOnUiThread(runnable);
		}
	}
	
	public Activity getContext() {
		return activity;
	}
	
    
    public void onResult(int responseCode, String action) {
        // Logged at error level for every code, success included, before it is forwarded.
        Log.e("U8SDK Action Result:", "code:" + responseCode + ";msg:" + action);
        if (this.sdkListener != null) {
            this.sdkListener.onResult(responseCode, action);
        }
    }

    public void onLoginResult(LoginResult loginResult) {
        // The heartbeat starts only when a listener is registered; without one, a login result
        // neither starts the heartbeat nor reaches anyone.
        if (this.sdkListener != null) {
        	//开始心跳信息上报
        	HeartBeatManager.getInstance().startHeartBeat();
            this.sdkListener.onLoginResult(loginResult);
        }
    }

    public void onPayResult(PayResult payResult) {
        if (this.sdkListener != null) {
            this.sdkListener.onPayResult(payResult);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        if (this.activityCallback != null) {
            this.activityCallback.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    public void onBackPressed() {
        if (this.activityCallback != null) {
            this.activityCallback.onBackPressed();
        }
    }

    public void onPause() {
        if (this.activityCallback != null) {
            this.activityCallback.onPause();
        }
    }

    public void onResume() {
        if (this.activityCallback != null) {
            this.activityCallback.onResume();
        }
    }

    public void onNewIntent(final Intent newIntent) {
        if (this.activityCallback != null) {
            this.activityCallback.onNewIntent(newIntent);
        }
    }

    public void onStop() {
        if (this.activityCallback != null) {
            this.activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (this.activityCallback != null) {
            this.activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (this.activityCallback != null) {
            this.activityCallback.onRestart();
        }
    }

    public void onCreate() {
        if (this.activityCallback != null) {
            this.activityCallback.onCreate();
        }
    }
    
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_STATISTICS = 3;
    
    static {
    	// Runs once when the class is first loaded, so if singlesdklib is missing the first use of
    	// SingleSDK throws UnsatisfiedLinkError.
    	System.loadLibrary("singlesdklib");
    }
}
