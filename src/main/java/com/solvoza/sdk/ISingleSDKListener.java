/*
 * Receives SDK callbacks: a code and message, login results, and pay results.
 */
package com.solvoza.sdk;

public interface ISingleSDKListener {
	public void onResult(int code, String msg);

	public void onLoginResult(LoginResult result);

	public void onPayResult(PayResult result);
	
}
