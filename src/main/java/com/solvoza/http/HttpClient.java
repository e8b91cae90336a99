package com.solvoza.http;

import com.solvoza.exception.MDKHttpStatusException;
import com.solvoza.sdk.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The SDK's HTTP requests. A host of RefereeHostManager's table is reached at its current address,
 * over https with the SDK's CA file, and the manager learns whether each request got through.
 * Time-outs, SSL and other I/O errors come up as themselves; a status outside 2xx throws
 * MDKHttpStatusException.
 */
class HttpClient {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Sends the form url-encoded. FileParam carries no file yet, so files are not sent.
	 */
	static byte[] post(String url, Map<String, String> form, FileParam[] files,
			Map<String, String> headers) throws Exception {
		StringBuilder body = new StringBuilder();
		if (form != null) {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				body.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return read(connect(url, headers, body.toString()));
	}

	static byte[] get(String url, Map<String, String> params, Map<String, String> headers)
			throws Exception {
		return read(openConnection(url, params, headers));
	}

	/**
	 * A connection whose status is already checked; the caller reads and disconnects it.
	 */
	static HttpURLConnection openConnection(String url, Map<String, String> params,
			Map<String, String> headers) throws Exception {
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				url = UrlUtils.appendQueryParam(url, entry.getKey(), entry.getValue());
			}
		}
		return connect(url, headers, null);
	}

	/**
	 * Opens the url at its host's current address, sends the body as a POST when there is one,
	 * and checks the status.
	 */
	private static HttpURLConnection connect(String url, Map<String, String> headers, String body)
			throws Exception {
		RefereeHostManager manager = RefereeHostManager.getInstance();
		manager.init();
		URL target = new URL(url);
		ApiHost apiHost = manager.getHost(target.getHost());
		if (apiHost != null && !apiHost.getCurrentHost().equals(target.getHost())) {
			target = new URL(target.getProtocol() + "://" + apiHost.getCurrentHost() + target.getFile());
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		manager.recordConnection(connection, apiHost);
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (apiHost != null && connection instanceof HttpsURLConnection) {
				trustCaFile((HttpsURLConnection) connection, manager.getCaFile());
			}
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new MDKHttpStatusException(status);
			}
		} catch (Exception e) {
			manager.onRequestFinished(connection, 2);
			connection.disconnect();
			throw e;
		}
		manager.onRequestFinished(connection, 1);
		return connection;
	}

	/**
	 * A host of the table is trusted through the SDK's CA file once it is there. Other hosts (the
	 * CA file's own download among them) keep the default trust.
	 */
	private static void trustCaFile(HttpsURLConnection connection, File caFile) throws Exception {
		if (caFile == null) {
			return;
		}
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, null);
		InputStream in = new FileInputStream(caFile);
		try {
			keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
		} finally {
			IOUtils.closeQuietly(in);
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, factory.getTrustManagers(), null);
		connection.setSSLSocketFactory(context.getSocketFactory());
	}

	private static byte[] read(HttpURLConnection connection) throws Exception {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			IOUtils.closeQuietly(in);
			connection.disconnect();
		}
	}
}
