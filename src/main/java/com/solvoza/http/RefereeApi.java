package com.solvoza.http;

import com.solvoza.exception.MDKException;
import com.solvoza.sdk.utils.SDKTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The referee: the server that hands out the host list, and the downloads RefereeHostManager
 * queues.
 */
class RefereeApi extends BaseAPI {
	private static RefereeApi instance;

	static RefereeApi getInstance() {
		if (instance == null) {
			instance = new RefereeApi();
		}
		return instance;
	}

	/**
	 * Reads {"interval":600,"hosts":[{"host":..,"type":..,"scount":..,"ctmax":..,"ip":[..]}]};
	 * the interval goes into the given AtomicInteger. A body without "hosts" throws JSONException.
	 */
	List<ApiHost> fetchHosts(AtomicInteger interval) throws MDKException, JSONException {
		JSONObject json = new JSONObject(doGet("http://referee.sdkvendor.example/hosts", null));
		interval.set(json.optInt("interval"));
		JSONArray hosts = json.getJSONArray("hosts");
		List<ApiHost> list = new ArrayList<ApiHost>();
		for (int i = 0; i < hosts.length(); i++) {
			JSONObject hostJson = hosts.getJSONObject(i);
			ApiHost apiHost = new ApiHost(hostJson.optString("host"));
			apiHost.setHostType(hostJson.optInt("type"));
			apiHost.setCount(hostJson.optInt("scount"));
			apiHost.setCtMax(hostJson.optLong("ctmax"));
			String[] ips = toJavaArray(hostJson.optJSONArray("ip"));
			IpHost[] ipHosts = new IpHost[ips.length];
			for (int j = 0; j < ips.length; j++) {
				ipHosts[j] = new IpHost(ips[j], 0);
			}
			apiHost.setIpHosts(ipHosts);
			list.add(apiHost);
		}
		return list;
	}

	/**
	 * Saves the file under the name in the activity's files folder; a failure is only logged.
	 */
	void downloadFile(String url, String fileName) {
		try {
			downloadFile(url, new File(SDKTools.activity.getFilesDir(), fileName));
		} catch (MDKException e) {
			log.e(e);
		}
	}
}
