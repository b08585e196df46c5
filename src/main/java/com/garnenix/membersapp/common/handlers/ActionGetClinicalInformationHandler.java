/*
 * Turns a parsed clinical-information reply into chronic-condition and medication lists on the
 * beneficiary reached through User.getInstance(), then tells listeners by broadcast. onSuccess
 * decodes the raw bytes and hands the JSON tree to processResponse. onFailure and any exception
 * thrown while decoding or processing end in sendBroadCastFail. Success and failure use the same
 * getClinicalInformation action and differ only in the "result" extra, 28 or 8.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.util.ArrayList;

public class ActionGetClinicalInformationHandler {
    private final Context context;

    public ActionGetClinicalInformationHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is not read. The body is decoded with the platform default charset and parsed as
     * one JSON tree. Any exception, from parsing or from inside processResponse, becomes the
     * failure broadcast.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String data = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(data);
            processResponse(response);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    /**
     * When this is called directly rather than through onSuccess, an exception from a missing
     * member reaches the caller instead of becoming a failure broadcast.
     */
    public void processResponse(JsonElement response) {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getClinicalInformation");
        if (response != null) {
            // The flag is set before isValid is checked, so it becomes true for any non-null
            // reply, including one whose isValid is false or absent.
            Helper.setClinicalInformationFlagStatus(this.context, true);
            if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonArray healtArry = response.getAsJsonObject().get("chronicConditions").getAsJsonArray();

                ArrayList<Beneficiary.HealthConditions> healthAry = new ArrayList<>();
                if (healtArry.size() > 0) {
                    for (JsonElement conition : healtArry) {
                        Beneficiary.HealthConditions healthObj = new Beneficiary.HealthConditions();
                        try {
                            // A missing, JSON-null or non-numeric id makes the getter throw, and
                            // the catch stores 0 in its place. The title below falls back to an
                            // empty string in the same way.
                            healthObj.setBeneficiaryChronicDiagnosisId(conition.getAsJsonObject().get("beneficiaryChronicDiagnosisId").getAsInt());
                        } catch (Exception e) {
                            healthObj.setBeneficiaryChronicDiagnosisId(0);
                        }
                        // diagnosis and diagnosisGroup are read outside any local try, so a
                        // condition lacking either one aborts the whole parse and, through
                        // onSuccess, sends the failure broadcast.
                        JsonElement diagnoary = conition.getAsJsonObject().get("diagnosis").getAsJsonObject();
                        JsonElement diagnoitem = diagnoary.getAsJsonObject().get("diagnosisGroup").getAsJsonObject();
                        try {
                            healthObj.setDiagnosisTitle(diagnoitem.getAsJsonObject().get("name").getAsString());
                        } catch (Exception e) {
                            healthObj.setDiagnosisTitle("");
                        }
                        try {
                            healthObj.setDiagnosisDescription("");
                        } catch (Exception e) {
                            healthObj.setDiagnosisDescription("");
                        }
                        healthAry.add(healthObj);
                    }
                }
                // Conditions are stored here, before medications are read. If the medications
                // array then fails to parse, the new conditions stay on the beneficiary even
                // though the failure broadcast is sent.
                User.getInstance().getBeneficiary().setHealthConditions(healthAry);

                JsonArray drugsArry = response.getAsJsonObject().get("medications").getAsJsonArray();
                ArrayList<Beneficiary.Drugs> drugsAry = new ArrayList<>();
                // This loop has no size guard, so an empty medications array stores an empty list.
                // Each entry's nested drug object is required, while each scalar field falls back
                // to 0 or an empty string.
                for (JsonElement drugObj : drugsArry) {
                    Beneficiary.Drugs drugs = new Beneficiary.Drugs();
                    JsonElement drgsElement = drugObj.getAsJsonObject().get("drug").getAsJsonObject();
                    try {
                        drugs.setDrugId(drgsElement.getAsJsonObject().get("drugId").getAsInt());
                    } catch (Exception e) {
                        drugs.setDrugId(0);
                    }
                    try {
                        // qtyDispensed is read from the medication entry itself, not from the
                        // nested drug object.
                        drugs.setDrugQuantity(drugObj.getAsJsonObject().get("qtyDispensed").getAsInt());
                    } catch (Exception e) {
                        drugs.setDrugQuantity(0);
                    }
                    try {
                        drugs.setDrugName(drgsElement.getAsJsonObject().get("drugName").getAsString());
                    } catch (Exception e) {
                        drugs.setDrugName("");
                    }
                    try {
                        drugs.setDrugType(drgsElement.getAsJsonObject().get("dosageCode").getAsString());
                    } catch (Exception e) {
                        drugs.setDrugType("");
                    }
                    try {
                        drugs.setDrugStrength(drgsElement.getAsJsonObject().get("strength").getAsString());
                    } catch (Exception e) {
                        drugs.setDrugStrength("");
                    }
                    drugsAry.add(drugs);
                }

                User.getInstance().getBeneficiary().setDrugs(drugsAry);
                // 28 is sent only on this success path; every failure path sends 8.
                intent.putExtra("result", 28);
                this.context.sendBroadcast(intent);
            } else {
                sendBroadCastFail();
            }
        }
    }

    /**
     * Not part of any interface in this class; every argument is ignored and only the failure
     * broadcast is sent.
     */
    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    public void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getClinicalInformation");
        intent.putExtra("result", 8);
        this.context.sendBroadcast(intent);
    }

}
