package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.StarsInfo;
import com.garnenix.membersapp.common.User;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the beneficiary's stars information (the StarsInfo fields as JSON keys) into User, sets
 * the stars flag and broadcasts getStarsInformation with 28, or 8 when the answer is not valid.
 */
public class ActionGetStarsInformationHandler implements Callback {

    private final Context context;

    public ActionGetStarsInformationHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            StarsInfo starsInfo = new Gson().fromJson(new String(responseBody), StarsInfo.class);

            if (starsInfo != null && starsInfo.isValid()) {
                User.getInstance().setStarsInfo(starsInfo);
                Helper.setStarsInformationFlagStatus(context, true);

                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getStarsInformation");
                intent.putExtra("result", 28);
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
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getStarsInformation");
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
