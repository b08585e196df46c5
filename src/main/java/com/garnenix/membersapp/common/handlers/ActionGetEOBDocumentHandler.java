/*
 * Extracts a single EOB document string from the reply's fileContent field and stores it on the
 * beneficiary reached through User.getInstance(). onResponse hands the body bytes to onSuccess,
 * which broadcasts getEOBDoc with result 28 once the content is stored.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.User;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetEOBDocumentHandler implements Callback {
    private final Context context;

    public ActionGetEOBDocumentHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is not read. The body is decoded with the platform default charset and must parse
     * to a JSON object whose isValid is true.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            String fileContent = null;
            // Check if the response is marked valid
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
                // getAsString throws on an absent or JSON-null fileContent, so the value stored
                // below is never null.
                fileContent = response.getAsJsonObject().get("fileContent").getAsString();
            } else {
                sendBroadCastFail();
                // This return skips the store and the success broadcast once the failure broadcast
                // has been sent.
                return;
            }
            // This replaces any earlier document.
            User.getInstance().getBeneficiary().setEobDocBase64(fileContent);
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEOBDoc");
            intent.putExtra("result", 28);
            this.context.sendBroadcast(intent);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reads the whole body into memory and passes the status code, which onSuccess ignores.
        onSuccess(response.code(), response.body().bytes());
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    /**
     * Reached when the call fails, the response is not marked valid, or parsing throws, including
     * a valid response that lacks fileContent.
     */
    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEOBDoc");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", this.context.getString(R.string.error_network));
        this.context.sendBroadcast(intent);
    }
}
