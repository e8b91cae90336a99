/*
 * Logs in through SingleSDK to start HeartBeatManager's repeating runner, then checks that the
 * runner stops on screen off, restarts on screen on, reschedules itself after a server error, and
 * stops for good once the token is empty. The runner is read by reflection, and a null one means
 * the heart beat is stopped. Teardown stops the heart beat and clears the login, since both
 * outlive the test.
 */
package com.solvoza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;

import com.solvoza.stub.VendorServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * HeartBeatManager's holder registers the screen receiver on first use, so one test uses it,
 * after SingleSDK.init.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private VendorServer server;

	@Before
	public void start() throws Exception {
		// 600 is passed to VendorServer with the folder it serves.
		server = new VendorServer(served.getRoot(), 600);
	}

	@After
	public void stop() throws Exception {
		HeartBeatManager.getInstance().stopHeartBeat();
		server.stop();
		SingleSDK.getInstance().setLoginResult(null);
	}

	@Test
	public void loginStartsTheHeartBeatWhichStopsOnTheScreenAndOnServerErrors() throws Exception {
		Activity activity = new TestListener().startSdk();
		LoginResult login = new LoginResult("u1", "g1", "", "", "", "t1", "");
		SingleSDK.getInstance().setLoginResult(login);
		// The result is set on the SDK before onLoginResult, which starts the heart beat.
		SingleSDK.getInstance().onLoginResult(login);
		HeartBeatManager beat = HeartBeatManager.getInstance();
		assertNotNull(runner(beat));
		assertEquals("{\"ec\":0}", beat.sendHeartBeat());
		// the user id and token go over https
		assertTrue(server.requests.get(0).startsWith("https://api.sdk-host.example/game/mch/dc/heartbeat "));

		// Screen off clears the runner and screen on sets it again.
		screen(activity, Intent.ACTION_SCREEN_OFF);
		assertNull(runner(beat));
		screen(activity, Intent.ACTION_SCREEN_ON);
		Runnable runner = runner(beat);
		server.down.add("api.sdk-host.example");
		runner.run();
		// A failed beat replaces the runner with a new instance rather than stopping.
		assertNotSame(runner, runner(beat));

		server.down.clear();
		login.setToken("");
		runner(beat).run();
		// An empty token stops the runner, and a later screen on does not bring it back.
		assertNull(runner(beat));
		screen(activity, Intent.ACTION_SCREEN_ON);
		assertNull(runner(beat));

		// With no running processes listed, sendHeartBeat returns "" and sends no request.
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
		int requests = server.requests.size();
		assertEquals("", beat.sendHeartBeat());
		assertEquals(requests, server.requests.size());
	}

	private static Runnable runner(HeartBeatManager beat) {
		return ReflectionHelpers.getField(beat, "heartBeatRunner");
	}

	private static void screen(Activity activity, String action) {
		activity.sendBroadcast(new Intent(action));
		// The main looper is idled so the registered receiver has handled the broadcast before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
