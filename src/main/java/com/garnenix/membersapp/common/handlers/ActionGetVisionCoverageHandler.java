/*
 * Handles the OkHttp response for a vision coverage request by parsing the raw body as JSON. When
 * its isValid flag is true, a VisionCoverage holding the amounts and the list of claims is built
 * and stored on the beneficiary of the User singleton. A broadcast with result 28 then tells
 * receivers it is ready. Network failures, a false or absent isValid, and any parse or field error
 * all send the same failure broadcast with result 8 and the network error string.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.VisionCoverage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetVisionCoverageHandler implements Callback {

    private final Context context;


    public ActionGetVisionCoverageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into memory. onSuccess receives every HTTP status, error codes
        // included, and the status is not checked there, so the body alone decides the outcome.
        onSuccess(response.code(),response.body().bytes());
    }


    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            // The has check makes a missing isValid key count as failure instead of throwing. A
            // body that is not a JSON object throws in getAsJsonObject and lands in the catch.
            if(jsonElement.getAsJsonObject().has("isValid") && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()){

                VisionCoverage visionCoverage =new VisionCoverage();

                // Each of these three fields must be present and numeric. A missing one throws,
                // the response becomes a failure broadcast, and the stored coverage is left
                // unchanged.
                visionCoverage.setBenefitAmount(jsonElement.getAsJsonObject().get("benefitAmount").getAsFloat());
                visionCoverage.setAvailableAmount(jsonElement.getAsJsonObject().get("availableAmount").getAsFloat());
                visionCoverage.setAmountPercentage(jsonElement.getAsJsonObject().get("amountPercentage").getAsFloat());

                JsonArray array = jsonElement.getAsJsonObject().get("claims").getAsJsonArray();
                List<VisionCoverage.Claim> claimList = new ArrayList<>();
                // An empty claims array gives an empty list and still succeeds. A claim missing
                // any of its four keys fails the whole response.
                for (JsonElement j_element : array) {
                    VisionCoverage.Claim claim = new VisionCoverage.Claim();
                    claim.setId(j_element.getAsJsonObject().get("claimID").getAsString());
                    claim.setAmmount(j_element.getAsJsonObject().get("claimAmount").getAsFloat());
                    claim.setDate(j_element.getAsJsonObject().get("claimDate").getAsString());
                    claim.setProviderName(j_element.getAsJsonObject().get("providername").getAsString());

                    claimList.add(claim);
                }
                visionCoverage.setDetailses(claimList);

                // The coverage is stored before the broadcast, so receivers of result 28 can read
                // it from the User singleton.
                User.getInstance().getBeneficiary().setVisionCoverage(visionCoverage);
                Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getVisionCoverage");
                broadcastIntent.setPackage(context.getPackageName());
                broadcastIntent.putExtra("result", 28);
                context.sendBroadcast(broadcastIntent);

            }else {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    /**
     * Every failure path ends here. The reason text is the localized network error whatever
     * actually went wrong.
     */
    private void sendBroadCastFail(){
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getVisionCoverage");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);
    }
}
