/*
 * Wraps one Volley RequestQueue, created per instance from the given context, and offers GET and
 * POST helpers for string, JSON and image responses. Each helper builds a request, turns off
 * Volley's response cache and enqueues it. Results come back only through the supplied listener
 * and error listener.
 */
package com.solvoza.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solvoza.sdk.utils.Log4Android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class VolleyUtil {

	private static Log4Android log = new Log4Android("VolleyUtil");

	RequestQueue mRequestQueue = null;

	public VolleyUtil(Context mContext) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}
	}

	public void volleyStringRequestGet(String mUrl,
			Response.Listener<String> mResponseListener,
			Response.ErrorListener mErrorListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				mUrl, mResponseListener, mErrorListener);
		// With caching on, a repeated GET to the same URL could be answered from Volley's cache
		// instead of the network.
		stringRequest.setShouldCache(false);
		mRequestQueue.add(stringRequest);
	}

	public void volleyStringQuestPost(String url,
			final Map<String, String> mMap,
			Response.Listener<String> mResponseListener,
			Response.ErrorListener mErrorListener) {
		log.i("urlString: " + url +" "+mMap);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, mResponseListener, mErrorListener) {
			// For a StringRequest, Volley form-encodes this map as the POST body.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return mMap;
			};
		};
		stringRequest.setShouldCache(false);
		mRequestQueue.add(stringRequest);
	}

	public void volleyJsonObjectQuestGet(String url,
			Response.Listener<JSONObject> mResponseListener,
			Response.ErrorListener mErrorListener) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null, mResponseListener,
				mErrorListener);
		jsonObjectRequest.setShouldCache(false);
		mRequestQueue.add(jsonObjectRequest);
	}

	public void volleyJsonObjectQuestPost(String mUrl,
			final Map<String, String> mMap,
			Response.Listener<JSONObject> mResponseListener,
			Response.ErrorListener mErrorListener) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, mUrl, null, mResponseListener,
				mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return mMap;
			};

			// JsonRequest sends its JSON body, never getParams: the form is sent here
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
			}

			@Override
			public byte[] getBody() {
				// For example, {"a": "x y"} becomes "a=x+y&"; every pair ends in '&', including
				// the last. A null key or value makes URLEncoder throw.
				StringBuilder body = new StringBuilder();
				try {
					for (Map.Entry<String, String> entry : mMap.entrySet()) {
						body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
								.append(URLEncoder.encode(entry.getValue(), getParamsEncoding())).append('&');
					}
					return body.toString().getBytes(getParamsEncoding());
				} catch (UnsupportedEncodingException e) {
					// Wrapped because this getBody override cannot declare a checked exception.
					throw new RuntimeException(e);
				}
			}
		};
		jsonObjectRequest.setShouldCache(false);
		mRequestQueue.add(jsonObjectRequest);
	}

	public void volleyImageRequestGet(String mUrl, ImageView mImageView,
			Response.Listener<Bitmap> mResponseListener,
			Response.ErrorListener mErrorListener) {
		// Max width and height of 0 let Volley decode the image at full size; RGB_565 uses two
		// bytes per pixel and drops alpha.
		ImageRequest imageRequest = new ImageRequest(mUrl, mResponseListener,
				0, 0, Bitmap.Config.RGB_565, mErrorListener);
		imageRequest.setShouldCache(false);
		mRequestQueue.add(imageRequest);
	}

}
