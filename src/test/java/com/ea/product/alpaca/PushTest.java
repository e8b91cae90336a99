/*
 * Drives the local-push code under Robolectric: the engine helper that starts LocalPushService
 * with the game's stamina values, that service posting its heart notification when due,
 * CCNotifitionService showing queued messages whose time has come, and the token broadcast
 * receiver. The services post on their own timing rather than inside the call that starts them, so
 * each check polls the shadow NotificationManager through await instead of reading it once.
 */
package com.ea.product.alpaca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.talvetra.lib.Cocos2dxHelper;
import com.u8.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Robolectric's application; its NotificationManager shadow keeps every posted notification by
	 * id, which is what await reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** The notification with that id once it is posted, waiting up to the given ms; null if none. */
	private Notification await(int id, long ms) throws InterruptedException {
		// Polls every 50 ms until the deadline. A zero or negative ms runs no loop pass and leaves
		// only the lookup below.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (shadowOf(notifications).getNotification(id) != null) {
				break;
			}
		}
		// Looked up once more after the loop, so a notification posted right at the deadline still
		// counts.
		return shadowOf(notifications).getNotification(id);
	}

	@Test
	public void localPushStartsTheServiceThatPostsTheHeartNotificationWhenDue() throws Exception {
		alpaca game = Game.launch();

		// Arguments are showheart, strength 4, recover 161, sys 160 and limit 5; the extras
		// checked below must carry each of them.
		Cocos2dxHelper.AndroidStartLocalPush(true, 4, 161, 160, 5);
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(LocalPushService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("showheart", false));
		assertEquals(4, started.getIntExtra("strength", 0));
		assertEquals(161, started.getIntExtra("recover", 0));
		assertEquals(160, started.getIntExtra("sys", 0));
		assertEquals(5, started.getIntExtra("strengthlimite", 0));

		// created first, as Android does, the service schedules from the values its start command
		// stored: one heart, due in 161 - 160 s
		long start = System.currentTimeMillis();
		// startCommand(0, 1) is flags 0 and start id 1.
		Robolectric.buildService(LocalPushService.class, started).create().startCommand(0, 1);
		// The heart is due 1 s after start, so nothing may appear in the first 500 ms; the next
		// await allows 3 s more.
		assertNull(await(1001, 500));
		Notification heart = await(1001, 3000);
		assertTrue(heart.when >= start + 1000);
		assertEquals(app.getString(R.string.push_heart), heart.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The test expects that after a start with an empty intent, which is then destroyed, and a
		// second such start, notification 1001 is gone within 500 ms.
		Robolectric.buildService(LocalPushService.class, new Intent()).create().startCommand(0, 2).destroy();
		Robolectric.buildService(LocalPushService.class, new Intent()).create().startCommand(0, 3);
		assertNull(await(1001, 500));
	}

	@Test
	public void aDueMessageIsShownAndALaterOneWaits() throws Exception {
		// The message list is static and lives on across tests in the same JVM, so it is emptied
		// first.
		CCNotifitionService.mMessageList.clear();
		// One message is due 1 s ago, and the other 3600000 ms, one hour, ahead.
		Intent due = new Intent().putExtra("com.ea.product.alpaca.message",
				new NotificationMessage("体力已满", System.currentTimeMillis() - 1000));
		Intent later = new Intent().putExtra("com.ea.product.alpaca.message",
				new NotificationMessage("明天见", System.currentTimeMillis() + 3600000));

		ServiceController<CCNotifitionService> service =
				Robolectric.buildService(CCNotifitionService.class, due).create().startCommand(0, 1);
		// The service posts under the id R.color.gc_green.
		Notification shown = await(R.color.gc_green, 3000);
		assertEquals("体力已满", shown.tickerText);
		// After the later message, the shown notification must be unchanged and that message must
		// stay queued, leaving a list size of 1.
		service.withIntent(later).startCommand(0, 2);
		Thread.sleep(1500);
		assertEquals("体力已满", shadowOf(notifications).getNotification(R.color.gc_green).tickerText);
		assertEquals(1, CCNotifitionService.mMessageList.size());

		// once destroyed, the service takes nothing more off the queue
		service.destroy();
		// Adding a due message at the head after destroy leaves the size at 2, which shows nothing
		// consumed it.
		CCNotifitionService.mMessageList.add(0, new NotificationMessage("再见", System.currentTimeMillis() - 1000));
		Thread.sleep(1500);
		assertEquals(2, CCNotifitionService.mMessageList.size());
	}

	@Test
	public void tokenReceiverPrintsItsLineOnABroadcast() throws Exception {
		// System.out is swapped for a capturing UTF-8 stream and restored in finally, so output
		// from later tests still reaches the console even if onReceive throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// delivered as Android does: the receiver the manifest declares for the intent, made anew
			Intent intent = new Intent(app, BroadcastReciverToken.class);
			// The receiver class comes from the package manager, so the manifest's declaration for
			// this intent is checked as well.
			String receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
			((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, intent);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("收到通知咯！！！！"));
	}
}
