/*
 * Sends one Volley string request per call through a queue shared by all instances. A successful
 * response is parsed as a JSON object and passed to the callback. An error shows a Toast and is
 * logged, and the callback is not called.
 */
package com.melmelor.utils

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.melmelor.bridge.VolleyCallback
import com.melmelor.models.HTTPTYPE
import org.json.JSONObject

class VolleyRequest {
    companion object {
        // Shared by all instances: callers create a new VolleyRequest for each request.
        private var volleyRequestQueue: RequestQueue? = null
    }
    val TAG : String = "VolleyRequest"

    open fun request(context: Context, url: String, requestType: HTTPTYPE,
                     parameters: Map<String, String>, callback: VolleyCallback){
        // The queue is created on the first call and reused afterwards.
        volleyRequestQueue = volleyRequestQueue ?: Volley.newRequestQueue(context.applicationContext)
        // requestType.value is passed to Volley as the HTTP method code.
        var stringRequest: StringRequest =
            object : StringRequest(requestType.value, url, Response.Listener { response ->
                Log.e(TAG, "response: $response")
                // A response that is not a JSON object makes this constructor throw, so the
                // callback is not reached.
                callback.callback(JSONObject(response))
                },
                Response.ErrorListener { error ->
                    Toast.makeText(context, "problem occurred, volley error: " + error.message, Toast.LENGTH_LONG).show()
                    Log.e(TAG, "problem occurred, volley error: " + error.message)
                }){
                // Volley sends these as a form-encoded body only for methods that have one, such
                // as POST or PUT; for GET they are not added to the URL.
                override fun getParams(): Map<String, String> = parameters

                override fun getHeaders(): MutableMap<String, String> {
                    // No extra headers are added.
                    return HashMap()
                }
            }

        volleyRequestQueue?.add(stringRequest)
    }
}
