/*
 * Reads a pharmacy balance response into a new TroopBalance with its detail rows, attaches it to
 * the current beneficiary and broadcasts the outcome on the getTroopBalance action. OkHttp calls
 * onResponse, which passes the body bytes to onSuccess. Network failures, a missing or false
 * isValid, and any missing field all end in result 8 with the network error text, while success
 * sends 28.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.TroopBalance;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetPharmacyDedTrackHandler implements Callback {

  private final Context context;
  
  public ActionGetPharmacyDedTrackHandler(Context context) {
    this.context = context;
  }
  
  public void onSuccess(int statusCode, byte[] response) {

    try {

      String dataInput = new String(response);
      JsonParser jParser = new JsonParser();
      JsonElement jelement = jParser.parse(dataInput);

      // All three amounts and every detail field (date, ammount, claimNumber, pharmacyName,
      // drugName) are required. One missing key throws and rejects the whole response, leaving the
      // earlier balance on the beneficiary.
      if (jelement.getAsJsonObject().has("isValid")) {

        if (jelement.getAsJsonObject().get("isValid").getAsBoolean()) {


          TroopBalance aTroopBalance = new TroopBalance();

          aTroopBalance.setBenefitAmount(jelement.getAsJsonObject().get("benefitAmount").getAsFloat());
          aTroopBalance.setAvailableAmount(jelement.getAsJsonObject().get("availableAmount").getAsFloat());
          aTroopBalance.setAmountPercentage(jelement.getAsJsonObject().get("amountPercentage").getAsFloat());
          JsonArray jDetailArray = jelement.getAsJsonObject().get("details").getAsJsonArray();

          List<TroopBalance.Details> detailsTroopList = new ArrayList<>();
          for (JsonElement detailsItem : jDetailArray) {
            TroopBalance.Details detailRow = new TroopBalance.Details();
            detailRow.setDate(detailsItem.getAsJsonObject().get("date").getAsString());
            detailRow.setAmmount(detailsItem.getAsJsonObject().get("ammount").getAsFloat());
            detailRow.setClaimNumber(detailsItem.getAsJsonObject().get("claimNumber").getAsString());
            detailRow.setPharmacyName(detailsItem.getAsJsonObject().get("pharmacyName").getAsString());
            detailRow.setDrugName(detailsItem.getAsJsonObject().get("drugName").getAsString());
            detailsTroopList.add(detailRow);
          }

          aTroopBalance.setDetailses(detailsTroopList);

          // The new object replaces the stored balance instead of merging with it, so details from
          // an earlier response are not kept.
          User.getInstance().getBeneficiary().setTroopBalance(aTroopBalance);

          Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getTroopBalance");
          localIntent.putExtra("result", 28);
          context.sendBroadcast(localIntent);

        } else {
          sendBroadCastFail();
        }
      } else {
        sendBroadCastFail();
      }

    }catch (Exception e){
      sendBroadCastFail();
    }
  }

  public void onFailure(int statusCode, byte[] response, Throwable e) {
    sendBroadCastFail();
  }

  private void sendBroadCastFail(){
    Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getTroopBalance");
    localIntent.putExtra("result", 8);
    localIntent.putExtra("fail-reasons", context.getString(R.string.error_network));
    context.sendBroadcast(localIntent);
  }

  @Override
  public void onFailure(Call call, IOException e) {
    sendBroadCastFail();
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    // The status code is forwarded but never checked, so a body from any HTTP status goes through
    // the same parsing.
    onSuccess(response.code(), response.body().bytes());
  }
}
