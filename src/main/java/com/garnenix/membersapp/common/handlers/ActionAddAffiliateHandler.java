/*
 * Handles the OkHttp reply to an add-affiliate request and reports it by broadcasting the
 * addAffiliate action. onResponse hands the raw body to onSuccess, which parses it as JSON. It
 * sends result 28 when isValid is true, or 29 with the server's responseDescription when it is
 * false. Transport failures and any exception while decoding end in sendBroadCastFail, which sends
 * result 8 with the localized network error text. The HTTP status is not checked, so an error
 * status whose body carries isValid is handled like any other reply.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionAddAffiliateHandler implements Callback {

    private final Context context;

    public ActionAddAffiliateHandler(Context context) {
        this.context = context;
    }

    //Response Callback
    public void onSuccess(int statusCode, byte[] responseBody) {

        JsonElement jsonResult = null;
        boolean isValid = false;
        try {
            String strResponse = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            jsonResult = jsonParser.parse(strResponse);

            if (jsonResult == null) {
                return;
            }
            // A body without isValid, or one that is not a JSON object, throws here and is
            // reported through the catch as result 8.
            isValid = jsonResult.getAsJsonObject().get("isValid").getAsBoolean();

            if (isValid) {
                Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.addAffiliate");
                result.putExtra("result", 28);
                context.sendBroadcast(result);
            } else {
                Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.addAffiliate");
                result.putExtra("result", 29);
                // If responseDescription is absent, this line throws before the broadcast, so the
                // receiver gets result 8 instead of 29.
                result.putExtra("fail-reasons", jsonResult.getAsJsonObject().get("responseDescription").getAsString());
                context.sendBroadcast(result);
            }

        } catch(Exception e) {
            try {
                //Problem decoding JSON result
                sendBroadCastFail();
            } catch (Exception e1) {
                sendBroadCastFail();
            }
        }

    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response failed
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.addAffiliate");
        result.putExtra("result", 8);
        result.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(result);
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
