/*
 * Stand-in for WeChat's open SDK (IWXAPIEventHandler), which is not on a registry: what WeChat's
 * requests and answers are handed to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
