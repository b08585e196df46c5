/*
 * Reports the server's verdict on a submitted completed activity as a broadcast on the
 * submitCompletedActivity action. onResponse hands the body to onSuccess, which parses it as a
 * JSON object. It copies either the points fields or the server's title and description into the
 * Intent. Transport errors and any exception go to sendBroadCastFail. "result" is 28 for every
 * parsed reply, valid or not, and receivers split that case by the boolean "isValid" extra.
 * Failures send 8 with the network error text.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionSubmitCompletedActivity implements Callback {
    private Gson gson;
    private Context context;

    public ActionSubmitCompletedActivity(Context context) {
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(body);

            // A body that is not a JSON object, or that lacks "isValid", throws here, and the
            // catch sends 8.
            boolean valid = jsonElement.getAsJsonObject().get("isValid").getAsBoolean();

            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.submitCompletedActivity");
            broadcast.putExtra("result", 28);
            if (valid) {
                // toString() gives the member's JSON text, so
                // {"pointsAwarded":50,"pointsBalance":300} yields the extras "50" and "300", while
                // a string value would keep its quotes. A missing member makes get return null,
                // the call throws, and the result is 8.
                String pointsAwarded = jsonElement.getAsJsonObject().get("pointsAwarded").toString();
                String pointsBalance = jsonElement.getAsJsonObject().get("pointsBalance").toString();

                broadcast.putExtra("pointsAwarded", pointsAwarded);
                broadcast.putExtra("pointsBalance", pointsBalance);
            } else {
                // The server's texts, shown as they are (without their JSON quotes).
                String responseTitle = jsonElement.getAsJsonObject().get("responseTitle").getAsString();
                String responseDescription = jsonElement.getAsJsonObject().get("responseDescription").getAsString();

                broadcast.putExtra("responseTitle", responseTitle);
                broadcast.putExtra("responseDescription", responseDescription);
            }

            broadcast.putExtra("isValid", valid);

            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.submitCompletedActivity");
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
