package com.solvoza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the SDK vendor's HTTP servers: the data-collection API (heartbeat, fake_verify),
 * the referee's host list, and the file hosts (CA file, images). It serves every vendor host and
 * address: while it runs it is the JVM's proxy (http.proxyHost/http.proxyPort, and the same for
 * https), so each request line names the host asked for and nothing leaves 127.0.0.1. An https
 * request's tunnel leads to its own https server, whose certificate names the data-collection host
 * alone and which the JVM trusts while it runs; https to another host fails here.
 */
public class VendorServer implements HttpHandler {
	/** The fields each data-collection call needs, from the query or the form. */
	private static final Map<String, List<String>> FIELDS = Map.of(
			"/game/mch/dc/heartbeat", Arrays.asList("channelid", "uid", "appid", "gameid", "token", "ua"),
			"/game/mch/dc/fake_verify", Arrays.asList("channelid", "uid", "gameid", "token"));

	/** Hosts (with ":port" if any) that answer 503, as a host that is down. */
	public final Set<String> down = ConcurrentHashMap.newKeySet();
	/** Each request as "scheme://host/path?query form". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private static SSLContext ssl;
	private final HttpServer server;
	private final HttpsServer secure;
	private final ServerSocket tunnel;
	private final SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
	private final File folder;
	private final int interval;
	private final String[][] hosts;

	/**
	 * Serves files from the folder, and the host list of the rows {host, type, scount, ctmax, ip...}
	 * with the refresh interval.
	 */
	public VendorServer(File folder, int interval, String[]... hosts) throws IOException {
		this.folder = folder;
		this.interval = interval;
		this.hosts = hosts;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		secure.createContext("/", this);
		secure.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				Socket client = tunnel.accept();
				daemon(() -> join(client));
			}
		});
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl().getSocketFactory());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	public void stop() throws IOException {
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		tunnel.close();
		server.stop(0);
		secure.stop(0);
	}

	/**
	 * A key and certificate for the data-collection host, made once by the JDK's keytool; the
	 * context serves them and trusts only them.
	 */
	private static synchronized SSLContext ssl() throws IOException {
		if (ssl == null) {
			try {
				File store = File.createTempFile("vendor", ".p12");
				store.delete();
				char[] password = "vendor".toCharArray();
				new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", store.getPath(), "-storepass", "vendor", "-alias", "vendor",
						"-keyalg", "RSA", "-dname", "CN=api.sdk-host.example",
						"-ext", "SAN=dns:api.sdk-host.example").inheritIO().start().waitFor();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, password);
				}
				store.delete();
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, password);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				ssl = SSLContext.getInstance("TLS");
				ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return ssl;
	}

	/** Answers the CONNECT that opens an https request, then joins its client to the https server. */
	private void join(Socket client) throws IOException {
		try (Socket https = new Socket("127.0.0.1", secure.getAddress().getPort()); client) {
			InputStream in = client.getInputStream();
			// the request's head ends with an empty line: four CR and LF in a row
			for (int c, crlf = 0; crlf < 4 && (c = in.read()) != -1;) {
				crlf = c == '\r' || c == '\n' ? crlf + 1 : 0;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> in.transferTo(https.getOutputStream()));
			https.getInputStream().transferTo(client.getOutputStream());
		}
	}

	private interface Job {
		void run() throws IOException;
	}

	/** Runs the job on a thread of its own, until it ends or its socket closes. */
	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the socket closed
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		boolean https = exchange instanceof HttpsExchange;
		// an https request names its host in the Host header
		String host = https ? exchange.getRequestHeaders().getFirst("Host") : uri.getAuthority();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add((https ? "https://" : "http://") + host + path
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + form);
		File file = new File(folder, path);
		int status = 200;
		String json = null;
		byte[] body = null;
		if (down.contains(host)) {
			status = 503;
		} else if (FIELDS.containsKey(path) && "POST".equals(exchange.getRequestMethod())) {
			json = verify(FIELDS.get(path), uri.getRawQuery() + "&" + form);
		} else if (path.equals("/hosts")) {
			json = hostList();
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
		}
		if (json != null) {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			body = json.getBytes(StandardCharsets.UTF_8);
		} else if (status != 200) {
			// an error page, as a real server sends
			body = ("HTTP " + status).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** {"ec":0}, or 30101 naming the first field that is missing or empty. */
	private static String verify(List<String> names, String params) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : params.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				fields.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String answer = "{\"ec\":0}";
		for (String name : names) {
			if (fields.get(name) == null || fields.get(name).isEmpty()) {
				answer = "{\"ec\":30101,\"em\":\"缺少参数" + name + "\"}";
				break;
			}
		}
		return answer;
	}

	private String hostList() {
		try {
			JSONArray list = new JSONArray();
			for (String[] row : hosts) {
				list.put(new JSONObject().put("host", row[0]).put("type", Integer.parseInt(row[1]))
						.put("scount", Integer.parseInt(row[2])).put("ctmax", Long.parseLong(row[3]))
						.put("ip", new JSONArray(Arrays.asList(row).subList(4, row.length))));
			}
			return new JSONObject().put("interval", interval).put("hosts", list).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
