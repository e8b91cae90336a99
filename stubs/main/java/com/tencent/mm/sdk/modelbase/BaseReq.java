/*
 * Stand-in for WeChat's open SDK (BaseReq), which is not on a registry: a request to or from
 * WeChat.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseReq {
	public String transaction;

	public boolean checkArgs() {
		return true;
	}

	public void toBundle(Bundle bundle) {
		bundle.putString("transaction", transaction);
	}
}
