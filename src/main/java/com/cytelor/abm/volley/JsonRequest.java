/*
 * Wraps one Volley request queue for JSON GET calls and for reading JSON fields without throwing.
 * request builds a JsonUTF8Request with no body and a 10-second socket timeout, then queues it. On
 * a reply, rspOk reads errno and sends the body either to the listener's onErr or to its
 * onResponse. Transport failures go to the given error listener, or to a short toast in the
 * two-argument overload. The getJson helpers log and return a default when a key is missing or has
 * the wrong type.
 */
package com.cytelor.abm.volley;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cytelor.abm.R;
import com.cytelor.abm.rsp.Rsp;
import com.cytelor.abm.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {
	private RequestQueue mRequestQueue;
	private Context mContext;

	public JsonRequest(Context context) {
		mContext = context;

		mRequestQueue = Volley.newRequestQueue(context);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public void cancelAllQueue() {
		// Cancels only the requests in this queue whose tag is this JsonRequest instance.
		mRequestQueue.cancelAll(this);
	}

	public void clearCache() {
		Cache cache = mRequestQueue.getCache();
		if (cache != null) {
			cache.clear();
		}
	}

	private static final int SOCKET_TIMEOUT = 10000;

	public JsonUTF8Request request(String url,
								   final RspListener<JSONObject> rspListener,
								   Response.ErrorListener errListener) {
		JsonUTF8Request jr = new JsonUTF8Request(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// An errno of 0 or 6 reaches onResponse with the raw JSON; an errno of 3,
						// or a body with no errno (read as -1), goes to onErr.
						Rsp rsp = rspOk(response);
						if (rsp.err) {
							LogUtil.e("net errno=" + rsp.errno);
							rspListener.onErr(rsp);
						} else {
							rspListener.onResponse(response);
						}
					}
				}, errListener);

		jr.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));

		mRequestQueue.add(jr);
		return jr;
	}

	public JsonUTF8Request request(String url,
								   final RspListener<JSONObject> rspListener) {
		// A failed transport only shows the retry toast, and rspListener gets neither callback.
		return this.request(url, rspListener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, R.string.network_err_retry,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * errno -1 and 1 to 5 count as errors, every other value as success.
	 */
	public Rsp rspOk(JSONObject json) {
		Rsp rsp = new Rsp();
		rsp.err = true;
		rsp.errno = rspErrno(json);
		if (rsp.errno != -1
				&& rsp.errno != 1
				&& rsp.errno != 2
				&& rsp.errno != 3
				&& rsp.errno != 4
				&& rsp.errno != 5) {
			rsp.err = false;
		}

		return rsp;
	}

	public int rspErrno(JSONObject json) {
		// -1 is returned when the key is absent, is not an int, or json itself is null, since any
		// Exception is caught.
		int errno = -1;
		try {
			errno = json.getInt("errno");
		} catch (Exception e) {
			LogUtil.e("get errno", e);
		}

		return errno;
	}

	public String getJsonString(JSONObject json, String key) {
		// Each getJson helper returns its default (empty string, 0, false or null) on a
		// JSONException, so callers of the object and array forms must check for null.
		String s = "";
		try {
			s = json.getString(key);
		} catch (JSONException e) {
			LogUtil.e("get string " + key, e);
		}

		return s;
	}

	public int getJsonInt(JSONObject json, String key) {
		int n = 0;
		try {
			n = json.getInt(key);
		} catch (JSONException e) {
			LogUtil.e("get int " + key, e);
		}

		return n;
	}

	public boolean getJsonBoolean(JSONObject json, String key) {
		boolean b = false;
		try {
			b = json.getBoolean(key);
		} catch (JSONException e) {
			LogUtil.e("get boolean " + key, e);
		}

		return b;
	}

	public JSONObject getJsonObj(JSONObject json, String key) {
		JSONObject obj = null;
		try {
			obj = json.getJSONObject(key);
		} catch (JSONException e) {
			LogUtil.e("get obj " + key, e);
		}

		return obj;
	}

	public JSONArray getJsonArray(JSONObject js, String key) {
		JSONArray array = null;
		try {
			array = js.getJSONArray(key);
		} catch (JSONException e) {
			LogUtil.e("get array " + key, e);
		}
		return array;
	}

	/**
	 * In the index form, an index out of range or an element that is not an object also yields
	 * null.
	 */
	public JSONObject getJsonObj(JSONArray ja, int i) {
		JSONObject obj = null;
		try {
			obj = ja.getJSONObject(i);
		} catch (JSONException e) {
			LogUtil.e("get obj ", e);
		}

		return obj;
	}
}
