/*
 * Handles the response of an OTC balance request. When the JSON body carries a true isValid, its
 * balances array is written back out as JSON text. That text goes in the balances extra of a
 * result 28 broadcast on the getOTCBalance action, and receivers parse the array themselves.
 * Network failures, a missing or false isValid, or a missing balances array send result 8 with the
 * network error message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionOTCBalanceHandler implements Callback {

    private Context context;
    private Gson gson;

    public ActionOTCBalanceHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The status code is passed on but not read by onSuccess; the body alone decides the
        // result.
        onSuccess(response.code(), response.body().bytes());
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            if (jsonElement.getAsJsonObject().has("isValid") && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()) {
                // A balances value that is not an array throws and becomes a failure broadcast. An
                // empty array still succeeds, with "[]" as the extra.
                JsonArray array = jsonElement.getAsJsonObject().get("balances").getAsJsonArray();
                Gson gson = new Gson();
                // The extra is the array's JSON text, not a parsed object, so receivers must parse
                // it again.
                String json = gson.toJson(array);
                Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOTCBalance");
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.putExtra("result", 28);
                broadcastIntent.putExtra("balances", json);
                context.sendBroadcast(broadcastIntent);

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
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOTCBalance");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);
    }
}
