/*
 * Process-wide wrapper around one Volley RequestQueue, used to build form-encoded POST requests
 * whose outcome is handed to a WSRequestCallback. getWSPostRequest() only builds the request;
 * callers pass it to addToRequestQueue(), which applies the retry policy and enqueues it. On
 * success the body is wrapped in a StringReader and given to parser() and then finish(); on
 * failure error() receives -1, while missing connectivity gives -5 before any request is built.
 */
package com.melmelor.managers;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melmelor.module.R;
import com.melmelor.services.WSRequestCallback;
import com.melmelor.utils.CheckConnectivity;

import java.io.StringReader;
import java.util.Map;

public class WSRequestManager {
	private static final String TAG = WSRequestManager.class.getSimpleName();
	private static WSRequestManager instance;

	private Context context;
	private RequestQueue requestQueue;

	/**
	 * Synchronized so concurrent first calls cannot create two instances; the context argument is
	 * used only on the first call.
	 */
	public static synchronized WSRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new WSRequestManager(context);
		}
		return instance;
	}

	private WSRequestManager(Context context) {
		// The application context is kept so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
		this.requestQueue = getRequestQueue();
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			try {
				requestQueue = Volley.newRequestQueue(context);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		try {
			// A 10000 ms timeout with one retry and backoff multiplier 1.0, so the retry also
			// waits 10000 ms: about 20 s at worst before the error listener runs.
			req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			getRequestQueue().add(req);
		} catch (Exception e) {
			Log.e(TAG, "addToRequestQueue: ", e);
		}
	}

	/**
	 * Returns null in three cases: a null URL or callback (the callback is not notified), no
	 * connectivity (error(-5, ...) is called first), or a failure while building the request.
	 */
	public StringRequest getWSPostRequest(Context context, String urlAddress, final Map<String, String> requestParams, final WSRequestCallback callbackReadJson) {
		Log.e(TAG, "Calling post: " + urlAddress);

		if (urlAddress == null || callbackReadJson == null) {
			Log.e(TAG, "Url or callbackReadJson is null");
			return null;
		}

		//region checkVolleyConnectivity
		if (!CheckConnectivity.checkConnectivity(context)) {
			callbackReadJson.error(-5,
					context.getResources().getString(R.string.send_sos_no_internet));
			return (null);
		}
		//endregion

		try {
			StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAddress,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e(TAG, "OnResponse : " + response);

							StringReader sr = new StringReader(response);

							callbackReadJson.parser(sr);
							callbackReadJson.finish();
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e(TAG, error.toString());
							String errorStr = error.toString();
							callbackReadJson.error(-1, errorStr);
						}
					}
			) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Log.e(TAG, requestParams.toString());
					//REMOVE NULL VALUES
					for (Map.Entry<String, String> entry : requestParams.entrySet()) {
						if (entry.getValue() == null) {
							requestParams.put(entry.getKey(), "");
						}
					}

					return requestParams;
				}
			};

			return stringRequest;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}
}
