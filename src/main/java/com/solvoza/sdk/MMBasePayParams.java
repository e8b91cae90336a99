/*
 * Holds a trade number, an external trade number and a fee. The empty constructor leaves both
 * strings empty and the fee at zero.
 */
package com.solvoza.sdk;

class MMBasePayParams {
	public String tradeNo = "";
	public String externalTradeNo = "";
	public double totalFee;

	public MMBasePayParams() {
	}
	public MMBasePayParams(String tradeNo, String externalTradeNo,
			double totalFee) {
		this.tradeNo = tradeNo;
		this.externalTradeNo = externalTradeNo;
		this.totalFee = totalFee;
	}
}
