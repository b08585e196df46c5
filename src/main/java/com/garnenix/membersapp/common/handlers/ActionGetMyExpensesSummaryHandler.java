/*
 * Handles the expenses summary response as an OkHttp callback, with the body bytes passed through
 * onSuccess. When the response carries isValid set to true, onSuccess maps its
 * "productBenefitsBalance" array to ProductBenefit objects with Gson and stores them on the
 * current beneficiary. Every outcome is announced on one action, with result 28 or 8.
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
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetMyExpensesSummaryHandler implements Callback {

    /**
     * Created anew on each successful parse and read nowhere else.
     */
    private Gson gson;
    private Context context;

    public ActionGetMyExpensesSummaryHandler(Context _context){
        context = _context;
    }

    public void onSuccess(int statusCode, byte[] data) {
        try {
            String responseStr = new String(data);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(responseStr);

            // A missing or false isValid counts as failure, and so does any exception below, so
            // nothing is stored unless the whole array maps.
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean() == true) {
                // The array is written back to text and parsed again, then Gson maps each element
                // by field name into the list type given by the TypeToken.
                String productBenefitString =     response.getAsJsonObject().get("productBenefitsBalance").toString();
                JsonArray productBenefitArray = new JsonParser().parse(productBenefitString).getAsJsonArray();
                this.gson = new GsonBuilder().create();
                List<ProductBenefit> productBenefits = gson.fromJson(productBenefitArray, new TypeToken<List<ProductBenefit>>() {}.getType());
                // The cast depends on Gson building an ArrayList for a List type. A
                // ClassCastException here would be caught and reported as failure.
                User.getInstance().getBeneficiary().setMyExpensesSummary((ArrayList<ProductBenefit>) productBenefits);

                // 28: finished
                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyExpensesSummary");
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
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyExpensesSummary");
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
