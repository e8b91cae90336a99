/*
 * Singleton wrapper around the GameInterface billing library, called by the pay and user classes
 * for init, payment, exit and more-games. initSDK reads the channel from the "market" config key
 * and initializes the library. It moves state through StateIniting to StateInited and reports
 * CODE_INIT_SUCCESS to SingleSDK. pay reaches GameInterface.doBilling only when isInited is true
 * and the network is available. Product IDs are first mapped through SingleSDK's point params, and
 * billing outcomes return through SingleSDK.onPayResult.
 */
package com.solvoza.sdk;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.solvoza.sdk.utils.Log4Android;
import com.solvoza.sdk.utils.SDKTools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MMBaseSDK {
	private static MMBaseSDK instance;
	private SDKState state = SDKState.StateDefault;
	private String channel = "";
	private Log4Android log = new Log4Android("CTEGameSDK");

	private MMBaseSDK() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	static MMBaseSDK getInstance() {
		if (null == instance) {
			instance = new MMBaseSDK();
		}
		return instance;
	}

	private void parseSDKParams(SDKConfigData params) {
		// The "market" value becomes the channel that getChannel returns.
		channel = params.getString("market");
	}

	void initSDK(Activity activity, SDKConfigData params) {
		log.i("外部调用初始化====");
		parseSDKParams(params);
		mmBaseSdkInitSDK(activity);

	}

	void mmBaseSdkInitSDK(Activity activity) {
		log.i("调用移动基地初始化====");
		state = SDKState.StateIniting;
		GameInterface.initializeApp(activity);
		// CODE_INIT_SUCCESS is sent before state reaches StateInited, so isInited() is still false
		// inside that callback.
		SingleSDK.getInstance().onResult(
				SingleCode.CODE_INIT_SUCCESS,
				"mmBase sdk init SUCCESS. ");
		state = SDKState.StateInited;
		// Each override in this callback only calls the adapter's own method.
		SingleSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
			}

			@Override
			public void onPause() {
				super.onPause();
			}

			@Override
			public void onResume() {
				super.onResume();
			}
		});
	}

	private HashMap<String, String> decodePayParams(PayParams payParams) {
		log.i("The payParams is " + payParams.toString());
		SDKConfigData points = SingleSDK.getInstance().getPointParams();
		HashMap<String, String> pInfo = new HashMap<String, String>();

		// The pay request's product ID is a key into the point config, and the value stored under
		// it is the code passed to billing. For example, an ID "gold100" sends whatever code the
		// config lists under "gold100".
		pInfo.put("product_id", points.getString(payParams.getProductId()));
		log.i("productId="+points.getString(payParams.getProductId()));

		return pInfo;
	}

	void pay(Activity activity, PayParams data) {
		log.i("进行支付---=====");
		try {
			// Checks run in order: not initialized reports CODE_INIT_FAIL, then no network reports
			// CODE_NO_NETWORK. Any exception is only printed, so the caller gets no result.
			if (!isInited()) {
				SingleSDK.getInstance().onResult(SingleCode.CODE_INIT_FAIL,
						"The sdk is not inited.");
			} else if (!SDKTools.isNetworkAvailable(activity)) {
				SingleSDK.getInstance().onResult(SingleCode.CODE_NO_NETWORK,
						"The network now is unavailable");
			}else{
				mmBaseSdkPay(data, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void mmBaseSdkPay(PayParams data, Activity activity) {
		HashMap<String, String> pInfo = decodePayParams(data);
		// Billing gets the mapped code and null as its fifth argument. The callback below reports
		// with the caller's original product ID and extension string, not the mapped code.
		GameInterface.doBilling(activity, true, true, pInfo.get("product_id"),null,
				new GameInterface.IPayCallback() {

					@Override
					public void onResult(int resultCode, String billingIndex,
							Object obj) {

						switch (resultCode) {

						// Billing result 1 becomes CODE_PAY_SUCCESS. Result 2 and every other code
						// become CODE_PAY_FAIL.
						case 1: {

							PayResult resultSuccess = new PayResult(
									SingleCode.CODE_PAY_SUCCESS,
									data.getProductId(), data.getExtenalString());
							SingleSDK.getInstance().onPayResult(resultSuccess);
							break;
						}
						case 2:
						{
							PayResult resultFail = new PayResult(
									SingleCode.CODE_PAY_FAIL, data.getProductId(),
									data.getExtenalString());
							SingleSDK.getInstance().onPayResult(resultFail);
							break;

						}
						default:
						{
							PayResult resultFailTwo = new PayResult(
									SingleCode.CODE_PAY_FAIL, data.getProductId(),
									data.getExtenalString());
							SingleSDK.getInstance().onPayResult(resultFailTwo);
							break;
						}
						}
					}
				});
		// This gets the same mapped code that doBilling received.
		GameInterface.getActivateFlag(pInfo.get("product_id"));
	}

	void mmBaseViewMoreGames(Activity activity) {
		GameInterface.viewMoreGames(activity);
	}

	void mmBaseExit(Activity activity) {
		// Confirming reports CODE_EXIT and cancelling reports CODE_EXIT_CANCEL to SingleSDK.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				SingleSDK.getInstance().onResult(
						SingleCode.CODE_EXIT, "移动基地取消退出");
			}

			@Override
			public void onCancelExit() {
				SingleSDK.getInstance().onResult(
						SingleCode.CODE_EXIT_CANCEL, "移动基地退出");
			}
		});
	}

	String getChannel() {
		return channel;
	}

	boolean isInited() {
		// This relies on enum declaration order: StateInited, StateLogin and StateLogined all
		// count as initialized, while StateDefault and StateIniting do not.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	boolean isLogined() {
		// Only StateLogined meets this check, because it is the last constant.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	/**
	 * A missing or non-positive "ec" counts as success, because optInt gives 0 when the key is
	 * absent. For example, {} returns true and {"ec":3} returns false. Input that is not a JSON
	 * object throws JSONException.
	 */
	private boolean parseError(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		int error = json.optInt("ec");
		return error <= 0;
	}

	/**
	 * The order of these constants matters, because isInited and isLogined compare ordinals.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined,
	}

}
