/*
 * Handles the response of an encounter rating request and reports it on the rateEncounter action.
 * A body with a true isValid gives result 28, plus whichever of the rating's stars, comments,
 * created date and answers are present in its encounterRate object. A body without a true isValid
 * gives result 29 with the server's responseDescription. Transport failures and bodies that cannot
 * be read as expected give result 8, with the network error message under the same
 * result_error_description key.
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

public class ActionRateEnconterHandler implements Callback {

    private Context context;

    public ActionRateEnconterHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            // The intent is built before parsing so both the valid and the rejected branch add
            // their extras to it and share the one send at the end.
            Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.rateEncounter");
            broadcastIntent.setPackage(context.getPackageName());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);

            if (jsonElement.getAsJsonObject().has("isValid") && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()) {
                broadcastIntent.putExtra("result", 28);
                // Every encounterRate field is optional; a missing key just leaves out its extra,
                // so a result 28 may carry none of them.
                if (jsonElement.getAsJsonObject().has("encounterRate")) {
                    JsonElement element = jsonElement.getAsJsonObject().get("encounterRate");
                    // encounterRate must be a JSON object when present. A JSON null or any other
                    // type throws and turns the whole response into result 8.
                    if (element.getAsJsonObject().has("starsRating")) {
                        // getAsString also accepts numbers, so a numeric rating arrives in string
                        // form, e.g. 4 becomes "4".
                        broadcastIntent.putExtra("com.garnenix.membersapp.common.starsRating", element.getAsJsonObject().get("starsRating").getAsString());
                    }
                    if (element.getAsJsonObject().has("comments")) {
                        broadcastIntent.putExtra("com.garnenix.membersapp.common.comments", element.getAsJsonObject().get("comments").getAsString());
                    }
                    if (element.getAsJsonObject().has("createdDate")) {
                        broadcastIntent.putExtra("com.garnenix.membersapp.common.createddate", element.getAsJsonObject().get("createdDate").getAsString());
                    }

                    if (element.getAsJsonObject().has("answers")) {
                        // Answers are passed as raw JSON text, so an array stays as its JSON
                        // string for the receiver to parse.
                        broadcastIntent.putExtra("PARAM_RATE_ANSWER", element.getAsJsonObject().get("answers").toString());
                    }
                }


            }else{
                broadcastIntent.putExtra("result", 29);
                // A rejection without responseDescription throws before the send, so the receiver
                // gets result 8 instead of 29.
                broadcastIntent.putExtra("result_error_description", jsonElement.getAsJsonObject().get("responseDescription").getAsString());
            }
            context.sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            sendBroadCastFail();
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.rateEncounter");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("result_error_description", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);

    }
}
