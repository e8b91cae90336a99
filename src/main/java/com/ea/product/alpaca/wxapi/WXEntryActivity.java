/*
 * Receives WeChat SDK callbacks. onCreate builds the API with the key from AppInfo and passes the
 * launching intent to handleIntent, which calls onReq or onResp. Both callbacks close the
 * activity, and share results go back to the game through Cocos2dxHelper.
 */
package com.ea.product.alpaca.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ea.product.utility.AppInfo;
import com.talvetra.lib.Cocos2dxHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api; 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the key loaded by AppInfo.initAppInfo, which must therefore have run earlier in the
        // process; before that the key is empty.
        api = WXAPIFactory.createWXAPI(this, AppInfo.getWeixinKey(), false);

        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("weixin share onResp" + resp.errCode + " " + resp.errStr);
        // 0, -2 and -4 are the SDK's success, user-cancel and auth-denied codes; any other code
        // sends no callback to the game before finishing.
        switch(resp.errCode){
        case 0:
        	runOnUiThread(new Runnable() {
                public void run() {  
                    Toast.makeText(getApplicationContext(), "微信分享完成", Toast.LENGTH_LONG).show();  
                }  
            });  
        	Cocos2dxHelper._WeixinShareCallBack(true, "微信分享成功");
            System.out.println("weixin share success");
            break;
        case -2:
        	Cocos2dxHelper._WeixinShareCallBack(false, "取消微信分享");
        	break;
        case -4:
        	Cocos2dxHelper._WeixinShareCallBack(false, "拒绝微信分享");
            break;
        }
        finish();
    }
}
