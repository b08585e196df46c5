/*
 * Reports the result of removing an affiliate as a broadcast on the removeAffiliate action.
 * onResponse passes the body bytes to onSuccess, which reads the reply's "isValid" member and,
 * when that is false, its "responseDescription" member. Transport errors, parse errors and missing
 * members all go through sendBroadCastFail. The "result" extra is 41 on success and 42 with the
 * server's description as "fail-reasons". Otherwise it is 8 with the localized network error text.
 */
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

public class ActionRemoveAffiliateHandler implements Callback {
    private final Context context;

    public ActionRemoveAffiliateHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(body);

            // When the parser yields null, the method returns without sending any broadcast.
            if (jsonElement == null) {
                // could not parse WS response
                return;
            }

            // This inner try covers reading members. A reply that is not an object, or that lacks
            // "isValid" or "responseDescription", throws here. For example, {"isValid":false} with
            // no description ends in 8 rather than 42, and only one broadcast goes out.
            try {
                boolean valid = jsonElement.getAsJsonObject().get("isValid").getAsBoolean();

                if (valid) {
                    Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.removeAffiliate");
                    broadcast.putExtra("result", 41);
                    context.sendBroadcast(broadcast);
                } else {
                    Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.removeAffiliate");
                    broadcast.putExtra("result", 42);

                    String message = jsonElement.getAsJsonObject().get("responseDescription").getAsString();
                    broadcast.putExtra("fail-reasons", message);
                    context.sendBroadcast(broadcast);
                }
            } catch (Exception e) {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            // The outer catch handles decoding and JSON syntax errors from the parse step.
            sendBroadCastFail();
        }
    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.removeAffiliate");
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
        onSuccess(response.code(), response.body().bytes());
    }
}
