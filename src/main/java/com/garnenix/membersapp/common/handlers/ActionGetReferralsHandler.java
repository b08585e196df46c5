/*
 * Maps the referrals array of a response straight onto ReferralItem objects with Gson, stores them
 * on the beneficiary held by the User singleton, and broadcasts on the getReferrals action.
 * onResponse hands the body bytes to onSuccess. A valid response sends result 28. Network errors,
 * a false or missing isValid, and parse exceptions send result 8 with a localized network-error
 * message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.ReferralItem;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetReferralsHandler implements Callback {
    private Context context;
    /**
     * This field is rebuilt on each valid response and read only inside onSuccess.
     */
    private Gson gson;

    public ActionGetReferralsHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] response) {
        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            // When isValid is missing or false, nothing is stored and the failure is broadcast.
            if (rootNode.getAsJsonObject().has("isValid") && rootNode.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonArray firstResult = rootNode.getAsJsonObject().get("referrals").getAsJsonArray();

                gson = new GsonBuilder()
                        .create();

                java.lang.reflect.Type type = new TypeToken<List<ReferralItem>>() {
                }.getType();

                // Gson binds JSON keys to ReferralItem fields by name. Keys without a matching
                // field are skipped, and fields without a key keep their defaults.
                List<ReferralItem> results = gson.fromJson(firstResult, type);


                // The cast relies on Gson creating an ArrayList for a List target. Any other list
                // type would throw a ClassCastException, which is caught below and reported as a
                // failure.
                ArrayList<ReferralItem> itemList = (ArrayList<ReferralItem>) results;

                // An empty referrals array stores an empty list and still reports result 28.
                User.getInstance().getBeneficiary().setReferrals(itemList);

                Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getReferrals");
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
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getReferrals");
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
        onSuccess(response.code(), response.body().bytes());
    }
}
