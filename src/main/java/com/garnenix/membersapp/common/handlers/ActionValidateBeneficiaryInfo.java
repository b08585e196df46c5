/*
 * Reports a beneficiary information check as a broadcast on the beneficiaryInfo action. onResponse
 * feeds the body to onSuccess, which maps it onto BeneficiaryInfoResponse. It sends result 11 when
 * isValid() is true and 12 with "fail-reasons" otherwise. Every failure, whether from the
 * transport or from decoding and parsing, sends 8 with the localized network error text as
 * fail-reasons.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.BeneficiaryInfoResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionValidateBeneficiaryInfo implements Callback {
    private Context context;

    public ActionValidateBeneficiaryInfo(Context context){
        this.context = context;
    }

    /**
     * responseCode is not consulted. A body that Gson maps to null makes isValid() throw, so it is
     * reported as a network error.
     */
    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            Gson gson = new Gson();
            BeneficiaryInfoResponse beneficiaryInfoResponse = gson.fromJson(body, BeneficiaryInfoResponse.class);
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.beneficiaryInfo");
            if(beneficiaryInfoResponse.isValid()){
                broadcast.putExtra("result", 11);
            }else{
                broadcast.putExtra("result", 12);
                broadcast.putExtra("fail-reasons", beneficiaryInfoResponse.toString());
            }
            context.sendBroadcast(broadcast);
        } catch (Exception e) {
            Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.beneficiaryInfo");
            broadcast.putExtra("result", 8);
            broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
            context.sendBroadcast(broadcast);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error){
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.beneficiaryInfo");
        broadcast.putExtra("result", 8);
        broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The 500 and the nulls are not read by the overload; they only satisfy its signature.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
