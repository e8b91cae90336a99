package com.solvoza.sdk.utils;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log under one tag: the given string, or the given
 * object's class name.
 */
public class Log4Android {
	private String tag;

	public Log4Android(Object owner) {
		if (owner instanceof String) {
			tag = (String) owner;
		} else {
			tag = owner.getClass().getSimpleName();
		}
	}

	public void i(Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
