/*
 * Parses a deductible-tracking reply into one BeneficiaryExpenses summary, holding a limit, a
 * total and a list of expense entries, and stores it on the beneficiary reached through
 * User.getInstance(). onResponse passes the body to onSuccess. A network failure, a reply without
 * a true isValid and any parse exception all go to sendBroadCastFail, whose broadcast also carries
 * a fail-reasons message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryExpenses;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetDedTrackingHandler implements Callback {
    private final Context context;

    public ActionGetDedTrackingHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            // Check if the response is marked valid
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
                // The flag is set only after isValid is confirmed true.
                Helper.setDedTrackingFlagStatus(this.context, true);

                BeneficiaryExpenses dedTraching = new BeneficiaryExpenses();
                // moopLimit and totalExpenses are read as BigDecimal, which keeps decimal amounts
                // exact. A missing value throws and ends in the failure broadcast.
                dedTraching.setMoopLimit(response.getAsJsonObject().get("moopLimit").getAsBigDecimal());
                dedTraching.setTotalExpenses(response.getAsJsonObject().get("totalExpenses").getAsBigDecimal());


                JsonArray expensesList = response.getAsJsonObject().get("expenses").getAsJsonArray();
                ArrayList<BeneficiaryExpenses> expenses = new ArrayList<>();
                if (expensesList.size() > 0) {
                    for (JsonElement expence : expensesList) {
                        // The same BeneficiaryExpenses type holds each entry; only the per-entry
                        // setters are used on these items.
                        BeneficiaryExpenses item = new BeneficiaryExpenses();
                        item.setEncounterId(expence.getAsJsonObject().get("encounterId").getAsInt());
                        // The entry amount comes from patientAmount. Every field is required, so a
                        // single incomplete entry discards the whole reply.
                        item.setAmount(expence.getAsJsonObject().get("patientAmount").getAsBigDecimal());
                        item.setDate(expence.getAsJsonObject().get("encounterDate").getAsString());
                        item.setType(expence.getAsJsonObject().get("expenseType").getAsString());
                        item.setDescription(expence.getAsJsonObject().get("expenseDescription").getAsString());

                        expenses.add(item);
                    }
                    // Reached only for a non-empty array. With an empty array, setExpensesList is
                    // never called on the summary.
                    dedTraching.setExpensesList(expenses);
                }
                // The summary replaces the beneficiary's expenses only after every entry has
                // parsed.
                User.getInstance().getBeneficiary().setExpenses(dedTraching);

                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getDedTracking");
                intent.putExtra("result", 28);
                this.context.sendBroadcast(intent);
            } else {
                sendBroadCastFail();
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
        onSuccess(response.code(), response.body().bytes());
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getDedTracking");
        intent.putExtra("result", 8);
        // The fail-reasons text is the same network-error string whatever the cause, including a
        // reply that failed to parse.
        intent.putExtra("fail-reasons", this.context.getString(R.string.error_network));
        this.context.sendBroadcast(intent);
    }
}
