/*
 * Loads the reward activity list from an OkHttp reply into the shared User singleton and reports
 * completion on a fixed getActivitiesList broadcast. onResponse forwards to onSuccess, which
 * parses a JSON array into RewardActivity instances. It stores them on the current beneficiary and
 * sets a stored flag. Transport failures and parse errors go to sendBroadCastFail, which sends
 * result 8 with no reason text.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.RewardActivity;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetActivitiesListHandler implements Callback{

    private final Context context;

    public ActionGetActivitiesListHandler(Context context){

        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            String stringFromResponse = new String(responseBody);
            JsonParser parser = new JsonParser();
            // The status code is ignored; the body must be a JSON array. An object or an error
            // page throws into the catch, which gives result 8.
            JsonArray arrayActivities = parser.parse(stringFromResponse).getAsJsonArray();

            if (arrayActivities.size()>0){
                // The flag is set as soon as the array is non-empty, before any element is read,
                // so it is already true if a later element fails to parse.
                Helper.setActivitiesListFlagStatus(context, true);

                Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getActivitiesList");
                ArrayList<RewardActivity> myActivities = new ArrayList<>();

                // Every element needs all four keys. A missing one throws before the list is
                // stored, so the beneficiary keeps its previous list and result 8 is sent.
                for (JsonElement activity : arrayActivities){
                    RewardActivity myActivity = new RewardActivity();
                    myActivity.setRewardActivityId(activity.getAsJsonObject().get("rewardActivityId").getAsInt());
                    myActivity.setTitle(activity.getAsJsonObject().get("title").getAsString());
                    myActivity.setRewardActivityFrequencyId(activity.getAsJsonObject().get("rewardActivityFrequencyId").getAsInt());
                    myActivity.setActivityPoints(activity.getAsJsonObject().get("activityPoints").getAsInt());
                    myActivities.add(myActivity);
                }

                // The beneficiary's list is replaced only after every element has been converted.
                User.getInstance().getBeneficiary().setActivitiesList(myActivities);

                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }
            else {
                // An empty array still counts as success (28), but neither the flag nor the
                // beneficiary's previous list changes.
                Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getActivitiesList");
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }



        }catch(Exception e){

            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Get Activities List Failure event
    */
    private void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getActivitiesList");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors bypass onSuccess and broadcast 8 directly.
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
