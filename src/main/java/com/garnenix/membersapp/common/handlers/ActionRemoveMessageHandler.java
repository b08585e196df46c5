package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reports message deletion on the messageDelete action. It sends 43 when the reply is JSON with isValid
 * true, and 8 with the network error text otherwise or when parsing or the request fails.
 */
public class ActionRemoveMessageHandler implements Callback {
    private Context context;

    public ActionRemoveMessageHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            // parse
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(body);
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageDelete");

            // Only a JSON object whose isValid flag is true yields 43.
            if(jsonElement != null && jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has("isValid")
                    && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()){
                broadcast.putExtra("result", 43);
                context.sendBroadcast(broadcast);
            } else {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageDelete");
        broadcast.putExtra("result", 8);
        broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // OkHttp calls this for error statuses too, and responseCode is not read.
        onSuccess(response.code(), response.body().bytes());
    }
}
