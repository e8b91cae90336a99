package com.solvoza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the SDK vendor's HTTP servers: the data-collection API (heartbeat, fake_verify),
 * the referee's host list, and the file hosts (CA file, images). It serves every vendor host and
 * address: while it runs it is the JVM's proxy (http.proxyHost/http.proxyPort, and the same for
 * https), so each request line names the host asked for and nothing leaves 127.0.0.1. It gives no
 * tunnel, so an https request fails here.
 */
public class VendorServer implements HttpHandler {
	/** The fields each data-collection call needs, from the query or the form. */
	private static final Map<String, List<String>> FIELDS = Map.of(
			"/game/mch/dc/heartbeat", Arrays.asList("channelid", "uid", "appid", "gameid", "token", "ua"),
			"/game/mch/dc/fake_verify", Arrays.asList("channelid", "uid", "gameid", "token"));

	/** Hosts (with ":port" if any) that answer 503, as a host that is down. */
	public final Set<String> down = ConcurrentHashMap.newKeySet();
	/** Each request as "host/path?query form". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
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
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	public void stop() {
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(uri.getAuthority() + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
				+ " " + form);
		File file = new File(folder, path);
		int status = 200;
		String json = null;
		byte[] body = null;
		if (down.contains(uri.getAuthority())) {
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
