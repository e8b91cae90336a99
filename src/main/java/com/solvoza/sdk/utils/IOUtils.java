package com.solvoza.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
	/**
	 * Closes the stream if there is one; a failure to close is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
