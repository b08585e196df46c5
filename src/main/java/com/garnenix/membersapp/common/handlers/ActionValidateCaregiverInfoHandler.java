/*
 * Reports a caregiver information check as a broadcast on the caregiverInfo action. onResponse
 * passes the body to onSuccess, which maps it onto CaregiverInfoResponse. It sends result 24 when
 * isValid() is true and 25 with "fail-reasons" otherwise. Transport errors and any exception in
 * onSuccess send 8 with the localized network error text.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.CaregiverInfoResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionValidateCaregiverInfoHandler implements Callback {
    private final Context context;

    public ActionValidateCaregiverInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * The status code is ignored. A malformed body, or one that Gson maps to null, throws inside
     * the try and is reported as 8.
     */
    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            Gson gson = new Gson();
            CaregiverInfoResponse careGiverResponse = gson.fromJson(body, CaregiverInfoResponse.class);
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverInfo");
            if(careGiverResponse.isValid()){
                broadcast.putExtra("result", 24);
            }else{
                broadcast.putExtra("result", 25);
                broadcast.putExtra("fail-reasons", careGiverResponse.toString());
            }
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverInfo");
            broadcast.putExtra("result", 8);
            broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
            context.sendBroadcast(broadcast);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverInfo");
        broadcast.putExtra("result", 8);
        broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The arguments passed here are not read; the overload sends the same failure broadcast
        // whatever they are.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
