/*
 * Hosts the Cocos2d-x game and links it to the platform SDK, TalkingData and WeChat. onCreate
 * stores the activity in malpacaObj, sets the SDK listener and then starts each library, and every
 * lifecycle callback is passed on to SingleSDK. The engine makes its requests through
 * Cocos2dxHelper, which calls the public methods here for pay, web views, input boxes, shares,
 * shake, filter words and device queries. Results go back through Cocos2dxHelper's underscore
 * methods, either directly or later from sdkListener. Open web views are kept in a stack, and the
 * sensor and filter state is kept in fields between calls.
 */
package com.ea.product.alpaca;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.ea.product.utility.AppInfo;
import com.solvoza.sdk.ISingleSDKListener;
import com.solvoza.sdk.LoginResult;
import com.solvoza.sdk.PayParams;
import com.solvoza.sdk.PayResult;
import com.solvoza.sdk.SingleCode;
import com.solvoza.sdk.SingleSDK;
import com.solvoza.sdk.components.SinglePay;
import com.solvoza.sdk.components.SingleUser;
import com.talvetra.lib.Cocos2dxHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The launcher activity: starts the SDK, TalkingData and WeChat, and does what the engine asks of
 * it through Cocos2dxHelper and TalkingDataHelper.
 */
public class alpaca extends Cocos2dxActivity {
	/**
	 * Tag for this activity's log lines; the launch test reads the SDK's first result back from
	 * the log under this tag.
	 */
	private static final String TAG = "alpaca";
	/** A reading past this on any axis, in m/s², is a shake. */
	private static final float SHAKE_THRESHOLD = 15f;
	/**
	 * The three input-box kinds below pick which engine callback receives the text when OK is
	 * pressed.
	 */
	private static final int INPUT_CDKEY = 1;
	private static final int INPUT_NAME = 2;
	private static final int INPUT_USERID = 3;

	/**
	 * Set in onCreate, so it holds the most recently created activity and is null before any
	 * launch.
	 */
	public static alpaca malpacaObj;

	/**
	 * TalkingData account created in onCreate and keyed by TalkingData's device id.
	 */
	private TDGAAccount talkingDataAccount;
	private IWXAPI wxApi;
	/** Open web views, newest last; each carries its type as its tag. */
	private List<WebView> webViews = new ArrayList<WebView>();
	/**
	 * Starts empty, so checkFilterString is false for any text until readFilterStrings is called.
	 */
	private String[] filterWords = new String[0];
	/**
	 * Uptime in ms from which the next strong reading is reported; it starts at 0, so the first
	 * shake always gets through.
	 */
	private long nextShakeTime;

	/**
	 * Turns the SDK's asynchronous results into engine callbacks; it is set on SingleSDK before
	 * init so that init's own result reaches it.
	 */
	private ISingleSDKListener sdkListener = new ISingleSDKListener() {
		@Override
		public void onResult(int code, String msg) {
			// Both exit codes end the game through the engine; any other code, init's result among
			// them, is only logged.
			if (code == SingleCode.CODE_NO_3RD_EXIT_PROVIDER || code == SingleCode.CODE_EXIT) {
				Cocos2dxHelper._OnExitGame();
			} else {
				Log.i(TAG, "onResult " + code + " " + msg);
			}
		}

		// A login result is only logged; the engine is not told.
		@Override
		public void onLoginResult(LoginResult result) {
			Log.i(TAG, "onLoginResult " + result.getUid());
		}

		@Override
		public void onPayResult(PayResult result) {
			// The success flag comes from the error code; the product id, the code and the order's
			// external trade number are passed through unchanged.
			Cocos2dxHelper._BuyProductCallBack(result.getErrorCode() == SingleCode.CODE_PAY_SUCCESS,
					result.getProductId(), result.getErrorCode(), result.getExternalTradeNo());
		}
	};

