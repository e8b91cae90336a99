/*
 * Checks that SinglePay sends a pay to the billing SDK chosen by the SIM operator code:
 * GameInterface for 46000 and 46007, the Unicom Utils class for 46001 and 46006, and EgamePay for
 * 46003 and 46005. The result is reported with the product id and trade number. An unknown
 * operator fails without touching any SDK, and a MergePay used before init reports CODE_INIT_FAIL.
 * Each SDK's outcome is a static flag, reset after every test so the failing result is the
 * default.
 */
package com.solvoza.sdk;

import static com.solvoza.sdk.TestListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.solvoza.sdk.components.SinglePay;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergePayTest {
	private final TestListener listener = new TestListener();
	private Activity activity;

	@After
	public void unpaid() {
		GameInterface.billingResult = 2;
		Utils.payFlag = 2;
		EgamePay.payResult = EgamePay.PAY_FAILED;
	}

	/**
	 * Sets the operator, pays with a trade number "order-N", where N is the count of results so
	 * far, and checks that the result carries the product and trade number before returning its
	 * code.
	 */
	private int pay(String simOperator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		PayParams params = new PayParams();
		params.setProductId("gem60");
		params.setProductName("60 gems");
		params.setExtenalString("order-" + listener.payResults.size());
		SinglePay.getInstance().pay(params);
		assertEquals("gem60", listener.lastPay().getProductId());
		assertEquals(params.getExtenalString(), listener.lastPay().getExternalTradeNo());
		return listener.lastPay().getErrorCode();
	}

	@Test
	public void payGoesToTheBillingSdkOfTheSimOperator() {
		activity = listener.startSdk();

		// With billingResult 2 the pay fails; setting it to 1 makes it succeed.
		assertEquals(SingleCode.CODE_PAY_FAIL, pay("46000"));
		assertTrue(logged("GameInterface", "doBilling 30000873990101"));
		GameInterface.billingResult = 1;
		assertEquals(SingleCode.CODE_PAY_SUCCESS, pay("46007"));

		// Utils.payFlag 2 fails, 3 cancels and 1 succeeds.
		assertEquals(SingleCode.CODE_PAY_FAIL, pay("46001"));
		assertTrue(logged("UnicomUtils", "pay 001"));
		Utils.payFlag = 3;
		assertEquals(SingleCode.CODE_PAY_CANCEL, pay("46006"));
		Utils.payFlag = 1;
		assertEquals(SingleCode.CODE_PAY_SUCCESS, pay("46001"));

		// EgamePay is given the product name, and its payResult decides fail, cancel or success.
		assertEquals(SingleCode.CODE_PAY_FAIL, pay("46003"));
		assertTrue(logged("EgamePay", "pay TOOL1 60 gems"));
		EgamePay.payResult = EgamePay.PAY_CANCEL;
		assertEquals(SingleCode.CODE_PAY_CANCEL, pay("46005"));
		EgamePay.payResult = EgamePay.PAY_SUCCESS;
		assertEquals(SingleCode.CODE_PAY_SUCCESS, pay("46003"));
	}

	@Test
	public void anUnknownOperatorFailsWithoutABillingSdk() {
		activity = listener.startSdk();
		// Billing is set to succeed, so a failure here shows that no SDK was used.
		GameInterface.billingResult = 1;

		assertEquals(SingleCode.CODE_PAY_FAIL, pay("31026"));
		assertFalse(logged("GameInterface", "doBilling") || logged("UnicomUtils", "pay")
				|| logged("EgamePay", "pay"));
	}

	@Test
	public void payBeforeInitReportsInitFail() throws Exception {
		// With MergeSDK's state forgotten, a pay with a null activity reports CODE_INIT_FAIL and
		// adds no pay result.
		TestListener.forget(MergeSDK.class);
		SingleSDK.getInstance().setSDKListener(listener);

		new MergePay(null).pay(new PayParams());

		assertEquals(SingleCode.CODE_INIT_FAIL, listener.lastCode());
		assertTrue(listener.payResults.isEmpty());
	}
}
