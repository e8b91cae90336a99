/*
 * Forwards payment requests to the IPay component that ComponentFactory creates for
 * SingleSDK.TYPE_PAY; init must run first, or pay silently does nothing.
 */
package com.solvoza.sdk.components;

import com.solvoza.sdk.ComponentFactory;
import com.solvoza.sdk.IPay;
import com.solvoza.sdk.PayParams;
import com.solvoza.sdk.SingleSDK;

public class SinglePay {
	private static SinglePay instance;
	private IPay payComponent;

	private SinglePay() {

	}

	public static SinglePay getInstance() {
		if (instance == null) {
			instance = new SinglePay();
		}
		return instance;
	}

	public void init() {
		payComponent = (IPay) ComponentFactory.getInstance().initComponent(
				SingleSDK.TYPE_PAY);
	}

	public void pay(PayParams data) {
		if (payComponent != null) {
			payComponent.pay(data);
		}
	}
}
