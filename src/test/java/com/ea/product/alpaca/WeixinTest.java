/*
 * Checks that sharing through Cocos2dxHelper starts an activity aimed at the WeChat package only
 * once that package is installed, with the scene, texts, paths and thumbnail as extras. It also
 * checks that WXEntryActivity finishes for each answer code it receives and passes the engine one
 * share callback for each of three of them.
 */
package com.ea.product.alpaca;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ea.product.alpaca.wxapi.WXEntryActivity;
import com.talvetra.lib.Cocos2dxHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinTest {

	@Test
	public void shareSendsTheMessageToWeChatForItsScene() {
		alpaca game = Game.launch();
		// With the package not installed, the share starts nothing and the install check is false.
		Cocos2dxHelper.AndroidWeixinShareToWXPY(2, "来玩吧", "alpaca", "http://localhost/page", null);
		assertFalse(Cocos2dxHelper.AndroidWeixinIsInstallWeixin());
		assertNull(shadowOf(game).getNextStartedActivity());

		// Installing a bare PackageInfo with that package name is enough for both the install
		// check and the support check to pass.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(wechat);
		assertTrue(Cocos2dxHelper.AndroidWeixinIsInstallWeixin() && Cocos2dxHelper.AndroidWeixinIsSupportWeixin());

		Cocos2dxHelper.AndroidWeixinShareToWXPY(2, "来玩吧", "alpaca", "http://localhost/page", null);
		Intent toFriend = shadowOf(game).getNextStartedActivity();
		assertEquals("com.tencent.mm", toFriend.getPackage());
		// The friend share was called with 2 and yields scene 0; the moments share below, called
		// with 1, yields scene 1.
		assertEquals(0, toFriend.getIntExtra("scene", -1));
		assertEquals("http://localhost/page", toFriend.getStringExtra("webpageUrl"));
		assertEquals("alpaca", toFriend.getStringExtra("title"));
		assertEquals("来玩吧", toFriend.getStringExtra("description"));
		// A null thumbnail path gives no thumbData.
		assertNull(toFriend.getByteArrayExtra("thumbData"));

		// A real PNG from the app's resources, so a thumbnail can be read from it and thumbData is
		// present.
		String picture = new File("src/main/res/drawable/egame_sdk_icon_pay_alipay.png").getAbsolutePath();
		Cocos2dxHelper.AndroidWeixinShareToWXPYQ(1, "我的成绩", "alpaca", "/sdcard/score.png", picture);
		Intent toMoments = shadowOf(game).getNextStartedActivity();
		assertEquals(1, toMoments.getIntExtra("scene", -1));
		assertEquals("/sdcard/score.png", toMoments.getStringExtra("imagePath"));
		assertNotNull(toMoments.getByteArrayExtra("thumbData"));
	}

	@Test
	public void entryActivityReportsWeChatsAnswerAndFinishes() throws Exception {
		Game.launch();

		// Four codes go in and each activity must finish, but only three callbacks are expected,
		// so -3 reaches the engine with none.
		for (int answer : new int[] {0, -2, -4, -3}) {
			Intent intent = new Intent().putExtra("errCode", answer).putExtra("errStr", "");
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
		}
		assertEquals(asList("WeixinShareCallBack[true, 微信分享成功]", "WeixinShareCallBack[false, 取消微信分享]",
				"WeixinShareCallBack[false, 拒绝微信分享]"), Game.engine());
	}
}
