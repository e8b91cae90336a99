/*
 * Adds or updates one query parameter in a URL, URL-encoding the trimmed value as UTF-8.
 */
package com.solvoza.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UrlUtils {
	/**
	 * Appends the query parameter to the url, or replaces its value if the
	 * parameter is already present.
	 */
	public static String appendQueryParam(String url,
			String name, String value) {
		char delimiter = '?';
		// A null or blank value leaves the URL unchanged and does not remove an existing
		// parameter.
		if ((name == null) || (value == null)) {
			return url;
		}
		String encoded = value.trim();
		if (encoded.length() == 0) {
			return url;
		}

		try {
			encoded = URLEncoder.encode(encoded, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// falls back to the unencoded value
		}
		// The '?' is searched for only after the last '/'.
		int index = url.indexOf('?', url.lastIndexOf('/') + 1);
		if (index != -1) {
			delimiter = '&';
		}
		int start;
		int eqIndex;
		do {
			if (index == -1) {
				StringBuilder builder = new StringBuilder(url);
				builder.append(delimiter);
				builder.append(name);
				builder.append('=');
				builder.append(encoded);
				url = builder.toString();
				return url;
			}
			start = index + 1;
			eqIndex = url.indexOf('=', start);
			index = url.indexOf('&', start);
		} while ((eqIndex == -1)
				|| (!url.substring(start, eqIndex).equals(name)));
		if (index == -1) {
			index = url.length();
		}
		if (!url.substring(eqIndex + 1, index).equals(encoded)) {
			url = new StringBuilder(url).replace(eqIndex + 1, index,
					encoded).toString();
		}
		return url;
	}
}
