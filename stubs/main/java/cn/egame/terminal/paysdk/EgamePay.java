/*
 * Stand-in for China Telecom's Egame pay SDK (EgamePay), which no registry serves: the members
 * MergeSDK calls. The billing code is the "toolsAlias" param. Paying answers payFailed unless a
 * test sets payResult to PAY_SUCCESS or PAY_CANCEL; paying before init, or with no billing code,
 * fails too.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAILED = -1;
	public static final int PAY_CANCEL = -2;

	/** What pay answers once it is initialized and has a billing code. */
	public static int payResult = PAY_FAILED;

	private static boolean initialized;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
		initialized = true;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		String toolsAlias = params.get("toolsAlias");
		Log.i(TAG, "pay " + toolsAlias + " " + params.get("toolsDesc"));
		int result = initialized && toolsAlias != null && toolsAlias.length() > 0 ? payResult : PAY_FAILED;
		if (result == PAY_SUCCESS) {
			listener.paySuccess(params);
		} else if (result == PAY_CANCEL) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}
}
