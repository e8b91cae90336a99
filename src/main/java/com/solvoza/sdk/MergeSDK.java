/*
 * Puts three carrier billing SDKs (EgamePay, GameInterface and the dcLoader Utils) behind one
 * lazily created singleton. initSDK stores the config's "market" value, initializes EgamePay and
 * GameInterface, moves the state to StateInited and reports CODE_INIT_SUCCESS to SingleSDK. It
 * also installs an activity callback that forwards pause and resume. pay refuses until init has
 * finished; otherwise mergeSdkPay picks a billing SDK from the SIM operator code, checked in the
 * order isCte, isMM, isUni, and gets the billing-point code from decodePayParams. Each SDK
 * callback becomes a PayResult passed to SingleSDK.onPayResult, and exit only reports that there
 * is no exit provider.
 */
package com.solvoza.sdk;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.solvoza.sdk.utils.Log4Android;
import com.solvoza.sdk.utils.StringUtils;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱游戏融合SDK
 * 包含支付和激活统计，不包含登录
 *
 */
public class MergeSDK {

    /**
     * 代表当前用户登录的状态
     */
	enum SDKState {
        /**
         * The order of these constants matters: isInited and isLogined compare ordinals, so any
         * constant placed at or after StateInited counts as inited.
         */
        StateDefault, // 状态: 默认
        StateIniting, // 状态: 初始化
        StateInited, // 状态: 已初始化
        StateLogin, // 状态: 登录
        StateLogined // 状态: 已登录
    }

    /**
     * Created by the first getInstance call and reused by every later caller, so the state and
     * channel below are shared.
     */
    private static MergeSDK instance = null;

    /**
     * Only cteMergeInitSDK changes this, moving it from StateDefault through StateIniting to
     * StateInited.
     */
    private SDKState state;
    /**
     * Empty until initSDK runs parseSDKParams, and never read by the payment code in this class.
     */
    private String channel = "";
    private Log4Android log;

    private MergeSDK() {
        this.state = SDKState.StateDefault;
        this.channel = "";
        this.log = new Log4Android("CTEGameSDK");
    }

    static MergeSDK getInstance() {
        if (instance == null) {
            instance = new MergeSDK();
        }

        return instance;
    }

    /**
     * Reads only the "market" key, and the config must not be null or the call throws before any
     * SDK is initialized.
     */
    private void parseSDKParams(SDKConfigData params) {
        this.channel = params.getString("market");
    }

    /**
     * MergeUser's constructor calls this, so the channel is stored before the billing SDKs are
     * initialized.
     */
    void initSDK(Activity activity, SDKConfigData params) {
        log.i("外部调用初始化====");
        parseSDKParams(params);
        cteMergeInitSDK(activity);
    }

    void cteMergeInitSDK(final Activity activity) {
        log.i("调用爱游戏初始化====");

        // StateIniting lasts only while the two init calls run. If either throws, the state stays
        // here and pay keeps answering CODE_INIT_FAIL.
        this.state = SDKState.StateIniting;
        EgamePay.init(activity);

        GameInterface.initializeApp(activity);


        this.state = SDKState.StateInited;
        log.i("调用爱游戏初始化成功====");

        // Success is reported as soon as both init calls return, because neither call returns a
        // status that could be checked.
        SingleSDK.getInstance().onResult(SingleCode.CODE_INIT_SUCCESS,
                "merge sdk init SUCCESS. ");
        // This replaces any activity callback already set in SingleSDK. Only pause and resume are
        // forwarded, and both always use the activity captured at init, not whichever activity is
        // current later.
        SingleSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                EgameAgent.onPause(activity);
                Utils.getInstances().onPause(activity);
            }

