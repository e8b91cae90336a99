/*
 * Stand-in for TalkingData's game account (TDGAAccount), which is not on a registry: each call is
 * recorded in the log under the tag "TalkingData" with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String name) {
		Log.i(TalkingDataGA.TAG, "setAccountName " + accountId + " " + name);
	}

	public void setLevel(int level) {
		Log.i(TalkingDataGA.TAG, "setLevel " + accountId + " " + level);
	}
}
