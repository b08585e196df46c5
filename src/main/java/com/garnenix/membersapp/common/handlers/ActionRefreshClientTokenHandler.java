/*
 * Handles the response of a client token refresh. A readable body has its access token saved under
 * client-token in the default shared preferences, together with an absolute expiry time, and
 * nothing is broadcast. Transport failures and unreadable bodies broadcast result 7 on the
 * clientAuthorization action.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.LoginResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionRefreshClientTokenHandler implements Callback {

    private final Context context;

    public ActionRefreshClientTokenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors go through the status-based failure path, which does not read its
        // arguments.
        onFailure(500, null, null);
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(),response.body().bytes());
    }

    public void onSuccess(int statusCode, byte[] responseBody) {

        try {
            String value = new String(responseBody);

            Gson gson = new Gson();
            // The status code is not checked; what gets saved depends only on the parsed body.
            LoginResponse response = gson.fromJson(value, LoginResponse.class);

            //save token
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            // A null body, or a null result from Gson such as for an empty body, throws here and
            // leads to result 7 with nothing saved.
            editor.putString("client-token", response.getAccessToken());
            // Stores the expiry as epoch milliseconds. Example: now at 1,000,000 plus a 3,600,000
            // ms lifetime stores 4,600,000.
            editor.putLong("client-token-expiration", System.currentTimeMillis()+response.getExpiresInMilliseconds());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();

        } catch (Exception e) {
            Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
            broadcastIntent.putExtra("result", 7);
            context.sendBroadcast(broadcastIntent);
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
        broadcastIntent.putExtra("result", 7);
        context.sendBroadcast(broadcastIntent);
    }


}
