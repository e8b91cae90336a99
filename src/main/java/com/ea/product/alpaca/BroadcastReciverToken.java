/*
 * Receives broadcasts and only prints a fixed console message; nothing in the intent is read.
 */
package com.ea.product.alpaca;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReciverToken extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("收到通知咯！！！！");

	}

}
