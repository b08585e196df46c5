package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.SecurityQuestion;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Gets the security question the user must answer at login ({isValid, securityQuestionId,
 * securityQuestion}) and broadcasts userSecurityQuestion with 20 and the extras
 * securityQuestionText / securityQuestionId that SecurityQuestionActivity reads, or 8 on failure.
 */
public class ActionGetUserSecurityQuestionHandler implements Callback {

    private final Context context;

    public ActionGetUserSecurityQuestionHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            SecurityQuestion response = new Gson().fromJson(new String(responseBody), SecurityQuestion.class);
            processSecurityQUestionResponse(response);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    /**
     * A missing or invalid response is a failure. The question text is the "securityQuestion"
     * field of the response.
     */
    public void processSecurityQUestionResponse(SecurityQuestion response) {
        if (response == null || !response.isValid()) {
            sendBroadCastFail();
            return;
        }
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.userSecurityQuestion");
        intent.putExtra("result", 20);
        intent.putExtra("securityQuestionText", response.getSecurityQuestion());
        intent.putExtra("securityQuestionId", response.getSecurityQuestionId());
        context.sendBroadcast(intent);
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    public void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.userSecurityQuestion");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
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
