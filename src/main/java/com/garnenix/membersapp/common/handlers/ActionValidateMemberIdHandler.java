/*
 * Reports a member ID check as a broadcast on the memberId action. onResponse hands the body to
 * onSuccess, which maps it onto ValidMemberResponse. A valid reply sends result 9, and a refusal
 * sends 10 with "fail-reasons" plus flags derived from the server's error code. Transport errors
 * and any exception send 8 with no other extras.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.ValidMemberResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionValidateMemberIdHandler implements Callback {
    private Context context;

    public ActionValidateMemberIdHandler(Context context){
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            Gson gson = new Gson();
            ValidMemberResponse verifyIdResponse = gson.fromJson(body, ValidMemberResponse.class);
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.memberId");
            if(verifyIdResponse.getIsValid()){
                broadcast.putExtra("result", 9);
            }else{
                // Every refusal carries "data-registered", but "blocked-user" is set only for the
                // codes 007 and 010. For example, errorCode "004" gives data-registered false and
                // no blocked-user extra. If getErrorCode() returns null, compareTo throws and the
                // catch sends 8 instead of 10.
                broadcast.putExtra("result", 10);
                // if error code is 007 the data is already registered
                if(verifyIdResponse.getErrorCode().compareTo("007")==0) {
                    broadcast.putExtra("data-registered", true);
                    broadcast.putExtra("blocked-user", false);
                }
                // if error code is 010 the data is registered and the user is flagged as blocked
                else if(verifyIdResponse.getErrorCode().compareTo("010")==0) {
                    broadcast.putExtra("data-registered", true);
                    broadcast.putExtra("blocked-user", true);
                }else{
                    broadcast.putExtra("data-registered", false);
                }
                broadcast.putExtra("fail-reasons", verifyIdResponse.toString());
            }
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.memberId");
            broadcast.putExtra("result", 8);
            context.sendBroadcast(broadcast);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.memberId");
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
