/*
 * Turns the reply to a username-availability request into a single broadcast with action
 * ...usernameAvailability and an int extra "result". OkHttp delivers the reply to onResponse,
 * which passes the status code and body bytes to onSuccess. Gson reads the body as
 * ValidUsernameResponse, and the result is 13 when getIsValid() is true and 14 when it is false.
 * Any exception while parsing, and any transport failure routed through onFailure, sends 8
 * instead.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.ValidUsernameResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionValidateUsernameAvailability implements Callback {

    private final Context context;
    public ActionValidateUsernameAvailability(Context context){
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {

        try {

            // parse the json response
            String strData = new String(responseBody);
            Gson gson = new Gson();
            ValidUsernameResponse response = gson.fromJson(strData, ValidUsernameResponse.class);

            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.usernameAvailability");
            if(response.getIsValid()){
                intent.putExtra("result", 13);
            }
            else{
                intent.putExtra("result", 14);
            }
            context.sendBroadcast(intent);

            // Returning here stops the fallback broadcast below from also firing after a
            // successful parse.
            return;
        }
        catch (Exception e) {

        }

        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.usernameAvailability");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable e) {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.usernameAvailability");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // This runs for every HTTP status, so an error reply also reaches onSuccess, which never
        // reads statusCode; only whether the body parses decides the result.
        onSuccess(response.code(), response.body().bytes());
    }
}
