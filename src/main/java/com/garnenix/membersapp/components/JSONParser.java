/*
 * Fetches a URL with an HTTP GET through Volley and reports one image string from the JSON array
 * in the response through a callback. Every instance shares one lazily created static request
 * queue. The response is read leniently as an array of objects, and the image field of the last
 * element goes to onSuccess. A parse failure reaches onError wrapped in ParseError, a network
 * failure passes Volley's error unchanged, and an exception while building or queuing the request
 * calls onError with null.
 */
package com.garnenix.membersapp.components;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.garnenix.membersapp.App;

import java.io.InputStream;
import java.io.StringReader;

public class JSONParser {

	static InputStream is = null;
	/**
	 * Last parsed array; static, so it is shared by every instance and overwritten by each
	 * response.
	 */
	static JsonArray jObj = null;
	static String json = "";
	private static RequestQueue sQueue;


	IBinaryImageCallback binaryImageInterface;

	public JSONParser(IBinaryImageCallback binaryImageInterface) {
		this.binaryImageInterface = binaryImageInterface;
	}

	public void getJSONFromUrl(String url) {

		try {
			// All calls share one request queue.
			RequestQueue queue = getQueue();
			StringRequest strRequest = new StringRequest(Request.Method.GET, url,

					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// An empty array leaves this empty, so onSuccess gets "".
							String binaryImage = "";
							try {
							JsonReader reader = new JsonReader(new StringReader(response));
							// Lenient mode accepts input that the strict reader would reject.
							reader.setLenient(true);

							JsonParser parser = new JsonParser();
							JsonElement jsonElement = parser.parse(reader);
							jObj = jsonElement.getAsJsonArray();

							// Keeps the image of the last element in the array
							for (JsonElement jsonElement1 : jObj) {
								// For [{"Bynary_Image":"a"},{"Bynary_Image":"b"}] this ends as
								// "b"; a missing field or a non-array response throws and is
								// caught below.
								binaryImage = jsonElement1.getAsJsonObject().get("Bynary_Image").getAsString();
							}
							} catch (RuntimeException e) {
								binaryImageInterface.onError(new ParseError(e));
								// Returning here keeps onSuccess from running after onError.
								return;
							}

							binaryImageInterface.onSuccess(binaryImage);
						}
					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							binaryImageInterface.onError(error);
						}

					});

			queue.add(strRequest);
		} catch (Exception e) {
			// No VolleyError exists for this failure, so null is passed.
			binaryImageInterface.onError(null);
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one queue; the application context
	 * keeps the queue independent of any activity.
	 */
	private static synchronized RequestQueue getQueue() {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(App.getContext());
		}
		return sQueue;
	}

	public interface IBinaryImageCallback {
		void onSuccess(String response);

		void onError(VolleyError error);
	}
}
