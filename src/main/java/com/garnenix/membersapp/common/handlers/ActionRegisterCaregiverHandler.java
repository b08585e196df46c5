/*
 * Reports the outcome of a caregiver account creation request as a broadcast on the
 * caregiverAccount action. OkHttp's onResponse and onFailure hand off to onSuccess and the
 * three-argument onFailure, and those send the Intent through the Context given at construction.
 * The integer "result" extra is 26 for a reply reporting valid and 27 with "fail-reasons" for one
 * reporting invalid. It is 8 when decoding, parsing or the request fails.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.responses.CaregiverCreateAccountResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionRegisterCaregiverHandler implements Callback {

    private final Context context;

    public ActionRegisterCaregiverHandler(Context context) {
        this.context = context;
    }

    /**
     * responseCode is never read, so the body alone picks the result. A body that Gson maps to
     * null makes isValid() throw, and the catch then sends 8.
     */
    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            Gson gson = new Gson();
            CaregiverCreateAccountResponse createVerificationResponse = gson.fromJson(body, CaregiverCreateAccountResponse.class);

            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverAccount");
            if(createVerificationResponse.isValid()){
                broadcast.putExtra("result", 26);
            }else{
                broadcast.putExtra("result", 27);
                broadcast.putExtra("fail-reasons", createVerificationResponse.toString());
            }
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverAccount");
            broadcast.putExtra("result", 8);
            context.sendBroadcast(broadcast);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.caregiverAccount");
        broadcast.putExtra("result", 8);
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The 500 and the nulls are not read by that overload, which always sends 8.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
