/*
 * Interprets the reply to a change-security-question request and broadcasts the outcome on the
 * changeSecurityQuestion action. onSuccess reads isValid: true gives result 28 and false gives 29.
 * A missing key, an unparsable or non-object body, or any exception gives result 8 through
 * sendBroadCastFail. Both 28 and 29 carry result_error_title and result_error_description, but
 * only 28 tolerates absent keys. Transport failures also end in result 8, with no text attached.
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

public class ActionChangeSecurityQuestionHandler implements Callback {

    private Context context;
    /**
     * Holds the intent of the latest broadcast. Every path replaces it before adding extras, so
     * none carry over from a previous reply.
     */
    private Intent result;

    public ActionChangeSecurityQuestionHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String strResponse = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonResult = jsonParser.parse(strResponse);
            result = new Intent("com.garnenix.membersapp.common.MMMIntentService.changeSecurityQuestion");
            if (jsonResult.getAsJsonObject().has("isValid") && jsonResult.getAsJsonObject().get("isValid").getAsBoolean()) {

                // The success branch also reads title and description. A missing one is sent as
                // an empty string, as the success dialog reads both.
                result.putExtra("result", 28);
                result.putExtra("result_error_title", jsonResult.getAsJsonObject().has("responseTitle") ? jsonResult.getAsJsonObject().get("responseTitle").getAsString() : "");
                result.putExtra("result_error_description", jsonResult.getAsJsonObject().has("responseDescription") ? jsonResult.getAsJsonObject().get("responseDescription").getAsString() : "");

                context.sendBroadcast(result);
            } else if (jsonResult.getAsJsonObject().has("isValid") && !jsonResult.getAsJsonObject().get("isValid").getAsBoolean()) {

                result.putExtra("result", 29);
                // Both keys are required here: if either is absent, the line throws and the catch
                // sends result 8 instead of 29.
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
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        result = new Intent("com.garnenix.membersapp.common.MMMIntentService.changeSecurityQuestion");
        result.putExtra("result", 8);
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The status is not checked, so an error reply is judged only by its body.
        onSuccess(response.code(), response.body().bytes());
    }
}