	private SensorEventListener shakeListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			// Any one axis is enough, and the sign is ignored. {25, 0, 9.8} counts, and so does
			// {-25, 0, 9.8}, while {3, 0, 9.8} does not, so gravity alone (about 9.8) never
			// triggers it.
			if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
					|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
				// Uptime is monotonic, so changing the wall clock cannot reopen or extend the
				// one-second window.
				long now = SystemClock.uptimeMillis();
				// Reports at most once a second. A shake at 5000 ms is reported and sets the
				// window to 6000; one at 5500 is dropped, and one at 6000 is reported again.
				if (now >= nextShakeTime) {
					nextShakeTime = now + 1000;
					Cocos2dxHelper._OnAndroidShacked();
				}
			}
		}

		// Accuracy changes are not used.
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Runs once per activity instance, and every engine request below needs the fields it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		malpacaObj = this;
		AppInfo.initAppInfo(this);
		// The listener is set before init so that init's result and any later pay or exit results
		// reach the engine.
		SingleSDK.getInstance().setSDKListener(sdkListener);
		SingleSDK.getInstance().init(VersionInfo.AppKey, VersionInfo.RedirectUrl, VersionInfo.Schema, this);
		// The channel id is TalkingData's channel as well as the SMS tag returned by getSMSTag.
		TalkingDataGA.init(this, VersionInfo.TalkingDataAppId, getSMSTag());
		talkingDataAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		// Without this the weixin_ methods have no API object, so they must not be called before
		// onCreate.
		wxApi = WXAPIFactory.createWXAPI(this, AppInfo.getWeixinKey(), false);
	}

	/**
	 * This and each lifecycle callback below call super first and then pass the same event to
	 * SingleSDK.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SingleSDK.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SingleSDK.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SingleSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SingleSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SingleSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SingleSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SingleSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The game decides what the back key does, so the activity stays.
	 */
	@Override
	public void onBackPressed() {
		// The SDK sees the key before the engine, and super is not called, so the activity only
		// finishes if the game asks for it.
		SingleSDK.getInstance().onBackPressed();
		Cocos2dxHelper._onBackKeyClick();
	}

	public TDGAAccount getTalkingDataAccount() {
		return talkingDataAccount;
	}

	/**
	 * Returns at once; the outcome arrives later through sdkListener.onPayResult as
	 * _BuyProductCallBack.
	 */
	public void pay(String productId, String desc) {
		PayParams params = new PayParams();
		params.setProductId(productId);
		params.setProductName(desc);
		// A fresh random UUID per call, so two orders for the same product carry different
		// external strings.
		params.setExtenalString(UUID.randomUUID().toString());
		SinglePay.getInstance().pay(params);
	}

	public String getSMSTag() {
		return AppInfo.getMyChannalId();
	}

	/**
	 * Opens the url in whichever app handles ACTION_VIEW for it, such as a browser for an http
	 * link.
	 */
	public void jumpToBrowser(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void startLocalPush(boolean showheart, int strength, int recoverTime, int sysTime, int limit) {
		Intent intent = new Intent(this, LocalPushService.class);
		// Stopping first makes the service start again with the new extras instead of keeping the
		// old ones.
		stopService(intent);
		intent.putExtra("showheart", showheart);
		intent.putExtra("strength", strength);
		intent.putExtra("recover", recoverTime);
		intent.putExtra("sys", sysTime);
		intent.putExtra("strengthlimite", limit);
		startService(intent);
	}

	/**
	 * The new view goes on top of the stack and becomes the one that closeWebView closes first.
	 */
	public void openWebViewWithUrl(int type, String url) {
		addWebView(type).loadUrl(url);
	}

	public void openWebViewWithContext(int type, String[] text) {
		StringBuilder html = new StringBuilder();
		for (String line : text) {
			// Every line, the last one included, is followed by a break: {"line one", "line two"}
			// gives "line one<br/>line two<br/>".
			html.append(line).append("<br/>");
		}
		addWebView(type).loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}

	/**
	 * The type is stored as a boxed Integer tag, which closeWebView casts back when it reports the
	 * close. The view is laid full screen over the game through addContentView and appended last,
	 * making it the newest.
	 */
	private WebView addWebView(int type) {
		WebView webView = new WebView(this);
		webView.setTag(type);
		addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webViews.add(webView);
		return webView;
	}

	/**
	 * Closes the newest web view and tells the game its type.
	 */
	public void closeWebView() {
		// With nothing open this does nothing, and the engine gets no callback.
		if (webViews.isEmpty()) {
			return;
		}
		// Last in, first out, to match the order in which addWebView appends.
		WebView webView = webViews.remove(webViews.size() - 1);
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		// The tag set in addWebView gives the engine back the type it opened the view with.
		Cocos2dxHelper._OnWebViewCloseCallBack((Integer) webView.getTag());
	}

	public void closeAllHuodongOnce() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closes newest first, one callback each. Views of types 1 then 3 are reported as
				// 3, then 1.
				while (!webViews.isEmpty()) {
					closeWebView();
				}
			}
		});
	}

	public void showToast(final String text, final int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// length is passed as the Toast duration, such as Toast.LENGTH_SHORT (0) or
				// Toast.LENGTH_LONG (1).
				Toast.makeText(alpaca.this, text, length).show();
			}
		});
	}

	/**
	 * The active network's type, -1 without one.
	 */
	public int getCurrentNetType() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	/**
	 * Both WeChat checks use the API object made in onCreate.
	 */
	public boolean weixin_isInstalled() {
		return wxApi.isWXAppInstalled();
	}

	public boolean weixin_isSupported() {
		return wxApi.isWXAppSupportAPI();
	}

	public void weixin_shareToPY(int type, String text, String title, String imgurl, String thumbImageName) {
		// The session scene sends to a chat, and the timeline scene below posts to Moments; the
		// message itself is built the same way for both.
		weixinShare(SendMessageToWX.Req.WXSceneSession, type, text, title, imgurl, thumbImageName);
	}

	public void weixin_shareToPYQ(int type, String text, String title, String imgurl, String thumbImageName) {
		weixinShare(SendMessageToWX.Req.WXSceneTimeline, type, text, title, imgurl, thumbImageName);
	}

	/**
	 * Type 1 shares the image file imgurl, other types the web page at imgurl.
	 */
	private void weixinShare(int scene, int type, String text, String title, String imgurl, String thumbImageName) {
		WXMediaMessage message = new WXMediaMessage();
		if (type == 1) {
			WXImageObject image = new WXImageObject();
			image.imagePath = imgurl;
			message.mediaObject = image;
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = imgurl;
			message.mediaObject = page;
		}
		message.title = title;
		message.description = text;
		// Without a name, or when the file does not exist, the message is sent with no thumbnail.
		if (thumbImageName != null && new File(thumbImageName).exists()) {
			message.setThumbImage(BitmapFactory.decodeFile(thumbImageName));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in ms labels the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = scene;
		// sendReq's boolean result is only logged, and the engine is not told.
		Log.i(TAG, "weixin share " + scene + " " + wxApi.sendReq(req));
	}

	public boolean isSupporSMSTrade() {
		// Only a SIM in the ready state counts; an absent or locked SIM gives false.
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public boolean isLocationOpen() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Either provider being on is enough, so GPS off with network location on still gives
		// true.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public String getIMEI() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	public void showCDKeyBox() {
		showInputBox("请输入密令", INPUT_CDKEY);
	}

	public void AndroidShowEditNameBox() {
		showInputBox("请输入新名字", INPUT_NAME);
	}

	public void AndroidShowEnterUserIdBox() {
		showInputBox("请输入用户ID", INPUT_USERID);
	}

	/**
	 * OK hands the typed text to the game; cancel hands nothing on.
	 */
	private void showInputBox(String title, final int kind) {
		// A new empty field each time, read only when OK is pressed.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle(title).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						// Any kind other than the CD-key and name kinds goes to the user-id
						// callback.
						if (kind == INPUT_CDKEY) {
							Cocos2dxHelper._InputCDKey(text);
						} else if (kind == INPUT_NAME) {
							Cocos2dxHelper._InputNewName(text);
						} else {
							Cocos2dxHelper._InputUserID(text);
						}
					}
				})
				.setNegativeButton("取消", null).show();
	}

	public void onExitGameButtonClick() {
		// Returns at once; the exit outcome arrives through sdkListener.onResult, which calls
		// _OnExitGame for the exit codes.
		SingleUser.getInstance().exit(this);
	}

	public void onMoreGameButtonClick() {
		SingleUser.getInstance().moreGames(this);
	}

	public void baiduPauseGame() {
		SingleUser.getInstance().pause(this);
	}

	/**
	 * The listener stays registered until unregisterShack, and the once-a-second limit in
	 * nextShakeTime still applies while it is.
	 */
	public void registerShack() {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.registerListener(shakeListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Stops shake reports; a reading after this never reaches the engine.
	 */
	public void unregisterShack() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeListener);
	}

	public void readFilterStrings(String[] words) {
		// Replaces the whole word list rather than adding to it.
		filterWords = words;
	}

	/**
	 * True when str holds one of the words read.
	 */
	public boolean checkFilterString(String str) {
		for (String word : filterWords) {
			// Empty words are skipped so that "" cannot match every string. With {"bad", "worse"},
			// "a worse name" is true and "a fine name" is false.
			if (word.length() > 0 && str.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
