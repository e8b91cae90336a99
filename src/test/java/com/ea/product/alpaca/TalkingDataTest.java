/*
 * Launches the game, calls each TalkingDataHelper entry point once and compares the "TalkingData"
 * log lines, in order, with what each call should pass on. The device id from TalkingDataGA stands
 * as the account in the account and level lines.
 */
package com.ea.product.alpaca;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.talvetra.lib.TalkingDataHelper;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataTest {

	@Test
	public void helperCallsReachTheAnalyticsWithTheirValues() {
		alpaca game = Game.launch();
		String account = TalkingDataGA.getDeviceId(game);

		TalkingDataHelper.AndroidTalkingDataSetAccountName("alpaca01");
		TalkingDataHelper.AndroidTalkingDataSetLevel(7);
		TalkingDataHelper.AndroidTalkingDataChargeRequest("order1", "gem60", "CNY", "sms", 60, 6);
		TalkingDataHelper.AndroidTalkingDataChargeSuccess("order1");
		TalkingDataHelper.AndroidTalkingDataOnreward(50, "daily");
		TalkingDataHelper.AndroidTalkingDataOnPurchase("sword", 2, 120);
		TalkingDataHelper.AndroidTalkingDataOnUser("potion", 3);

		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			events.add(item.msg);
		}
		// The init line is logged during launch. Numbers come out as floats, and the charge
		// request reorders its values: ("order1", "gem60", "CNY", "sms", 60, 6) logs "order1 gem60
		// 6.0 CNY 60.0 40001D2", with "sms" absent.
		assertEquals(asList("init YOUR_TALKINGDATA_APP_ID 40001D2", "setAccount " + account,
				"setAccountName " + account + " alpaca01", "setLevel " + account + " 7",
				"onChargeRequest order1 gem60 6.0 CNY 60.0 40001D2", "onChargeSuccess order1", "onReward 50.0 daily",
				"onPurchase sword 2 120.0", "onUse potion 3"), events);
	}
}
