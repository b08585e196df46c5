/*
 * Interprets the reply to a change-password request and broadcasts the outcome on the
 * changePassword action. onSuccess picks one of three results from the isValid key: 28 when it is
 * true, 29 with responseTitle and responseDescription when it is false, and 8 through
 * sendBroadCastFail when the key is absent. A parse error, a non-object body, or a missing title
 * or description also ends in result 8, as do transport failures. No error text is attached to 8.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionChangePasswordHandler implements Callback {
    /**
     * Holds the intent of the latest broadcast. Each path builds a new one before filling it, so
     * no extras carry over between calls.
     */
    private Intent result;
    private final Context context;

    public ActionChangePasswordHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        // Success response
        try {
            String strResponse = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonResult = jsonParser.parse(strResponse);

            result = new Intent("com.garnenix.membersapp.common.MMMIntentService.changePassword");
            if (jsonResult.getAsJsonObject().has("isValid") && jsonResult.getAsJsonObject().get("isValid").getAsBoolean()) {
                result.putExtra("result", 28);
                context.sendBroadcast(result);

            } else if (jsonResult.getAsJsonObject().has("isValid") && !jsonResult.getAsJsonObject().get("isValid").getAsBoolean()) {

                result.putExtra("result", 29);
                result.putExtra("result_error_title", jsonResult.getAsJsonObject().get("responseTitle").getAsString());
                result.putExtra("result_error_description", jsonResult.getAsJsonObject().get("responseDescription").getAsString());

                context.sendBroadcast(result);
            } else {
                sendBroadCastFail();
            }

        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response failed
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        result = new Intent("com.garnenix.membersapp.common.MMMIntentService.changePassword");
        result.putExtra("result", 8);

        // Broadcast the result
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is not checked, so an error status is judged by its body like any other
        // reply.
        onSuccess(response.code(), response.body().bytes());
    }
}
