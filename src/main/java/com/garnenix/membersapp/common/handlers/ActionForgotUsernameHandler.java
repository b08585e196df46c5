/*
 * Handles a forgot-username reply from OkHttp and reports it as one broadcast on a fixed
 * forgotPassword action. onResponse passes the status and body to onSuccess, which parses the body
 * with Gson into a ForgotDataResponse and checks both the status and validEmail. Transport errors
 * go to the three-argument onFailure, which can also read an isValid and responseDescription pair
 * from a raw body. Results are 6 on success and 8 otherwise, with text under
 * "result_error_description".
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.ForgotDataResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionForgotUsernameHandler implements Callback {

    private Context context;

    public ActionForgotUsernameHandler(Context context){

        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){
        try{
            String stringFromResponse = new String(responseBody);
            Gson gson = new Gson();
            // Parsing happens before the status check. An unparseable error body on a non-200
            // reply therefore ends in the catch with the network message, not the Internal Server
            // Error text.
            ForgotDataResponse fdr = gson.fromJson(stringFromResponse, ForgotDataResponse.class);

            Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");

            // Example: 200 with validEmail true gives 6; 200 with false gives 8 and the server's
            // description; 404 gives 8 with the fixed text.
            if(statusCode==200){
                // success to request the forgot username
                if (fdr.getValidEmail()){
                    intent.putExtra("result", 6);
                }
                else {
                    intent.putExtra("result", 8);
                    intent.putExtra("result_error_description", fdr.getErrorDescription());
                }
            }
            else{
                intent.putExtra("result", 8);
                intent.putExtra("result_error_description", "Internal Server Error");
            }

            context.sendBroadcast(intent);

        }catch(Exception e){

            // Reached on malformed JSON, a null body, or a 200 reply whose empty body parses to
            // null. All of these get the localized network error string.
            Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");
            intent.putExtra("result", 8);
            intent.putExtra("result_error_description", context.getString(R.string.error_network));
            context.sendBroadcast(intent);
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {

        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.forgotPassword");
        intent.putExtra("result", 8);
        // Only a 200 status leads to reading errorResponse. Any other status skips it, including
        // the 500 used for transport failures, so a null body is not touched there.
        if (statusCode == 200){
            String stringFromResponse = new String(errorResponse);
            JsonParser parser = new JsonParser();
            JsonElement jsonEle = parser.parse(stringFromResponse);

            // The server's responseDescription is used only when isValid is present and false. A
            // missing isValid or a true value falls back to the fixed text.
            if (jsonEle.getAsJsonObject().has("isValid") &&
                    !jsonEle.getAsJsonObject().get("isValid").getAsBoolean()){
                intent.putExtra("result_error_description", jsonEle.getAsJsonObject().get("responseDescription").getAsString());
            }
            else
                intent.putExtra("result_error_description", "Internal Server Error");
        }
        else
            intent.putExtra("result_error_description", "Internal Server Error");

        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is passed on as the cause, though this onFailure never reads it.
        onFailure(500, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
