package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.SecurityQuestion;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Loads the signed-in user's security questions for the change screen: the questions to choose
 * from ("securityQuestions") and the three the user has chosen ("securityQuestion1Id" to
 * "securityQuestion3Id", the keys the change request sends back capitalised). Broadcasts
 * securityQuestions with 17, or 8 on failure.
 */
public class ActionGetUserProfileSecurityQuestionsHandler implements Callback {

    private final Context context;

    public ActionGetUserProfileSecurityQuestionsHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String json = new String(responseBody);
            JsonObject response = new JsonParser().parse(json).getAsJsonObject();

            if (response.has("isValid") && response.get("isValid").getAsBoolean()) {
                List<SecurityQuestion> questions = new Gson().fromJson(response.get("securityQuestions"),
                        new TypeToken<List<SecurityQuestion>>() {
                        }.getType());

                // Every key is required; a missing one fails the whole response and the stored
                // questions stay as they were.
                int question1Id = response.get("securityQuestion1Id").getAsInt();
                int question2Id = response.get("securityQuestion2Id").getAsInt();
                int question3Id = response.get("securityQuestion3Id").getAsInt();

                User.getInstance().setSecurityQuestions(questions);
                User.getInstance().setQuestion1Id(question1Id);
                User.getInstance().setQuestion2Id(question2Id);
                User.getInstance().setQuestion3Id(question3Id);

                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.securityQuestions");
                intent.putExtra("result", 17);
                context.sendBroadcast(intent);
            } else {
                sendBroadCastFail();
            }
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
