package com.solvoza.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PayUtils {
	/**
	 * The SIM operator's MCC+MNC, such as "46000"; "" without a SIM.
	 */
	public static String getSimOperatorNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
}
