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
 * Reports message deletion on the messageDelete action. It sends 43 when the reply parses as JSON,
 * and 8 with the network error text when parsing or the request fails.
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

            // The parsed content is never inspected, so any JSON body yields 43, even one with
            // isValid false.
            if(jsonElement != null){
                broadcast.putExtra("result", 43);
                context.sendBroadcast(broadcast);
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
