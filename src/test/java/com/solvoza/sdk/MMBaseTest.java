/*
 * Checks MMBasePay and MMBaseUser against the GameInterface billing class: pay reports init
 * failure, lack of network or the billing result, exit asks through a dialog, and moreGames
 * reaches GameInterface. GameInterface.billingResult is static and decides the pay outcome, 2
 * failing and 1 succeeding, so teardown puts it back to 2.
 */
package com.solvoza.sdk;

import static com.solvoza.sdk.TestListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The China Mobile base components, made as ComponentFactory makes the classes its setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class MMBaseTest {
	private final TestListener listener = new TestListener();

	@After
	public void unpaid() {
		GameInterface.billingResult = 2;
	}

	@Test
	public void payReportsInitNetworkAndBillingResults() throws Exception {
		// Forgetting MMBaseSDK's state makes the first pay run before any init and report
		// CODE_INIT_FAIL.
		TestListener.forget(MMBaseSDK.class);
		Activity activity = listener.startSdk();
		PayParams params = new PayParams();
		params.setProductId("gem300");
		IPay pay = new MMBasePay(activity);

		pay.pay(params);
		assertEquals(SingleCode.CODE_INIT_FAIL, listener.lastCode());

		// Creating an MMBaseUser is what inits, after which CODE_INIT_SUCCESS is reported.
		new MMBaseUser(activity);
		assertEquals(SingleCode.CODE_INIT_SUCCESS, listener.lastCode());
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The real network info is saved, so it can be restored for the billing checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		pay.pay(params);
		assertEquals(SingleCode.CODE_NO_NETWORK, listener.lastCode());

		shadowOf(cm).setActiveNetworkInfo(network);
		pay.pay(params);
		assertEquals(SingleCode.CODE_PAY_FAIL, listener.lastPay().getErrorCode());
		assertTrue(logged("GameInterface", "doBilling 30000873990102"));
		GameInterface.billingResult = 1;
		pay.pay(params);
		assertEquals(SingleCode.CODE_PAY_SUCCESS, listener.lastPay().getErrorCode());
	}

	@Test
	public void exitAsksAndMoreGamesReachesGameInterface() throws Exception {
		final Activity activity = listener.startSdk();
		final IUser user = new MMBaseUser(activity);

		// the engine asks on its GL thread, not the main one
		Thread glThread = new Thread(() -> user.exit(activity), "GLThread");
		glThread.start();
		glThread.join();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SingleCode.CODE_EXIT, listener.lastCode());
		user.exit(activity);
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(SingleCode.CODE_EXIT_CANCEL, listener.lastCode());

		assertTrue(user.isFuncitonSupport("moreGames"));
		user.moreGames(activity);
		assertTrue(logged("GameInterface", "viewMoreGames"));
	}

	private static void clickLatestDialog(int button) {
		// Idled before the dialog is read, so it is shown, and again after the click, so the
		// listener gets its code.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
