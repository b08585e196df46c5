/*
 * Interprets the reply to a request converting the account into a beneficiary and broadcasts the
 * outcome on the convertIntoBeneficiary action. onSuccess sends result 18 only when isValid is
 * present and true. Any other parsed object, including one without isValid, gets result 19, with
 * title and fail-reasons taken from responseTitle and responseDescription, each defaulting to an
 * empty string. A body that is not a JSON object, any other exception and every transport failure
 * send result 8, with the localized network error as fail-reasons.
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

public class ActionConvertIntoBeneficiaryHandler implements Callback {

    private final Context context;

    public ActionConvertIntoBeneficiaryHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {

        try {
            String strResponse = new String(responseBody);
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonResult = jsonParser.parse(strResponse);

            Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.convertIntoBeneficiary");
            // Unlike the change-password handler, a missing isValid is treated here as a rejected
            // request (19), not as a failed call (8).
            if (jsonResult.getAsJsonObject().has("isValid") && jsonResult.getAsJsonObject().get("isValid").getAsBoolean()) {
                result.putExtra("result", 18);
            } else {
                String errorMessage = jsonResult.getAsJsonObject().has("responseDescription") ? jsonResult.getAsJsonObject().get("responseDescription").getAsString() : "";
                String errorTitle = jsonResult.getAsJsonObject().has("responseTitle") ? jsonResult.getAsJsonObject().get("responseTitle").getAsString() : "";
                result.putExtra("result", 19);
                result.putExtra("title", errorTitle);
                result.putExtra("fail-reasons", errorMessage);
            }

            // Broadcast the result
            context.sendBroadcast(result);


        } catch (Exception ex) {
            // Create an Intent to broadcast the result
            Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.convertIntoBeneficiary");
            result.putExtra("result", 8);
            result.putExtra("fail-reasons", context.getString(R.string.error_network));

            // Broadcast the result
            context.sendBroadcast(result);

        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response failed

        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.convertIntoBeneficiary");
        result.putExtra("result", 8);
        result.putExtra("fail-reasons", context.getString(R.string.error_network));

        // Broadcast the result
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors reuse the three-argument overload, which ignores its arguments and
        // sends result 8.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The status is not checked, so an error reply with a JSON object body is still sorted
        // into 18 or 19.
        onSuccess(response.code(), response.body().bytes());
    }
}
