/*
 * Turns a medications response into a list of drug records stored on the current beneficiary and
 * broadcasts the outcome on the getPcpMedications action. onSuccess parses the body and passes it
 * to processResponse, which a caller holding an already parsed element can also call directly.
 * Exceptions from processResponse are caught only when it runs through onSuccess. Success sends
 * result 28, and each failure sends 8 with the network error text as fail-reasons.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class ActionGetPcpMedicationsHandler {
  private final Context context;

  public ActionGetPcpMedicationsHandler(Context context) {
    this.context = context;
  }

  public void onSuccess(int statusCode, byte[] response) {

    try {

      String dataInput = new String(response);
      JsonParser jParser = new JsonParser();
      JsonElement jelement = jParser.parse(dataInput);

      processResponse(jelement);
    } catch (Exception e) {
      sendBroadCastFail();
    }
  }

  /**
   * Requires isValid to be present and true, and a missing medications array throws out of this
   * method. An empty array still replaces the stored list with an empty one and reports success,
   * but leaves the medications flag unset.
   */
  public void processResponse(JsonElement jelement) {

    if (jelement.getAsJsonObject().has("isValid")) {
      if (jelement.getAsJsonObject().get("isValid").getAsBoolean()) {

        JsonArray jMedications = jelement.getAsJsonObject().get("medications").getAsJsonArray();
        JsonElement jelementDrugData, drugData;
        ArrayList<Beneficiary.Drugs> drugsList = new ArrayList<>();

        if (jMedications.size() > 0) {
          Helper.setPcpMedicationsFlagStatus(context, true);

          // A drug without drugId or a drug object is skipped by the outer catch. A missing name,
          // strength or dosage code becomes an empty string and a missing quantity becomes 0, so
          // one bad field of that kind never drops the drug.
          for (JsonElement items : jMedications) {
            Beneficiary.Drugs aDrug = new Beneficiary.Drugs();
            try {
              aDrug.setDrugId(items.getAsJsonObject().get("drugId").getAsInt());
              jelementDrugData = items.getAsJsonObject().get("drug");
              drugData = jelementDrugData.getAsJsonObject();

              try {
                aDrug.setDrugName(drugData.getAsJsonObject().get("drugName").getAsString());
              } catch (Exception e) {
                aDrug.setDrugName("");
              }

              try {
                aDrug.setDrugStrength(drugData.getAsJsonObject().get("strength").getAsString());
              } catch (Exception e) {
                aDrug.setDrugStrength("");
              }

              try {
                aDrug.setDrugType(drugData.getAsJsonObject().get("dosageCode").getAsString());
              } catch (Exception e) {
                aDrug.setDrugType("");
              }

              try {
                aDrug.setDrugQuantity(items.getAsJsonObject().get("qtyDispensed").getAsInt());
              } catch (Exception e) {
                aDrug.setDrugQuantity(0);
              }

              try {

                // The raw timestamp passes through maskDateWithFormat twice, first with the ISO
                // pattern and then with MM/dd/yyyy. If that fails, only a log line is written and
                // the drug is still added without a dispense date.
                aDrug.setDispenseDate(
                    UIHelper.maskDateWithFormat(
                        UIHelper.maskDateWithFormat(
                            items.getAsJsonObject().get("dispenseDate").getAsString(),
                            "yyyy-MM-dd'T'HH:mm:ss"),
                        "MM/dd/yyyy"));

              } catch (Exception e) {
                Log.e("dispenseDate", "failed to obtain dispenseDate");
              }

              drugsList.add(aDrug);
            } catch (Exception e) {
              Log.e("drugData", "failed to obtain drugData");
            }
          }
        }

        User.getInstance().getBeneficiary().setPrescriptedMedications(drugsList);
        Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPcpMedications");
        localIntent.putExtra("result", 28);
        context.sendBroadcast(localIntent);
      } else {
        sendBroadCastFail();
      }
    } else {
      sendBroadCastFail();
    }
  }

  public void onFailure(int statusCode, byte[] response, Throwable e) {
    sendBroadCastFail();
  }

  public void sendBroadCastFail() {
    Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPcpMedications");
    localIntent.putExtra("result", 8);
    localIntent.putExtra("fail-reasons", context.getString(R.string.error_network));
    context.sendBroadcast(localIntent);
  }
}
