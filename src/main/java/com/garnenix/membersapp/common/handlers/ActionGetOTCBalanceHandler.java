/*
 * Builds an OtcBalance from a response whose isValid is true by reading three amounts and a
 * "details" array of claim lines. It attaches the result to the current beneficiary and broadcasts
 * result 28; any other outcome broadcasts result 8 with the network error text. The class serves
 * as an OkHttp callback whose onResponse feeds the body bytes into onSuccess.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.model.OtcBalance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetOTCBalanceHandler implements Callback {
    private final Context context;

    public ActionGetOTCBalanceHandler(Context _context){
        context = _context;
    }

    public void onSuccess(int statusCode, byte[] data) {
        try {
            String responseStr = new String(data);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(responseStr);

            // No field has its own fallback. A missing key, a JSON null or a wrong type in any
            // amount or detail throws and turns the whole response into a failure.
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean() == true) {
                OtcBalance otcBalance = new OtcBalance();
                // getAsFloat takes numbers or numeric strings, so 25 and "25.0" both become 25.0f.
                otcBalance.setBenefitAmount(response.getAsJsonObject().get("benefitAmount").getAsFloat());
                otcBalance.setAvailableAmount(response.getAsJsonObject().get("availableAmount").getAsFloat());
                otcBalance.setAmountPercentage(response.getAsJsonObject().get("amountPercentage").getAsFloat());

                // An empty "details" array still succeeds, with an empty list.
                JsonArray myDetailses = response.getAsJsonObject().get("details").getAsJsonArray();
                List<OtcBalance.Details> detailses = new ArrayList<>();
                for (JsonElement jsonDetail : myDetailses) {
                    OtcBalance.Details detail = new OtcBalance.Details();
                    // fillDate stays the raw string from the response, with no date parsing.
                    detail.setFillDate(jsonDetail.getAsJsonObject().get("fillDate").getAsString());
                    detail.setDeductablePaid(jsonDetail.getAsJsonObject().get("deductablePaid").getAsFloat());
                    detail.setClaimNumber(jsonDetail.getAsJsonObject().get("claimNumber").getAsString());
                    detail.setPharmacyName(jsonDetail.getAsJsonObject().get("pharmacyName").getAsString());
                    detail.setDrugName(jsonDetail.getAsJsonObject().get("drugName").getAsString());
                    detailses.add(detail);
                }
                otcBalance.setDetailses(detailses);

                // The balance is attached only after every detail has parsed, so a failure part
                // way through leaves the beneficiary's previous balance untouched.
                User.getInstance().getBeneficiary().setOtcBalance(otcBalance);

                // 28: finished
                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOtcBalance");
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }
            else {
                sendBroadCastFail();
            }
        }
        catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail()
    {
        // 8: failed
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOtcBalance");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));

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
