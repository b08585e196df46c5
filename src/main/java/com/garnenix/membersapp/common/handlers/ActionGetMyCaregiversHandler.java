/*
 * Parses a caregivers JSON response, stores the resulting Caregiver list on the User singleton,
 * and reports the outcome in a broadcast whose integer "result" extra is 28, 30 or 8. onSuccess
 * decodes the raw bytes and hands the parsed tree to processResponse. onFailure and every parse
 * error both go to sendBroadCastFail. All three outcomes share one action string, so listeners
 * tell them apart only by the result code.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Caregiver;
import com.garnenix.membersapp.common.User;

import java.util.ArrayList;

public class ActionGetMyCaregiversHandler {
    /**
     * Kept for the handler's life and used for every broadcast and for loading the error text.
     */
    private final Context context;

    public ActionGetMyCaregiversHandler(Context _context){
        context = _context;
    }

    /**
     * statusCode is not read, so any body is parsed. Anything that throws, including a missing
     * "caregivers" key raised inside processResponse, is turned into the fail broadcast.
     */
    public void onSuccess(int statusCode, byte[] data) {
        try {
            String responseStr = new String(data);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(responseStr);
            processResponse(response);
        }
        catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    /**
     * Expects an object holding a "caregivers" array. Nothing here catches exceptions, so a caller
     * other than onSuccess gets a malformed response thrown back to it.
     */
    public void processResponse(JsonElement response) {
        JsonArray my_caregivers = response.getAsJsonObject().get("caregivers").getAsJsonArray();
        // An empty array stores nothing, so the User keeps whatever caregiver list it already had.
        if (my_caregivers.size() == 0) {
            // 30: no caregivers
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyCaregivers");
            intent.putExtra("result", 30);
            context.sendBroadcast(intent);
        } else {
            ArrayList<Caregiver> caregivers = new ArrayList<>();
            // Each field has its own try/catch, so a missing key (get returns null), a JSON null
            // or a wrong type only replaces that one field with a default. A non-object element
            // yields a caregiver built entirely from defaults, which is still added.
            for (JsonElement jsonCaregiver : my_caregivers) {
                Caregiver caregiver = new Caregiver();
                // Names and the protected id fall back to an empty string, the text details to
                // "---", and the numeric ids to 0.
                try { caregiver.setFirstName(jsonCaregiver.getAsJsonObject().get("firstName").getAsString()); } catch (Exception ex) { caregiver.setFirstName(""); }
                try {
                    caregiver.setLastName(jsonCaregiver.getAsJsonObject().get("lastName").getAsString());
                } catch (Exception ex) { caregiver.setLastName("");}
                try {
                    caregiver.setAddressLine1(jsonCaregiver.getAsJsonObject().get("addressLine1").getAsString());
                } catch (Exception ex) { caregiver.setAddressLine1("---"); }
                try {
                    caregiver.setAddressLine2(jsonCaregiver.getAsJsonObject().get("addressLine2").getAsString());
                } catch (Exception ex) { caregiver.setAddressLine2("---");}
                try {
                    caregiver.setZipCode(jsonCaregiver.getAsJsonObject().get("zipCode").getAsString());
                } catch (Exception ex) { caregiver.setZipCode("---"); }
                try {
                    caregiver.setPhone(jsonCaregiver.getAsJsonObject().get("phone").getAsString());
                } catch (Exception ex) { caregiver.setPhone("---"); }
                try {
                    caregiver.setSecondaryPhone(jsonCaregiver.getAsJsonObject().get("secondaryPhone").getAsString());
                } catch (Exception ex) { caregiver.setSecondaryPhone("---");}
                try {
                    caregiver.setCity(jsonCaregiver.getAsJsonObject().get("city").getAsString());
                } catch (Exception ex) { caregiver.setCity("---"); }
                try {
                    caregiver.setState(jsonCaregiver.getAsJsonObject().get("state").getAsString());
                } catch (Exception ex) {  caregiver.setState("---");  }
                try {
                    caregiver.setStartDate(jsonCaregiver.getAsJsonObject().get("startDate").getAsString());
                } catch (Exception ex) { caregiver.setStartDate("---"); }
                try {
                    caregiver.setContactTypeId(jsonCaregiver.getAsJsonObject().get("contactTypeId").getAsInt());
                } catch (Exception ex) {   caregiver.setContactTypeId(0);  }
                try {
                    caregiver.setBeneficiaryId(jsonCaregiver.getAsJsonObject().get("beneficiaryId").getAsInt());
                } catch (Exception ex) {  caregiver.setBeneficiaryId(0); }
                try {
                    caregiver.setBeneficiaryContactId(jsonCaregiver.getAsJsonObject().get("beneficiaryContactId").getAsInt());
                } catch (Exception ex) { caregiver.setBeneficiaryContactId(0); }
                try {
                    caregiver.setBeneficiaryContactProtectedId(jsonCaregiver.getAsJsonObject().get("beneficiaryContactProtectedId").getAsString());
                } catch (Exception ex) {  caregiver.setBeneficiaryContactProtectedId("");}
                caregivers.add(caregiver);
            }
            // The list goes to the User only after every element is processed, so a listener that
            // receives 28 sees the complete list.
            User.getInstance().setCaregivers(caregivers);

            // 28: finished
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyCaregivers");
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);

        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * Shared by network failures and parse failures. The message always comes from
     * R.string.error_network, even when the cause was a bad body.
     */
    public void sendBroadCastFail()
    {
        // 8: failed
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyCaregivers");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(intent);
    }

}
