/*
 * Turns a forgot-password server reply into a broadcast on a fixed forgotPassword action. Callers
 * pass raw bytes to onSuccess or onFailure, which parse them with Gson into a ForgotDataResponse.
 * The parsed object goes to processResponse or processFailResponse; both are public and can also
 * take an already parsed object. Each path sends one broadcast whose "result" is 6 or 8, with text
 * under "result_error_description" when it is 8.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.ForgotDataResponse;

public class ActionForgotPasswordHandler {

    private final Context context;

    public ActionForgotPasswordHandler(Context context){

        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            String stringFromResponse = new String(responseBody);
            Gson gson = new Gson();
            // Gson returns null for an empty body, and processResponse then throws on
            // getValidEmail. That exception lands in the catch below, as malformed JSON does.
            ForgotDataResponse fdr = gson.fromJson(stringFromResponse, ForgotDataResponse.class);

            processResponse(fdr);

        }catch(Exception e){

            // Any parse or processing failure reports the localized network error text instead of
            // a server description.
            Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");
            intent.putExtra("result", 8);
            intent.putExtra("result_error_description", context.getString(R.string.error_network));
            context.sendBroadcast(intent);
        }
    }

    public void processResponse(ForgotDataResponse fdr){
        // No status code is consulted here; getValidEmail alone decides. True gives 6 with no
        // description, and false gives 8 with the server's own error description.
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");

        // success to request the forgot password
        if (fdr.getValidEmail()){
            intent.putExtra("result", 6);
        }
        else {
            intent.putExtra("result", 8);
            intent.putExtra("result_error_description", fdr.getErrorDescription());
        }

        context.sendBroadcast(intent);
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        // errorResponse must hold parseable JSON. Nothing in this method catches a null body or a
        // parse failure, so those throw to the caller and no broadcast is sent.
        String stringFromResponse = new String(errorResponse);
        Gson gson = new Gson();
        ForgotDataResponse fdr = gson.fromJson(stringFromResponse, ForgotDataResponse.class);

        processFailResponse(statusCode, fdr);

    }

    public void processFailResponse (int statusCode, ForgotDataResponse fdr){
        // The result is always 8; the status and validEmail flag only choose which error text is
        // attached. Any status other than 200 gets the generic network message.
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");
        intent.putExtra("result", 8);
        if (statusCode == 200)
            if (fdr.getValidEmail())
                intent.putExtra("result_error_description", fdr.getErrorDescription());
            else
                intent.putExtra("result_error_description", context.getString(R.string.error_network));
        else
            intent.putExtra("result_error_description", context.getString(R.string.error_network));
        context.sendBroadcast(intent);
    }
}
