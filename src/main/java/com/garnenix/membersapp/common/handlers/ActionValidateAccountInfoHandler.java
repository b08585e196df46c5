/*
 * Reports an account information check as a broadcast on the accountInfo action. onResponse hands
 * the body to onSuccess, which maps it onto AccountInfoResponse with Gson. It sends result 15 when
 * getIsValid() is true and 16 with "fail-reasons" otherwise. Transport errors and any exception
 * send 8 with no fail-reasons.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.AccountInfoResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionValidateAccountInfoHandler implements Callback {
    private final Context context;

    public ActionValidateAccountInfoHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            // Line breaks are stripped before parsing, so "{\r\n\"isValid\":true\r\n}" becomes
            // "{\"isValid\":true}". Breaks inside string values are removed too.
            String body = new String(responseBody).replaceAll("\\r?\\n", "");
            Gson gson = new Gson();
            AccountInfoResponse accountInfoResponse = gson.fromJson(body, AccountInfoResponse.class);
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.accountInfo");
            if(accountInfoResponse.getIsValid()){
                broadcast.putExtra("result", 15);
            }else{
                broadcast.putExtra("result", 16);
                // fail-reasons is the response object's toString() text, not the raw body.
                broadcast.putExtra("fail-reasons", accountInfoResponse.toString());
            }
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.accountInfo");
            broadcast.putExtra("result", 8);
            context.sendBroadcast(broadcast);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.accountInfo");
        broadcast.putExtra("result", 8);
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
