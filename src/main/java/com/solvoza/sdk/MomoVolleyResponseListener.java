/*
 * Groups two Volley success listeners, one for string responses and one for JSON responses. Both
 * share one static logger and only log the response; the abstract outer class just holds them.
 */
package com.solvoza.sdk;

import com.android.volley.Response;
import com.solvoza.sdk.utils.Log4Android;

import org.json.JSONObject;

abstract class MomoVolleyResponseListener {
	

	private static Log4Android log = new Log4Android("MomoResponseListener");

	public static class StringListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			log.i("resultStr:" + response);
		}
	}

	public static class JSONObjectListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			log.i("resultStr:" + response);
		}
	}

}
