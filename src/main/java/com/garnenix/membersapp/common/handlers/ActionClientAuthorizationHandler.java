/*
 * Stores the client access token returned by the authorization call and announces the outcome on
 * the clientAuthorization action. onSuccess deserializes the body into AuthorizationResponse,
 * writes the token and its absolute expiry time to the default shared preferences, and broadcasts
 * result 5. Any exception there, including the null response an empty body produces, broadcasts
 * result 7 instead. Every transport failure also broadcasts result 7.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.AuthorizationResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionClientAuthorizationHandler implements Callback {

    private final Context context;

    public ActionClientAuthorizationHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String strResponse = new String(responseBody);
            Gson gson = new Gson();
            AuthorizationResponse response = gson.fromJson(strResponse, AuthorizationResponse.class);

            // saving access token and its expiration time to prefs
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("client-token", response.getAccessToken());
            // The relative lifetime becomes an absolute timestamp: a reply of 3,600,000 ms
            // received at clock 1,000,000 ms stores 4,600,000.
            editor.putLong("client-token-expiration", System.currentTimeMillis() + response.getExpiresInMilliseconds());
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the new token when the broadcast below goes out.
            editor.apply();

            // Create an Intent to broadcast the result
            Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
            result.putExtra("result", 5);

            // Broadcast the result
            context.sendBroadcast(result);
        } catch (Exception e) {
            // Create an Intent to broadcast the result
            Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
            result.putExtra("result", 7);

            // Broadcast the result
            context.sendBroadcast(result);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
        result.putExtra("result", 7);

        // Broadcast the result
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // That overload ignores the 500 status and the null arguments; it only broadcasts result
        // 7.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
