/*
 * Builds a list of EOB entries, each with an id, protectedId and createdDate, from a reply's
 * eobDescriptions array, and stores it on the beneficiary reached through User.getInstance().
 * onResponse passes the body bytes to onSuccess. A failed call or a parse failure sends the getEOB
 * failure broadcast with result 8 and a fail-reasons message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.EOBItem;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetEOBListHandler implements Callback {
    private final Context context;

    public ActionGetEOBListHandler(Context context) {
        this.context = context;
    }

    /**
     * No isValid check is made here. Any reply holding an eobDescriptions array is accepted, and
     * an empty array stores an empty list and still reports success.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            List<EOBItem> eobItems = new ArrayList<EOBItem>();
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            JsonArray eobDescriptions = response.getAsJsonObject().get("eobDescriptions").getAsJsonArray();
            for (JsonElement eobItemJson : eobDescriptions) {
                EOBItem eobItem = new EOBItem();
                // id is read as a long. A missing or mistyped field in any entry throws, and
                // because the list is stored only after the loop, the beneficiary keeps its
                // earlier entries.
                eobItem.setId(eobItemJson.getAsJsonObject().get("id").getAsLong());
                eobItem.setProtectedId(eobItemJson.getAsJsonObject().get("protectedId").getAsString());
                eobItem.setCreatedDate(eobItemJson.getAsJsonObject().get("createdDate").getAsString());
                eobItems.add(eobItem);
            }
            User.getInstance().getBeneficiary().setEobItems(eobItems);
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEOB");
            // 28 is sent only on success; the failure broadcast uses 8.
            intent.putExtra("result", 28);
            this.context.sendBroadcast(intent);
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
        onSuccess(response.code(), response.body().bytes());
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEOB");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", this.context.getString(R.string.error_network));
        this.context.sendBroadcast(intent);
    }
}
