package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.Reward;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the rewards catalog ({isValid, rewards:[{rewardId, name, linkActivId, price,
 * isAvailable}]}) into the current beneficiary and broadcasts getRewardsList with 28, or 8.
 */
public class ActionGetRewardsListHandler implements Callback {

    private final Context context;

    public ActionGetRewardsListHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            JsonObject root = new JsonParser().parse(new String(responseBody)).getAsJsonObject();

            if (root.has("isValid") && root.get("isValid").getAsBoolean()) {
                ArrayList<Reward> rewards = new ArrayList<>();
                for (JsonElement item : root.get("rewards").getAsJsonArray()) {
                    JsonObject rewardObject = item.getAsJsonObject();
                    Reward reward = new Reward();
                    reward.setRewardId(rewardObject.get("rewardId").getAsInt());
                    reward.setName(rewardObject.get("name").getAsString());
                    reward.setLinkActivId(rewardObject.get("linkActivId").getAsString());
                    // Same image URL rule as the redeemed rewards: the base with linkActivId
                    // appended.
                    reward.setRewardImageUrl(Helper.getRewardImageUrl(context) + rewardObject.get("linkActivId").getAsString());
                    reward.setPrice(rewardObject.get("price").getAsInt());
                    reward.setAvailable(rewardObject.get("isAvailable").getAsBoolean());
                    rewards.add(reward);
                }

                // Stored only after every reward parsed.
                User.getInstance().getBeneficiary().setRewardsList(rewards);
                Helper.setRewardsListFlagStatus(context, true);

                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getRewardsList");
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            } else {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getRewardsList");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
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
