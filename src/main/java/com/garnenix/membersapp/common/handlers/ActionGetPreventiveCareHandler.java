/*
 * Turns a preventive-care measures response into two lists, pending and completed, on the
 * beneficiary held by the User singleton, then signals the outcome with a broadcast on the
 * getPreventiveCare action. Unlike the sibling handlers it is not an OkHttp Callback. Callers
 * either pass raw bytes to onSuccess, which parses them and hands the root to processResponse, or
 * call processResponse directly with an already parsed element. Success carries result 28, and
 * failure carries result 8 plus a localized network-error message under fail-reasons.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryPreventiveCare;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.util.ArrayList;

public class ActionGetPreventiveCareHandler {
    private Context context;

    public ActionGetPreventiveCareHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is ignored. Only a parse error or an exception raised inside processResponse
     * reaches the catch.
     */
    public void onSuccess(int statusCode, byte[] response) {

        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            processResponse(rootNode);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    /**
     * When this is called directly rather than through onSuccess, an exception from a missing
     * field escapes to the caller instead of becoming a failure broadcast.
     */
    public void processResponse(JsonElement rootNode) {
        if (rootNode.getAsJsonObject().has("isValid") && rootNode.getAsJsonObject().get("isValid").getAsBoolean()) {
            JsonArray measuresArray = rootNode.getAsJsonObject().get("measures").getAsJsonArray();

            // With an empty measures array the flag is not set and the stored lists keep their old
            // contents, yet result 28 is still broadcast.
            if (measuresArray.size() > 0) {
                Helper.setPreventiveCareFlagStatus(context, true);

                ArrayList<BeneficiaryPreventiveCare> pendingMeasures = new ArrayList<>();
                ArrayList<BeneficiaryPreventiveCare> completedMeasures = new ArrayList<>();
                // Each measure goes into exactly one list, chosen by isAccomplished. For example,
                // three items marked true, false and false yield one completed measure and two
                // pending ones.
                for (JsonElement item : measuresArray) {
                    BeneficiaryPreventiveCare temp = new BeneficiaryPreventiveCare();
                    temp.setBeneficiaryFiveStarsId(item.getAsJsonObject().get("beneficiaryFiveStarsId").getAsInt());
                    temp.setFiveStarsId(item.getAsJsonObject().get("fiveStarsId").getAsInt());

                    JsonElement fiveStarsElement = item.getAsJsonObject().get("fiveStars").getAsJsonObject();
                    temp.setFiveStarsCode(fiveStarsElement.getAsJsonObject().get("fiveStarsCode").getAsString());
                    temp.setTitle(fiveStarsElement.getAsJsonObject().get("localizedTitle").getAsString());
                    temp.setDescription(fiveStarsElement.getAsJsonObject().get("description").getAsString());

                    temp.setAccomplished(item.getAsJsonObject().get("isAccomplished").getAsBoolean());

                    if (item.getAsJsonObject().get("isAccomplished").getAsBoolean()) {
                        completedMeasures.add(temp);
                    } else {
                        pendingMeasures.add(temp);
                    }
                }

                // Both lists are replaced together after the loop, so a throw on any item leaves
                // the earlier lists intact.
                User.getInstance().getBeneficiary().setPendingMeasures(pendingMeasures);
                User.getInstance().getBeneficiary().setCompletedMeasures(completedMeasures);
            }

            Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPreventiveCare");
            i.putExtra("result", 28);
            context.sendBroadcast(i);

        } else {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    public void sendBroadCastFail() {
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPreventiveCare");
        i.putExtra("result", 8);

        // The message is always the network-error string, even when the cause was a false isValid
        // or a malformed body.
        i.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(i);
    }
}
