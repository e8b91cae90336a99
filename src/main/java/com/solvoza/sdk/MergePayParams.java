/*
 * Package-private holder for a payment's trade number, external trade number and total fee, with
 * both trade numbers defaulting to empty strings.
 */
package com.solvoza.sdk;

class MergePayParams {

	public String tradeNo = "";
	public String externalTradeNo = "";
	public double totalFee;
	
	public MergePayParams(){
		
	}
	
	public MergePayParams(String tradeno, String externaltradeno, double totalfee){
		tradeNo = tradeno;
		externalTradeNo = externaltradeno;
		totalFee = totalfee;
	}
}
