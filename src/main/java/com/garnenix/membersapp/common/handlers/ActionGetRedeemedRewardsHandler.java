/*
 * Reads the beneficiary's redeemed rewards from a response and turns each entry into a Reward with
 * its image URL. It stores the list on the beneficiary held by the User singleton and broadcasts
 * the outcome on the getRedeemedRewards action. onResponse feeds the body bytes to onSuccess.
 * sendBroadCastFail covers network errors, a missing or false isValid, and any exception during
 * parsing. Success sends result 28; failure sends result 8 with no message extra.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.Reward;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetRedeemedRewardsHandler implements Callback {
    private final Context context;

    public ActionGetRedeemedRewardsHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is not used, so the body alone decides the outcome.
     */
    public void onSuccess(int statusCode, byte[] response) {
        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            if (rootNode != null) {
                // The flag is set before isValid is checked, so it becomes true even for an
                // invalid response that ends in the failure broadcast.
                Helper.setRedeemedRewardsFlagStatus(context, true);
                if (rootNode.getAsJsonObject().has("isValid") && rootNode.getAsJsonObject().get("isValid").getAsBoolean()) {
                    JsonArray rewards = rootNode.getAsJsonObject().get("rewards").getAsJsonArray();

                    if (rewards.size() > 0) {
                        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getRedeemedRewards");

                        ArrayList<Reward> itemList = new ArrayList<>();
                        // Each entry requires rewardId, points, redeemedDate and a reward object
                        // with name, linkActivId, price and isAvailable. If one is missing, the
                        // entry throws and the stored list keeps its old contents.
                        for (JsonElement item : rewards) {
                            Reward temp = new Reward();

                            temp.setRewardId(item.getAsJsonObject().get("rewardId").getAsInt());
                            temp.setPoints(item.getAsJsonObject().get("points").getAsInt());
                            temp.setRedeemedDate(item.getAsJsonObject().get("redeemedDate").getAsString());

                            JsonElement rewardElement = item.getAsJsonObject().get("reward").getAsJsonObject();

                            temp.setName(rewardElement.getAsJsonObject().get("name").getAsString());
                            temp.setLinkActivId(rewardElement.getAsJsonObject().get("linkActivId").getAsString());
                            // The image URL is the configured prefix with linkActivId appended
                            // directly, with no separator added. For example, a prefix ending in
                            // "/rewards/" and the id "abc" give ".../rewards/abc".
                            temp.setRewardImageUrl(Helper.getRewardImageUrl(context) + rewardElement.getAsJsonObject().get("linkActivId").getAsString());
                            temp.setPrice(rewardElement.getAsJsonObject().get("price").getAsInt());
                            temp.setAvailable(rewardElement.getAsJsonObject().get("isAvailable").getAsBoolean());

                            itemList.add(temp);

                        }

                        // The stored rewards are replaced only after all entries have parsed.
                        User.getInstance().getBeneficiary().setRedeemedRewards(itemList);
                        i.putExtra("result", 28);
                        context.sendBroadcast(i);
                    } else {
                        // An empty array clears the stored rewards, then result 28 is
                        // broadcast.
                        User.getInstance().getBeneficiary().setRedeemedRewards(new ArrayList<Reward>());
                        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getRedeemedRewards");
                        i.putExtra("result", 28);
                        context.sendBroadcast(i);
                    }
                } else {
                    sendBroadCastFail();
                }
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * The failure intent carries only the result code, so receivers get no reason text from this
     * handler.
     */
    private void sendBroadCastFail() {
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getRedeemedRewards");
        i.putExtra("result", 8);
        context.sendBroadcast(i);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is buffered before parsing. An IOException from that read leaves the
        // method rather than reaching sendBroadCastFail.
        onSuccess(response.code(), response.body().bytes());
    }
}
