/*
 * Adapts IPay to MergeSDK by forwarding each pay request with the Activity captured at
 * construction.
 */
package com.solvoza.sdk;

import android.app.Activity;

public class MergePay implements IPay {
	private Activity activity;
	public MergePay(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void pay(PayParams data) {
		MergeSDK.getInstance().pay(activity, data);
	}

}