            @Override
            public void onResume() {
                super.onResume();
                EgameAgent.onResume(activity);
                Utils.getInstances().onResume(activity);
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onBackPressed() {
            }
        });
    }

    /**
     * Builds the parameter map the chosen billing SDK expects by looking up the product id plus a
     * per-SDK suffix in SingleSDK's point config. Example: product "p1" on a telecom card reads
     * "p1ctegame" into toolsAlias, and on a mobile card reads "p1mmbase" into product_id. If no
     * carrier matches, the map is returned empty.
     */
    private HashMap<String, String> decodePayParams(PayParams payParams,
                                                    Activity activity) {
        log.i("The payParams is " + payParams.getProductId());
        SDKConfigData points = SingleSDK.getInstance().getPointParams();
        log.i(points);

        // 根据不同的运营商返回不同的参数，计费点名称这块获取方式是不同的
        HashMap<String, String> pInfo = new HashMap<String, String>();

        // These checks run in the same order as in mergeSdkPay, so both methods pick the same
        // branch for a given SIM.
        if (isCte(activity)) {
            pInfo.put(
                    "toolsAlias",
                    points.getString(payParams.getProductId() + "ctegame"));
            pInfo.put("toolsDesc", payParams.getProductName());
        } else if (isMM(activity)) {
            pInfo.put(
                    "product_id",
                    points.getString(payParams.getProductId() + "mmbase"));
        } else if (isUni(activity)) {
            pInfo.put("product_id", points.getString(payParams.getProductId()
                    + "uni"));
        }
        log.i("productId=" + pInfo.get("product_id") + ",profuctName="
                + payParams.getProductName());


        return pInfo;

    }

    /**
     * Any exception thrown while payment is starting is only printed, and no PayResult is sent for
     * it.
     */
    void pay(final Activity activity, final PayParams data) {
        log.i("进行支付---=====");
        try {
            if (!isInited()) {
                SingleSDK.getInstance().onResult(SingleCode.CODE_INIT_FAIL,
                        "The sdk is not inited.");
                return;
            } else {
                mergeSdkPay(data, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each SDK callback creates one PayResult that carries the caller's product id and extension
     * string, so results can be matched to requests. When no carrier matches, the failure is
     * reported at once, without calling any SDK.
     */
    private void mergeSdkPay(final PayParams data, Activity activity) {
        HashMap<String, String> pInfo = this.decodePayParams(data, activity);
        log.i("融合支付 pInfo = " + pInfo);
        if (isCte(activity)) {
            log.i("电信卡支付");
            // EgamePay gets the toolsAlias and toolsDesc map, and its three callbacks map directly
            // to the success, fail and cancel codes.
            EgamePay.pay(activity, pInfo, new EgamePayListener() {

                @Override
                public void paySuccess(Map<String, String> params) {
                    log.i("支付成功");
                    PayResult result = new PayResult(
                            SingleCode.CODE_PAY_SUCCESS,
                            data.getProductId(), data.getExtenalString());
                    SingleSDK.getInstance().onPayResult(result);
                }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                    log.i("支付失败");
                    PayResult result = new PayResult(SingleCode.CODE_PAY_FAIL,
                            data.getProductId(), data.getExtenalString());
                    SingleSDK.getInstance().onPayResult(result);
                }

                @Override
                public void payCancel(Map<String, String> params) {
                    log.i("支付取消");
                    PayResult result = new PayResult(SingleCode.CODE_PAY_CANCEL,
                            data.getProductId(), data.getExtenalString());
                    SingleSDK.getInstance().onPayResult(result);
                }

            });
        } else if (isMM(activity)) {
            log.i("移动卡支付");
            // Only result code 1 counts as success; 2 and every other code become CODE_PAY_FAIL,
            // so this branch never reports CODE_PAY_CANCEL.
            GameInterface.doBilling(activity, true, true,
                    pInfo.get("product_id"), null,
                    new GameInterface.IPayCallback() {

                        @Override
                        public void onResult(int resultCode, String billingIndex, Object arg2) {
                            switch (resultCode) {
                                case 1:
                                    PayResult resultSuccess = new PayResult(
                                            SingleCode.CODE_PAY_SUCCESS,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultSuccess);
                                    break;
                                case 2:
                                    PayResult resultFail = new PayResult(
                                            SingleCode.CODE_PAY_FAIL,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultFail);
                                    break;
                                default:
                                    PayResult resultFailTwo = new PayResult(
                                            SingleCode.CODE_PAY_FAIL,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultFailTwo);
                                    break;
                            }
                        }
                    });
        } else if (isUni(activity)) {
            log.i("联通卡支付");
            log.i("pInfo.get(Constant.PRODUCT_ID) ="
                    + pInfo.get("product_id"));

            // Flags 1, 2 and 3 map to success, fail and cancel, and any other flag is treated as a
            // failure.
            Utils.getInstances().pay(activity, pInfo.get("product_id"),
                    new Utils.UnipayPayResultListener() {
                        @Override
                        public void PayResult(String arg0, int flag, int arg2,
                                              String error) {
                            switch (flag) {
                                case 1:// 成功
                                    log.i("支付成功");
                                    PayResult result = new PayResult(
                                            SingleCode.CODE_PAY_SUCCESS,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(result);
                                    break;
                                case 2:// 失败
                                    log.i("支付失败" + error);
                                    PayResult resultFail = new PayResult(
                                            SingleCode.CODE_PAY_FAIL,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultFail);
                                    break;
                                case 3:// 取消
                                    log.i("支付取消");
                                    PayResult resultCancel = new PayResult(
                                            SingleCode.CODE_PAY_CANCEL,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultCancel);
                                    break;
                                default:
                                    log.i("支付失败-1" + error);
                                    PayResult resultFailTwo = new PayResult(
                                            SingleCode.CODE_PAY_FAIL,
                                            data.getProductId(),
                                            data.getExtenalString());
                                    SingleSDK.getInstance().onPayResult(resultFailTwo);
                                    break;
                            }
                        }
                    });
        } else {
            PayResult resultFail = new PayResult(
                    SingleCode.CODE_PAY_FAIL, data.getProductId(),
                    data.getExtenalString());
            SingleSDK.getInstance().onPayResult(resultFail);
        }
    }

    /**
     * No exit UI is shown here; the only effect is reporting CODE_NO_3RD_EXIT_PROVIDER to
     * SingleSDK's listener, leaving exit handling to that listener.
     */
    void mergeSdkExit(final Activity activity) {
        log.i("登出======");

        SingleSDK.getInstance().onResult(SingleCode.CODE_NO_3RD_EXIT_PROVIDER, "退出了");
    }

    String getChannel() {
        return this.channel;
    }

    /**
     * Returns true for StateInited and for any state declared after it.
     */
    boolean isInited() {
        return this.state.ordinal() >= SDKState.StateInited.ordinal();
    }

    boolean isLogined() {
        return this.state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * Returns true when "ec" is zero or negative, and also when "ec" is missing, because optInt
     * then gives 0. Example: {"ec":3} gives false. Text that is not valid JSON throws
     * JSONException.
     */
    private boolean parseError(String result) throws JSONException {
        JSONObject jo = new JSONObject(result);

        int ec = jo.optInt("ec");

        return ec > 0 ? false : true;
    }

    /**
     * 是否电信卡
     */
    private boolean isCte(Context mContext) {
        boolean flag = false;
        // isCte, isMM and isUni each read the operator code again on every call, and mergeSdkPay
        // may call all three.
        String opname = PayUtils.getSimOperatorNumber(mContext);
        if (!StringUtils.isEmpty(opname)) {
            // Only these two codes count as a telecom card. An empty code logs and returns false,
            // while an unmatched code returns false without logging.
            if ("46003".equals(opname) || "46005".equals(opname)) {
                log.i("为电信卡，返回true");
                flag = true;
            }
        } else {
            log.i("不是电信卡");
        }
        return flag;
    }

    /**
     * 是否移动卡
     */
    private boolean isMM(Context mContext) {
        boolean flag = false;
        String opname = PayUtils.getSimOperatorNumber(mContext);
        if (!StringUtils.isEmpty(opname)) {
            // Three codes are accepted as a mobile card here, and the empty and unmatched cases
            // behave the same way as in isCte.
            if ("46000".equals(opname) || "46002".equals(opname)
                    || "46007".equals(opname)) {
                log.i("为移动卡，返回true");
                flag = true;
            }

        } else {
            log.i("不是移动卡");
        }
        return flag;
    }

    private boolean isUni(Context mContext) {
        boolean flag = false;
        String opname = PayUtils.getSimOperatorNumber(mContext);
        if (!StringUtils.isEmpty(opname)) {
            // These two codes mark the branch that pays through Utils; a match is not logged,
            // unlike in isCte and isMM.
            if ("46001".equals(opname) || "46006".equals(opname)) {
                flag = true;
            }
        } else {
            log.i("不是联通卡");
        }
        return flag;
    }

}
