package com.solvoza.sdk;

import java.util.Map;

/**
 * Key/value settings read from the app's assets.
 */
public class SDKConfigData {
	private Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		this.configs = configs;
	}

	/**
	 * null when the key is absent.
	 */
	public String getString(String key) {
		return configs.get(key);
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}
}
