/*
 * Stand-in for TalkingData's item events (TDGAItem), which are not on a registry: each call is
 * recorded in the log under the tag "TalkingData" with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
		Log.i(TalkingDataGA.TAG, "onPurchase " + item + " " + number + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int number) {
		Log.i(TalkingDataGA.TAG, "onUse " + item + " " + number);
	}
}
