/*
 * Stand-in for WeChat's open SDK (BaseResp), which is not on a registry: WeChat's answer.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
}
