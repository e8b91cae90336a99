package com.solvoza.sdk;

/**
 * 支付接口
 */
public interface IPay {
	/**
	 * 支付方法
	 * 
	 * @param payParams
	 *            支付参数 {@link PayParams}
	 */
	void pay(PayParams payParams);
}
