package com.solvoza.sdk;

import static com.solvoza.sdk.TestListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.solvoza.sdk.components.SingleStatistics;
import com.solvoza.sdk.utils.DeviceIdUtils;
import com.solvoza.sdk.utils.FileUtils;
import com.solvoza.sdk.utils.Utils;
import com.solvoza.stub.VendorServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Statistics, device id and Volley against the vendor's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	/**
	 * Plain http, so Volley's POSTs go through the server's http proxy port to its fake_verify
	 * handler. That handler answers {"ec":0} only when channelid, uid, gameid and token are all
	 * non-empty.
	 */
	private static final String VERIFY = "http://api.sdk-host.example/game/mch/dc/fake_verify";
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private VendorServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		// 600 is the interval the /hosts list reports; no host rows are given, so that list is
		// empty.
		server = new VendorServer(served.getRoot(), 600);
		activity = new TestListener().startSdk();
	}

	@After
	public void stop() throws Exception {
		server.stop();
		// The SDK is a singleton that outlives each test, so the login is cleared for the next
		// one.
		SingleSDK.getInstance().setLoginResult(null);
	}

	@Test
	public void gameServerIsVerifiedOnlyWithAGameId() throws Exception {
		LoginResult login = new LoginResult("u1", "", "", "", "", "t1", "");
		SingleSDK.getInstance().setLoginResult(login);
		SingleStatistics.getInstance().setGameServer(null, activity);
		// With an empty game id, setGameServer sends no request at all.
		assertTrue(server.requests.isEmpty());

		login.setGameId("g1");
		SingleStatistics.getInstance().setGameServer(null, activity);
		// The logged {"ec":0} shows the form carried all four fields. The request is recorded as
		// https with no query, since the space follows the path directly.
		await(() -> logged("SingleStatistics", "Result : {\"ec\":0}"));
		assertEquals(1, server.requests.size());
		assertTrue(server.requests.get(0).startsWith("https://api.sdk-host.example/game/mch/dc/fake_verify "));
	}

	@Test
	public void deviceIdFileIsWrittenEncodedWhenStorageIsMounted() throws Exception {
		SingleSDK.getInstance().setLoginResult(new LoginResult("u1", "g1", "", "", "", "t1", ""));
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"moresdk/appid1duoqudao/xxxa");
		// With storage removed, the constructor must write no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		new DeviceIdUtils(activity);
		assertFalse(file.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceIdUtils ids = new DeviceIdUtils(activity);
		// The file holds the id encoded once more: decoding its text gives getDeviceIdFile, and
		// decoding that gives "cmgame", "u1" and "g1" joined.
		assertEquals(ids.getDeviceIdFile(), Utils.L1Decrypt(FileUtils.readStr(file), 23));
		assertEquals("cmgameu1g1", Utils.L1Decrypt(ids.getDeviceIdFile(), 23));
	}

	@Test
	public void volleyRequestsReachTheirListeners() throws Exception {
		// Only a.json and a 3x2 PNG are served, so the later GET of b.json gets a 404 and goes to
		// the error listener.
		Files.writeString(served.newFile("a.json").toPath(), "{}");
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", served.newFile("a.png"));
		Map<String, String> form = Map.of("channelid", "cmgame", "uid", "u1", "gameid", "g1", "token", "t1");
		List<Bitmap> images = new ArrayList<Bitmap>();
		MomoVolleyErrorListener error = new MomoVolleyErrorListener();
		VolleyUtil volley = new VolleyUtil(activity);
		volley.volleyStringRequestGet("http://img.sdkvendor.example/a.json", new MomoVolleyResponseListener.StringListener(), error);
		volley.volleyStringQuestPost(VERIFY, form, new MomoVolleyResponseListener.StringListener(), error);
		volley.volleyJsonObjectQuestGet("http://referee.sdkvendor.example/hosts", new MomoVolleyResponseListener.JSONObjectListener(), error);
		volley.volleyJsonObjectQuestPost(VERIFY, form, new MomoVolleyResponseListener.JSONObjectListener(), error);
		volley.volleyImageRequestGet("http://img.sdkvendor.example/a.png", null, images::add, error);
		volley.volleyStringRequestGet("http://img.sdkvendor.example/b.json", new MomoVolleyResponseListener.StringListener(), error);

		// Waits for the one image, the four non-image successes logged under MomoResponseListener,
		// and the error for b.json.
		await(() -> images.size() == 1 && ShadowLog.getLogsForTag("MomoResponseListener").size() == 4
				&& logged("MomoErrorListener", "服务异常"));
		assertEquals(3, images.get(0).getWidth());
		// both POSTs send the form
		assertEquals(2, ShadowLog.getLogsForTag("MomoResponseListener").stream()
				.filter(item -> item.msg.equals("resultStr:{\"ec\":0}")).count());
		// The JSON GET of /hosts returns the constructor's interval first, as
		// {"interval":600,"hosts":[]}.
		assertTrue(logged("MomoResponseListener", "resultStr:{\"interval\":600"));
	}

	/** Waits for what other threads do, running what they post to the main thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds; on timeout it returns quietly and the
		// assertions that follow fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			// Runs what worker threads posted to the main looper, so callbacks delivered there
			// happen while the test waits.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
