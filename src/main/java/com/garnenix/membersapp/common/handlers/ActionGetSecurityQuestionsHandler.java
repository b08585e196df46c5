package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.profile.RegisterManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Loads the security questions offered at registration (a JSON array of
 * {securityQuestionId, questionText}) into RegisterManager and broadcasts securityQuestions with
 * 17, or 8 on failure.
 */
public class ActionGetSecurityQuestionsHandler implements Callback {

    private final Context context;

    public ActionGetSecurityQuestionsHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String json = new String(responseBody);
            List<SecurityQuestion> questions = new Gson().fromJson(json, new TypeToken<List<SecurityQuestion>>() {
            }.getType());

            // A body that is not a list of questions (null, an error object) fails the request.
            if (questions == null) {
                sendBroadCastFail();
                return;
            }
            RegisterManager.getInstance().setSecurityQuestions(questions);

            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.securityQuestions");
            intent.putExtra("result", 17);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.securityQuestions");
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
