package com.solvoza.sdk;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Keeps what the SDK reports, and starts the SDK as the game does.
 */
class TestListener implements ISingleSDKListener {
	final List<Integer> codes = new ArrayList<Integer>();
	final List<PayResult> payResults = new ArrayList<PayResult>();

	/** SingleSDK.init with the shipped assets, on a new activity, reporting to this listener. */
	Activity startSdk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleSDK.getInstance().setSDKListener(this);
		SingleSDK.getInstance().init("appid1", "http://localhost/", "scheme", activity);
		return activity;
	}

	PayResult lastPay() {
		return payResults.get(payResults.size() - 1);
	}

	int lastCode() {
		return codes.get(codes.size() - 1);
	}

	@Override
	public void onResult(int code, String msg) {
		codes.add(code);
	}

	@Override
	public void onLoginResult(LoginResult result) {
	}

	@Override
	public void onPayResult(PayResult result) {
		payResults.add(result);
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The singletons live on between tests; this starts one anew. */
	static void forget(Class<?> singleton) throws Exception {
		Field field = singleton.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}
}
