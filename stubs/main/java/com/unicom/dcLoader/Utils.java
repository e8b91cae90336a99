/*
 * Stand-in for China Unicom's pay SDK (dcLoader Utils), which no registry serves: the members
 * MergeSDK and MergeProxyApplication call. Paying answers flag 2 (failed) unless a test sets
 * payFlag to 1 (paid) or 3 (cancelled); paying before initSDK, or with no billing code, fails
 * too. Pause and resume log.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "UnicomUtils";
	private static Utils instance;

	/** 1 paid, 2 failed, 3 cancelled: what pay answers once it is initialized and has a code. */
	public static int payFlag = 2;

	private boolean initialized;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
		initialized = true;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode);
		boolean payable = initialized && paycode != null && paycode.length() > 0;
		int flag = payable ? payFlag : 2;
		listener.PayResult(paycode, flag, 0, flag == 2 ? "支付失败" : "");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
