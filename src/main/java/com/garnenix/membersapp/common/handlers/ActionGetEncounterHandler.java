/*
 * Parses one encounter, with its optional rating, from a reply and hands it to listeners inside
 * the broadcast rather than storing it. onResponse feeds the body to onSuccess. A reply without a
 * true isValid, a parse exception or a network failure leads to sendBroadCastFail, which tags the
 * failure with the protected id given at construction. Success and failure share the getEncounter
 * action and differ in the "result" extra, 28 or 8.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.RateEncounterAnswer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetEncounterHandler implements Callback {
    private final Context context;
    /**
     * Used only by the failure broadcast, so listeners get this id back when no encounter could be
     * built.
     */
    private final String encounterProtectedId;

    public ActionGetEncounterHandler(Context context, String encounterProtectedId) {
        this.context = context;
        this.encounterProtectedId = encounterProtectedId;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            // Check if the response is marked valid
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonElement encounterJson = response.getAsJsonObject().get("encounter");
                BeneficiaryEncounter encounter = new BeneficiaryEncounter();
                // encounterId, encounterTypeId and encounterDate are required; if any one is
                // missing, the read throws and ends in the failure broadcast.
                encounter.setEncounterId(encounterJson.getAsJsonObject().get("encounterId").getAsInt());
                // encounterTypeId is read with getAsString, so a numeric value arrives as its
                // decimal text.
                encounter.setEncounterType(encounterJson.getAsJsonObject().get("encounterTypeId").getAsString());
                encounter.setEncounterDate(encounterJson.getAsJsonObject().get("encounterDate").getAsString());
                // The rating block is optional. If it is absent or JSON null, every rating field
                // stays unset and the encounter is still reported.
                if (encounterJson.getAsJsonObject().has("rate") && encounterJson.getAsJsonObject().get("rate") != null && !encounterJson.getAsJsonObject().get("rate").isJsonNull()) {
                    JsonElement rateElement = encounterJson.getAsJsonObject().get("rate").getAsJsonObject();
                    // Each rating member is guarded only by has, so a member that is present with
                    // a JSON null value still throws and fails the whole request.
                    if (rateElement.getAsJsonObject().has("starsRating")) {
                        encounter.setStarsRating(rateElement.getAsJsonObject().get("starsRating").getAsFloat());
                    }
                    if (rateElement.getAsJsonObject().has("comments")) {
                        encounter.setComment(rateElement.getAsJsonObject().get("comments").getAsString());
                    }
                    if (rateElement.getAsJsonObject().has("createdDate")) {
                        encounter.setRateDate(rateElement.getAsJsonObject().get("createdDate").getAsString());
                    }
                    if (rateElement.getAsJsonObject().has("answers")) {
                        Gson gson = new Gson();
                        // Gson builds the answers list from the type token, and for a List type it
                        // creates an ArrayList, which is what lets this cast hold.
                        ArrayList<RateEncounterAnswer> answers = (ArrayList<RateEncounterAnswer>) gson.fromJson(rateElement.getAsJsonObject().get("answers"), new TypeToken<List<RateEncounterAnswer>>() {
                        }.getType());
                        encounter.setRateEncounterAnswer(answers);
                    }
                }

                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounter");
                intent.putExtra("result", 28);

                Bundle bundle = new Bundle();
                // The encounter travels as a Serializable extra under the key
                // BeneficiaryEncounter; this broadcast is the only place the parsed encounter
                // goes.
                bundle.putSerializable("BeneficiaryEncounter", encounter);
                intent.putExtras(bundle);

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
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounter");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", this.context.getString(R.string.error_network));
        // Only the failure broadcast carries the id; on success, the serialized encounter is sent
        // instead.
        intent.putExtra("EncounterProtectedId", this.encounterProtectedId);
        this.context.sendBroadcast(intent);
    }
}
