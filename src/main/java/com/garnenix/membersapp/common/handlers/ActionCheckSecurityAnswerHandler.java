/*
 * Decodes the reply to a security-answer check and tells the app which follow-up to show.
 * onResponse passes the body to onSuccess, which deserializes it with the shared Gson instance
 * from JsonUtils and hands it to processSecurityQuestionResponse. That method broadcasts on the
 * userCheckSecurityAnswer action: 21 when the answer is valid, 23 when it is invalid with an error
 * code, and 22 with a new question otherwise. Both 22 and 23 also carry a title and description.
 * Failures instead broadcast result 8 on the userSecurityQuestion action.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.utils.JsonUtils;
import com.garnenix.membersapp.model.security.SecurityQuestionResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionCheckSecurityAnswerHandler implements Callback {

    private final Context context;

    public ActionCheckSecurityAnswerHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {

        try {
            Gson gson = JsonUtils.getGsonInstance();
            SecurityQuestionResponse response;

            String strResponse = new String(responseBody);
            // An empty body yields null here, and the null dereference in
            // processSecurityQuestionResponse is then caught below as a failure.
            response = gson.fromJson(strResponse, SecurityQuestionResponse.class);

            JsonParser jsonParser = new JsonParser();
            jsonParser.parse(strResponse);

            processSecurityQuestionResponse(response);

        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void processSecurityQuestionResponse(SecurityQuestionResponse response) {
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.userCheckSecurityAnswer");
        if (response.isIsValid()) {
            result.putExtra("result", 21);
        } else {
            // Without an error code the answer was wrong and the question is sent back
            if (response.getErrorCode() != null) {
                result.putExtra("result", 23);
            } else {
                // An invalid reply without an error code must include a security question. If it
                // does not, the exception reaches the caller, which in onSuccess becomes result 8.
                String questionText = response.getSecurityQuestion().getQuestionText();
                int questionId = response.getSecurityQuestion().getSecurityQuestionId();

                result.putExtra("result", 22);
                result.putExtra("securityQuestionText", questionText);
                result.putExtra("securityQuestionId", questionId);
            }
            result.putExtra("failAnswerTitle", response.getResponseTitle());
            result.putExtra("failAnswerDescription", response.getResponseDescription());

        }
        context.sendBroadcast(result);
    } // processSecurityQuestionResponse

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response Failed
        sendBroadCastFail();
    }

    public void sendBroadCastFail() {

        // Uses the userSecurityQuestion action, so only receivers registered for that action see
        // this result 8.
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.userSecurityQuestion");
        result.putExtra("result", 8);
        context.sendBroadcast(result);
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
