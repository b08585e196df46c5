/*
 * Copies card images from a JSON reply onto the User singleton and reports through a fixed
 * getCardInformation broadcast. onSuccess parses the bytes and calls processResponse, which marks
 * the card information as loaded and sends 28. Any parse or shape error becomes result 8, with a
 * network error text under "fail-reasons".
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

public class ActionGetCardInformationHandler{

    private final Context context;

    public ActionGetCardInformationHandler(Context context){

        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            String stringFromResponse = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement jsonEle = parser.parse(stringFromResponse);

            // A reply that is not a JSON object throws in processResponse and is caught below.
            processResponse(jsonEle);

        }catch(Exception e){
            sendBroadCastFail();
        }
    }

    public void processResponse(JsonElement fromResponse){

        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getCardInformation");

        // A null element sends no broadcast. Through onSuccess, a literal null parses to JsonNull,
        // which throws in getAsJsonObject and becomes result 8.
        if (fromResponse != null){
            // Each image key is optional and updated independently. A missing key keeps whatever
            // image User already held, and a reply with neither key still counts as success.
            if (fromResponse.getAsJsonObject().has("backImage")) {
                User.getInstance().setBackCardImage(fromResponse.getAsJsonObject().get("backImage").getAsString());
            }

            if (fromResponse.getAsJsonObject().has("frontImage")){
                User.getInstance().setFrontCardImage(fromResponse.getAsJsonObject().get("frontImage").getAsString());
            }

            Helper.setCardInformationFlagStatus(context, true);
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Get Card Information Failure event
    */
    public void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getCardInformation");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(intent);
    }
}
