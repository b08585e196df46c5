/*
 * Parses a completed-activities reply into activities grouped by their formatted accomplished
 * date, and stores the groups on the beneficiary reached through User.getInstance(). As an OkHttp
 * Callback, onResponse feeds the body bytes into onSuccess, and either onFailure sends the failure
 * broadcast. onSuccess also sends that broadcast when isValid is not true and when any exception
 * is thrown. Both outcomes share the getCompletedActivities action and differ in the "result"
 * extra, 28 for success and 8 for failure.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.BeneficiaryCompletedActivity;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetCompletedActivitiesHandler implements Callback {
    private Context context;

    public ActionGetCompletedActivitiesHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is unused, so an error reply body is parsed in the same way. It fails only if it
     * lacks a true isValid or a required field.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            if (response != null) {
                // Set as soon as the reply parses to a non-null element, before isValid is
                // checked.
                Helper.setCompletedActivitiesFlagStatus(this.context, true);
                if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
                    JsonArray activities = response.getAsJsonObject().get("completedActivities").getAsJsonArray();
                    Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getCompletedActivities");
                    // Each list element is a TreeMap holding exactly one date key, and elements
                    // appear in the order each date is first seen. For example, dates D1, D2, D1
                    // give [{D1:[first, third]}, {D2:[second]}].
                    ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> completedActivities = new ArrayList<>();
                    if (activities.size() > 0) {
                        for (JsonElement activityItem : activities) {
                            // A fresh list and map are made for each activity, but they join the
                            // result only when this activity's date has not been seen before.
                            ArrayList<BeneficiaryCompletedActivity> acticvitiesAry = new ArrayList<>();
                            TreeMap<String, ArrayList<BeneficiaryCompletedActivity>> beneficiaryCompletedActivities = new TreeMap<>();

                            BeneficiaryCompletedActivity beneficiaryActivity = new BeneficiaryCompletedActivity();
                            JsonElement curActivity = activityItem.getAsJsonObject();
                            // No field here is guarded. A missing member throws, the outer catch
                            // sends the failure broadcast, and nothing is stored because the
                            // result is saved only after the loop.
                            beneficiaryActivity.setBeneficiaryRewardActivityId(curActivity.getAsJsonObject().get("beneficiaryRewardActivityId").getAsInt());
                            beneficiaryActivity.setRewardActivityId(curActivity.getAsJsonObject().get("rewardActivityId").getAsInt());
                            beneficiaryActivity.setPoints(curActivity.getAsJsonObject().get("points").getAsInt());
                            String dateTime = curActivity.getAsJsonObject().get("accomplishedDate").getAsString();
                            // The grouping key is the masked string, not the raw timestamp, so raw
                            // values that mask to the same text share one group.
                            String formattedDate = UIHelper.maskUtcTime(dateTime);
                            beneficiaryActivity.setAccomplishedDate(formattedDate);
                            JsonElement rewardActivity = curActivity.getAsJsonObject().get("rewardActivity").getAsJsonObject();
                            beneficiaryActivity.setTitle(rewardActivity.getAsJsonObject().get("title").getAsString());
                            beneficiaryActivity.setRewardActivityFrequencyId(rewardActivity.getAsJsonObject().get("rewardActivityFrequencyId").getAsInt());
                            beneficiaryActivity.setActivityPoints(rewardActivity.getAsJsonObject().get("activityPoints").getAsInt());

                            // Group activities by accomplished date
                            if (completedActivities.size() > 0) {
                                // indx tracks the position of item in the list so the matched map
                                // can be written back with set.
                                int indx = 0;
                                boolean dateFound = false;
                                for (TreeMap<String, ArrayList<BeneficiaryCompletedActivity>> item : completedActivities) {
                                    for (Map.Entry<String, ArrayList<BeneficiaryCompletedActivity>> entry : item.entrySet()) {
                                        if (entry.getKey().equals(formattedDate)) {
                                            dateFound = true;
                                            ArrayList<BeneficiaryCompletedActivity> val = entry.getValue();
                                            val.add(beneficiaryActivity);
                                            // The list from getValue is the one the map already
                                            // holds, so the activity is added in place. The put
                                            // and set that follow store the same objects again.
                                            item.put(formattedDate, val);
                                            completedActivities.set(indx, item);
                                            break;
                                        }
                                    }
                                    if (dateFound) {
                                        break;
                                    }
                                    indx += 1;
                                }
                                // No existing group matched, so a new one-entry group is appended
                                // to the end of the list.
                                if (!dateFound) {
                                    acticvitiesAry.add(beneficiaryActivity);
                                    beneficiaryCompletedActivities.put(formattedDate, acticvitiesAry);
                                    completedActivities.add(beneficiaryCompletedActivities);
                                }
                            } else {
                                // While the result list is empty, the first activity always opens
                                // the first group.
                                acticvitiesAry.add(beneficiaryActivity);
                                beneficiaryCompletedActivities.put(formattedDate, acticvitiesAry);
                                completedActivities.add(beneficiaryCompletedActivities);
                            }
                        }
                    }
                    // Replaces the beneficiary's completed activities with the new groups; an
                    // empty activities array stores an empty list.
                    User.getInstance().getBeneficiary().setCompletedActivities(completedActivities);
                    intent.putExtra("result", 28);
                    this.context.sendBroadcast(intent);
                } else {
                    sendBroadCastFail();
                }
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reads the whole body into memory and passes the status code, which onSuccess ignores.
        onSuccess(response.code(), response.body().bytes());
    }

    /**
     * An overload outside the Callback interface; all of its arguments are ignored.
     */
    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getCompletedActivities");
        intent.putExtra("result", 8);
        this.context.sendBroadcast(intent);
    }
}
