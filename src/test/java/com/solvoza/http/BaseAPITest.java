/*
 * Runs BaseAPI's POST, GET and download calls against a local VendorServer, which serves the
 * temporary folder's files and records each request line, and can answer 503 for any host placed
 * in its down set. It also drives RefereeHostManager's failover. Failed requests to a host move
 * later requests through the IPs of its saved config, five failures spread over more than two
 * minutes fetch and save the host list, and a missing CA file queues a download. Both managers are
 * singletons, so setup and teardown reset RefereeHostManager's instance and the SDK's login
 * result.
 */
package com.solvoza.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solvoza.exception.MDKException;
import com.solvoza.exception.MDKHttpStatusException;
import com.solvoza.sdk.LoginResult;
import com.solvoza.sdk.SingleSDK;
import com.solvoza.sdk.utils.FileUtils;
import com.solvoza.sdk.utils.Utils;
import com.solvoza.stub.VendorServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * BaseAPI through HttpClient, and the host failover, against the vendor's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAPITest {
	private static final String VERIFY = "http://api.sdk-host.example/game/mch/dc/fake_verify";
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	/**
	 * An empty anonymous subclass gives an instance for the instance methods.
	 */
	private final BaseAPI api = new BaseAPI() {
	};
	private VendorServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		server = new VendorServer(served.getRoot(), 600,
				new String[] {"m.sdkvendor.example", "1", "3", "5000", "198.51.100.1", "198.51.100.2"});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SingleSDK.getInstance().init("appid1", "http://localhost/", "scheme", activity);
		// Clearing the singleton makes each test build a fresh manager that holds no hosts or
		// failure counts from an earlier test.
		ReflectionHelpers.setStaticField(RefereeHostManager.class, "instance", null);
		// a.json holds "{}", the body that get and the GET check read.
		Files.writeString(served.newFile("a.json").toPath(), "{}");
	}

	@After
	public void stop() throws Exception {
		server.stop();
		// The login result lives on the SingleSDK singleton, so it is cleared for the next test.
		SingleSDK.getInstance().setLoginResult(null);
	}

	@Test
	public void postAndGetGiveTheBodyAndFailuresComeAsMdkExceptions() throws Exception {
		// An empty form fails with the server's error, whose code 30101 leads the message.
		assertEquals("30101 缺少参数channelid",
				assertThrows(MDKException.class, () -> api.doPost(VERIFY, Map.of())).getMessage());
		Map<String, String> form = Map.of("channelid", "cmgame", "uid", "u1", "gameid", "g1", "token", "t1");
		assertEquals("{\"ec\":0}", api.doPost(VERIFY, form));
		assertEquals("{}", api.doGet("http://img.sdkvendor.example/a.json", null));

		Files.writeString(served.newFile("a.txt").toPath(), "text");
		// A served .txt file is not returned as a body; it fails with error code 40104.
		assertEquals(40104, assertThrows(MDKException.class,
				() -> api.doGet("http://img.sdkvendor.example/a.txt", null)).getErrorCode());
		// A down host is answered with 503, which comes back as an MDKHttpStatusException whose
		// message ends in the status.
		server.down.add("api.sdk-host.example");
		assertTrue(assertThrows(MDKHttpStatusException.class, () -> api.doPost(VERIFY, form))
				.getMessage().endsWith("(503)"));
	}

	@Test
	public void postWithTokenNeedsTheLoginTokenAndSendsItInTheQuery() throws Exception {
		SingleSDK.getInstance().setLoginResult(new LoginResult());
		// A login result with no token fails with 40102 before anything is sent.
		assertEquals(40102, assertThrows(MDKException.class, () -> api.doPostWithToken(VERIFY, null)).getErrorCode());

		SingleSDK.getInstance().setLoginResult(new LoginResult("u1", "g1", "", "", "", "t 1", ""));
		Map<String, String> form = new HashMap<String, String>(Map.of("channelid", "cmgame", "uid", "u1", "gameid", "g1"));
		assertEquals("{\"ec\":0}", api.doPostWithToken("http://api.sdk-host.example/game/mch/dc/heartbeat", form));
		// The token "t 1" is form-encoded as "t+1"; the trailing space marks the end of the
		// request target in the recorded line.
		assertTrue(server.requests.get(0).contains("/heartbeat?appid=appid1&token=t+1 "));
	}

	@Test
	public void downloadsWriteTheFileAndDecodeThePicture() throws Exception {
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", served.newFile("a.png"));
		File file = new File(activity.getFilesDir(), "a.png");
		BaseAPI.downloadFile("http://img.sdkvendor.example/a.png", file);
		assertArrayEquals(Files.readAllBytes(new File(served.getRoot(), "a.png").toPath()), Files.readAllBytes(file.toPath()));

		Bitmap bitmap = BaseAPI.downloadImage("http://img.sdkvendor.example/a.png");
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
	}

	@Test
	public void failuresTurnTheSavedHostThroughItsIpsAndASuccessResetsTheCount() throws Exception {
		String config = "[{\"imj\":[8080]},{\"host\":\"m.sdkvendor.example\",\"scount\":2,"
				+ "\"ip\":[\"203.0.113.30\",\"203.0.113.31:81\"]}]";
		// The config, encrypted and stored under 445999, gives ports [8080] and a host with scount
		// 2 and two IPs.
		FileUtils.writeStr(new File(activity.getFilesDir(), "445999"), Utils.L1Encrypt(config, 445999));
		List<String> hosts = new ArrayList<String>();
		server.down.add("m.sdkvendor.example");
		hosts.add(get("m.sdkvendor.example"));
		server.down.clear();
		hosts.add(get("m.sdkvendor.example"));
		server.down.addAll(Arrays.asList("m.sdkvendor.example", "203.0.113.30", "203.0.113.31:81"));
		for (int i = 0; i < 6; i++) {
			hosts.add(get("m.sdkvendor.example"));
		}
		server.down.clear();
		hosts.add(get("m.sdkvendor.example"));

		// Trace: one failure then a success stay on the host, since the success resets the count.
		// With all three down, each address takes two failed requests (scount 2), giving host,
		// host, .30, .30, .31:81, .31:81, and the next request goes to the host again.
		assertEquals(Arrays.asList("m.sdkvendor.example", "m.sdkvendor.example", "m.sdkvendor.example",
				"m.sdkvendor.example", "203.0.113.30", "203.0.113.30", "203.0.113.31:81", "203.0.113.31:81",
				"m.sdkvendor.example"), hosts);
		// The ports come from the config's "imj" entry.
		assertEquals(8080, ((int[]) ReflectionHelpers.getField(RefereeHostManager.getInstance(), "ports"))[0]);
	}

	@Test
	public void fiveFailuresOverTwoMinutesFetchAndSaveTheRefereesHosts() throws Exception {
		RefereeHostManager manager = RefereeHostManager.getInstance();
		manager.setPorts(new int[] {8080});
		server.down.addAll(Arrays.asList("www.sdkvendor.example", "203.0.113.10"));
		get("www.sdkvendor.example");
		// Backdating startTime by three minutes spreads this host's five failures over more than
		// two minutes.
		ReflectionHelpers.setField(manager.getHost("www.sdkvendor.example"), "startTime",
				System.currentTimeMillis() - 3 * 60 * 1000);
		for (int i = 0; i < 4; i++) {
			get("www.sdkvendor.example");
		}
		// Shutting down and awaiting the executor lets the queued fetch finish before its results
		// are read.
		manager.executor.shutdown();
		manager.executor.awaitTermination(10, TimeUnit.SECONDS);

		assertEquals(600, activity.getSharedPreferences("referee_prefrence", 0).getLong("refereeupdateinterval", 0));
		String saved = Utils.L1Decrypt(FileUtils.readStr(new File(activity.getFilesDir(), "445999")), 445999);
		assertTrue(saved, saved.contains("\"imj\":[8080]"));
		ReflectionHelpers.setStaticField(RefereeHostManager.class, "instance", null);
		// A fresh manager reading the saved file must hold the fetched IPs.
		RefereeHostManager.getInstance().init();
		assertEquals("198.51.100.2", RefereeHostManager.getInstance().getHost("m.sdkvendor.example").getIpHosts()[1].ip);
	}

	@Test
	public void caFileIsGivenFromTheFilesFolderOrItsDownloadIsQueued() throws Exception {
		RefereeHostManager manager = RefereeHostManager.getInstance();
		// No CA file yet, so null is returned and one download task is queued.
		assertNull(manager.getCaFile());
		assertEquals(1, manager.executor.getTaskCount());

		File ca = new File(activity.getFilesDir(), "SdkRootCA.der");
		Files.writeString(ca.toPath(), "ca");
		assertEquals(ca, manager.getCaFile());
		// Once the file exists it is returned and no second task is queued.
		assertEquals(1, manager.executor.getTaskCount());
	}

	@Test
	public void connectionsRecordedFromManyThreadsAreEachCounted() throws Exception {
		RefereeHostManager manager = RefereeHostManager.getInstance();
		ApiHost host = new ApiHost("m.sdkvendor.example");
		List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();
		// openConnection only creates the object, so 8000 connections cost no traffic. Four
		// threads record 2000 each, and every one must then be found by onRequestFinished.
		for (int i = 0; i < 8000; i++) {
			connections.add((HttpURLConnection) new URL("http://m.sdkvendor.example/a.json").openConnection());
		}
		ExecutorService threads = Executors.newFixedThreadPool(4);
		for (int t = 0; t < 4; t++) {
			List<HttpURLConnection> share = connections.subList(t * 2000, t * 2000 + 2000);
			threads.execute(() -> share.forEach(connection -> manager.recordConnection(connection, host)));
		}
		threads.shutdown();
		threads.awaitTermination(10, TimeUnit.SECONDS);
		for (HttpURLConnection connection : connections) {
			assertTrue(manager.onRequestFinished(connection, 2));
		}
	}

	/** GETs a.json from the host, and gives the host the request went to. */
	private String get(String host) {
		// A down host throws, and the exception is dropped so the address tried can still be read.
		try {
			api.doGet("http://" + host + "/a.json", null);
		} catch (MDKException e) {
			// the host is down
		}
		String request = server.requests.get(server.requests.size() - 1);
		return URI.create(request.split(" ")[0]).getAuthority();
	}
}
