/*
 * Binds the serviceRequests array of a response to Reimbursement objects with Gson, stores them on
 * the beneficiary held by the User singleton, and broadcasts on the getReimbursement action.
 * onResponse passes the body bytes to onSuccess. Success sends result 28. Every failure path,
 * including a missing or false isValid, sends result 8 with a localized network-error message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Reimbursement;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetReimbursementHandler implements Callback {
    private final Context context;

    public ActionGetReimbursementHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] response) {
        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            if (rootNode.getAsJsonObject().has("isValid") && rootNode.getAsJsonObject().get("isValid").getAsBoolean()) {
                Gson gson = new Gson();
                // The TypeToken names ArrayList, so the stored list is an ArrayList, with fields
                // bound by name as in Gson's default mapping.
                Type resultType = new TypeToken<ArrayList<Reimbursement>>() {
                }.getType();
                // A missing serviceRequests key makes get return null, getAsJsonArray throws, and
                // the failure broadcast follows. An empty array stores an empty list and still
                // reports success.
                List<Reimbursement> results = gson.fromJson(rootNode.getAsJsonObject().get("serviceRequests").getAsJsonArray(), resultType);

                User.getInstance().getBeneficiary().setReimbursements(results);

                Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getReimbursement");
                i.putExtra("result", 28);
                context.sendBroadcast(i);

            } else {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getReimbursement");
        i.putExtra("result", 8);
        i.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(i);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into memory. An IOException from this read leaves the method
        // instead of reaching sendBroadCastFail.
        onSuccess(response.code(), response.body().bytes());
    }
}
