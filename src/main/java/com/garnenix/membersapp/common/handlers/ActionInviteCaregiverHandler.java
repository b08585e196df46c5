/*
 * Turns the response of a caregiver invitation request into a broadcast on the inviteCaregivers
 * action. onSuccess parses the body and passes it to processRequest. processRequest sends result
 * 31 when isValid is true, or result 32 with the server's responseTitle and responseDescription
 * otherwise. Parse errors, missing fields and transport failures send result 8 with the generic
 * network error message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;

public class ActionInviteCaregiverHandler {

    private final Context context;

    public ActionInviteCaregiverHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            // Exceptions thrown inside processRequest, such as a missing isValid key, are also
            // caught here and become result 8.
            processRequest(jsonElement);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void processRequest(JsonElement jsonElement) {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.inviteCaregivers");
        broadcastIntent.setPackage(context.getPackageName());
        // A null element produces no broadcast at all.
        if (jsonElement != null) {
            if (jsonElement.getAsJsonObject().get("isValid").getAsBoolean())
                broadcastIntent.putExtra("result", 31);
            else {
                broadcastIntent.putExtra("result", 32);
                // Both text fields must be present on a rejection. If either is missing, the
                // exception leaves processRequest before the send; when called from onSuccess it
                // becomes result 8.
                broadcastIntent.putExtra("title", jsonElement.getAsJsonObject().get("responseTitle").getAsString());
                broadcastIntent.putExtra("fail-reasons", jsonElement.getAsJsonObject().get("responseDescription").getAsString());
            }

            context.sendBroadcast(broadcastIntent);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    public void sendBroadCastFail() {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.inviteCaregivers");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);

    }
}
