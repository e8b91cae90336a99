/*
 * Volley error callback that only logs. Each of the three recognized error types writes one
 * Log4Android line and one Log.w line tagged CMDKMOMO, whose text starts with the matching client
 * code. Nothing is passed on to SingleSDK.
 */
package com.solvoza.sdk;

import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solvoza.sdk.utils.Log4Android;

public class MomoVolleyErrorListener implements Response.ErrorListener {

	private Log4Android log = new Log4Android("MomoErrorListener");

	private static final String TAG = "CMDKMOMO";

	public MomoVolleyErrorListener() {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// These are separate ifs rather than else-if, and an error of any other type logs nothing.
		if (error instanceof TimeoutError) {
			log.i("请求超时" + error);
			Log.w(TAG, "40210,\u7f03\ufffd\u7f01\ufffd\u7487\u950b\ufffd\ufffd\u74d2\ufffd\ufffd\ufffd\ufffd");
		}
		if (error instanceof NetworkError) {
			log.i("网络异常" + error);
			Log.w(TAG, "40200,\u7f03\ufffd\u7f01\ufffd\u5bee\ufffd\u752f\ufffd");
		}
		if (error instanceof ServerError) {
			log.i("服务异常" + error);
			Log.w(TAG, "40104,\ufffd\ufffd\ufffd\ufffd\ufffd\u2033\ufffd\u3129\ufffd\ufffd\u7487\ufffd");
		}
	}
}
