/*
 * Launches the activity through Game.launch and drives it the way the engine would, through
 * Cocos2dxHelper's static entry points. The tests then check what the engine got back through
 * Game.engine(), which, judging by the assertions, returns every engine call since launch in order
 * rather than only the new ones. Robolectric shadows set the device state: SIM, network, location,
 * sensors, dialogs and toasts. GameInterface.billingResult is static and is reset after each test.
 */
package com.ea.product.alpaca;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import com.ea.product.utility.AppInfo;
import com.solvoza.sdk.IUser;
import com.solvoza.sdk.components.SingleUser;
import com.talvetra.lib.Cocos2dxHelper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlpacaTest {

	@After
	public void unpaid() {
		// Sets the shared billing result back to 2 so that a value set by one test does not carry
		// into the next.
		GameInterface.billingResult = 2;
	}

	@Test
	public void launchStartsTheSdkWithTheAppsSettings() {
		alpaca game = Game.launch();

		assertSame(game, alpaca.malpacaObj);
		// onResult logs only non-exit codes, so the first logged entry shows that the SDK's init
		// reported code 1 through the listener set in onCreate.
		assertTrue(ShadowLog.getLogsForTag("alpaca").get(0).msg.startsWith("onResult 1 "));
		assertEquals("40001D2", AppInfo.getMyChannalId());
		assertEquals("wx0000000000000000", AppInfo.getWeixinKey());
		assertTrue(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "listener") instanceof GameApplication);
		assertTrue(GameApplication.hasInitMomoSDK);
	}

	@Test
	public void buyReportsTheBillingResultWithANewOrderId() throws Exception {
		alpaca game = Game.launch();
		// Gives the device a SIM operator before buying.
		shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator("46000");

		Cocos2dxHelper.AndroidBuyProduct("gem60", "60 gems");
		GameInterface.billingResult = 1;
		Cocos2dxHelper.AndroidBuyProduct("gem60", "60 gems");

		List<String> calls = Game.engine();
		// The first order, made with billingResult still 2, must fail with code 11. After
		// billingResult is set to 1 the second must succeed with code 10. Both must end in a
		// 36-character UUID-shaped trade number.
		assertTrue(calls.get(0), calls.get(0).matches("BuyProductCallBack\\[false, gem60, 11, [-0-9a-f]{36}\\]"));
		assertTrue(calls.get(1), calls.get(1).matches("BuyProductCallBack\\[true, gem60, 10, [-0-9a-f]{36}\\]"));
		// The prefixes are 37 characters for the false entry and 36 for the true one
		// ("BuyProductCallBack[" 19, then "false, " 7 or "true, " 6, then "gem60, " 7 and "11, "
		// or "10, " 4), so this compares the two trade numbers.
		assertNotEquals(calls.get(0).substring(37), calls.get(1).substring(36));
	}

	@Test
	public void webViewsOpenOverTheGameAndReportTheirTypeWhenClosed() throws Exception {
		alpaca game = Game.launch();
		ViewGroup content = game.findViewById(android.R.id.content);

		Cocos2dxHelper.AndroidOpenWebViewWithUrl(1, "http://localhost/notice.html");
		Cocos2dxHelper.AndroidOpenWebViewWithContext(2, new String[] {"line one", "line two"});
		// The game view plus the two web views, in the order they were opened.
		assertEquals(3, content.getChildCount());
		assertEquals("http://localhost/notice.html", shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
		assertEquals("line one<br/>line two<br/>",
				shadowOf((WebView) content.getChildAt(2)).getLastLoadDataWithBaseURL().data);

		Cocos2dxHelper.AndroidCloseWebView();
		// Only the newest view, type 2, was closed.
		assertEquals(asList("OnWebViewCloseCallBack[2]"), Game.engine());
		Cocos2dxHelper.AndroidOpenWebViewWithUrl(3, "http://localhost/event.html");
		Cocos2dxHelper.AndroidCloseAllHuodongOnce();
		// Closing all leaves only the game view.
		assertEquals(1, content.getChildCount());
		// The list keeps the earlier close of type 2, then type 3 (newest), then type 1.
		assertEquals(asList("OnWebViewCloseCallBack[2]", "OnWebViewCloseCallBack[3]", "OnWebViewCloseCallBack[1]"),
				Game.engine());
	}

	/**
	 * Types into the latest dialog's EditText, presses the given button, and runs the main looper
	 * so that the click handler has run before the test goes on.
	 */
	private static void answer(String text, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		// Without idling, the engine call from the OK handler may not have happened when engine()
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void inputBoxesHandTheTypedTextToTheEngine() throws Exception {
		Game.launch();

		Cocos2dxHelper.AndroidShowCDKeyBox();
		answer("KEY-123", AlertDialog.BUTTON_POSITIVE);
		Cocos2dxHelper.AndroidShowEditNameBox();
		answer("Alpaca", AlertDialog.BUTTON_POSITIVE);
		Cocos2dxHelper.AndroidShowEnterUserIdBox();
		answer("10086", AlertDialog.BUTTON_POSITIVE);
		Cocos2dxHelper.AndroidShowCDKeyBox();
		// Cancel has no listener, so "never sent" must not appear among the engine calls.
		answer("never sent", AlertDialog.BUTTON_NEGATIVE);

		assertEquals(asList("InputCDKey[KEY-123]", "InputNewName[Alpaca]", "InputUserID[10086]"), Game.engine());
	}

	@Test
	public void exitAndBackGoToTheGameMoreGamesAndPauseToTheUserComponent() throws Exception {
		alpaca game = Game.launch();

		// The exit code reaches the engine through sdkListener's onResult as OnExitGame.
		Cocos2dxHelper.onExitGameButtonClick();
		assertEquals(asList("OnExitGame[]"), Game.engine());
		game.onBackPressed();
		assertEquals(asList("OnExitGame[]", "OnBackKeyClick[]"), Game.engine());
		// onBackPressed skips super, so the activity must still be running.
		assertFalse(game.isFinishing());

		final List<String> userCalls = Collections.synchronizedList(new ArrayList<String>());
		// A proxy IUser that records each method name and whether its first argument is the
		// activity.
		IUser user = (IUser) Proxy.newProxyInstance(IUser.class.getClassLoader(), new Class<?>[] {IUser.class},
				(proxy, method, args) -> {
					userCalls.add(method.getName() + " " + (args[0] == game));
					return null;
				});
		// Puts the proxy into SingleUser so that more-games and pause reach it instead of a real
		// component.
		ReflectionHelpers.setField(SingleUser.getInstance(), "userComponent", user);
		Cocos2dxHelper.onMoreGameButtonClick();
		// Called for its side effect before the next request.
		Game.engine();
		Cocos2dxHelper.AndoridOnPauseGame();
		assertEquals(asList("moreGames true", "pause true"), userCalls);
	}

	@Test
	public void deviceAndSettingsAnswers() {
		alpaca game = Game.launch();
		ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
		TelephonyManager tm = game.getSystemService(TelephonyManager.class);

		// The model name joins Build.BRAND and Build.MODEL with a dash.
		assertEquals(Build.BRAND + "-" + Build.MODEL, Cocos2dxHelper.getModelName());
		assertEquals(Build.VERSION.RELEASE, Cocos2dxHelper.getSystemVersion());
		assertEquals("alpaca", Cocos2dxHelper.getAppName());
		assertTrue(Cocos2dxHelper.AndroidIsNetworkOpen());
		assertEquals(cm.getActiveNetworkInfo().getType(), Cocos2dxHelper.AndroidCurrentNetType());
		// With no active network, the open check is false and getCurrentNetType gives -1.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Cocos2dxHelper.AndroidIsNetworkOpen());
		assertEquals(-1, Cocos2dxHelper.AndroidCurrentNetType());
		assertTrue(Cocos2dxHelper.GetAndGameTag());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(Cocos2dxHelper.AndroidIsHaveSMS());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(Cocos2dxHelper.AndroidIsHaveSMS());
		shadowOf(game.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Only GPS is turned off here, and the result is false, so the network provider starts off
		// as well; turning it on alone then gives true.
		assertFalse(Cocos2dxHelper.AndroidIsLocationOpen());
		shadowOf(game.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue(Cocos2dxHelper.AndroidIsLocationOpen());
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", Cocos2dxHelper.AndroidGetIMEI());

		Cocos2dxHelper.AndroidShowToast("欢迎回来", 0);
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		Cocos2dxHelper.AndroidGoUpdateClient("http://localhost/update.apk");
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/update.apk", browser.getDataString());

		// a label given in the manifest as plain text
		game.getApplicationInfo().labelRes = 0;
		// With no label resource, the plain label from the manifest is the app name.
		game.getApplicationInfo().nonLocalizedLabel = "羊驼";
		assertEquals("羊驼", Cocos2dxHelper.getAppName());
	}

	/**
	 * Sends one accelerometer reading of {x, 0, 9.8}, where 9.8 is gravity on z and stays below
	 * the threshold.
	 */
	private static void shake(SensorManager sm, float x) {
		Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 9.8f}).build());
	}

	@Test
	public void aStrongShakeReachesTheEngineAtMostOnceASecondWhileRegistered() throws Exception {
		alpaca game = Game.launch();
		SensorManager sm = game.getSystemService(SensorManager.class);
		// Adds an accelerometer so that registerShack has a sensor to listen to.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		Cocos2dxHelper.AndroidRegisterShack();
		// 3 is below the threshold, 25 is reported, and -25 falls inside the same one-second
		// window, so exactly one report results.
		shake(sm, 3f);
		shake(sm, 25f);
		shake(sm, -25f);
		assertEquals(asList("OnAndroidShacked[]"), Game.engine());
		// After a second the window has passed, so the next strong shake is reported again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shake(sm, 25f);
		Cocos2dxHelper.AndroidUnresgsterShack();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After unregistering, this shake must add nothing, leaving two reports in all.
		shake(sm, 25f);
		assertEquals(asList("OnAndroidShacked[]", "OnAndroidShacked[]"), Game.engine());
	}

	@Test
	public void filterWordsAreReadThenChecked() {
		Game.launch();

		Cocos2dxHelper.AndroidReadFilterStrings(new String[] {"bad", "worse"});
		// "worse" is contained in the text, while no word appears in "a fine name".
		assertTrue(Cocos2dxHelper.AndroidCheckFilterString("a worse name"));
		assertFalse(Cocos2dxHelper.AndroidCheckFilterString("a fine name"));
	}
}
