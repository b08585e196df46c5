/*
 * Completes an OkHttp request whose outcome nothing observes. onResponse reads the whole body and
 * passes it to onSuccess, and onFailure forwards to the three-argument overload. Both of those
 * methods are empty, so no broadcast or state change follows either way.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionRegisterDeviceFirebaseHandler implements Callback {

    private final Context context;

    public ActionRegisterDeviceFirebaseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
    }
}
