/*
 * Fills the Caregiver held by the User singleton from a JSON reply and reports through a fixed
 * getCaregiverPersonalInformation broadcast. onResponse forwards the body to onSuccess, which
 * parses it and calls processResponse. Account fields come from the top-level object and contact
 * fields from its nested beneficiaryContact object. Most fields fall back to "---" or 0 when
 * missing, but the two contact ids are required. Any uncaught error replaces the stored caregiver
 * with a new empty one before result 8 is sent.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Caregiver;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetCaregiverPersonalInformationHandler implements Callback{

    private Context context;

    public ActionGetCaregiverPersonalInformationHandler(Context context){
        this.context = context;
    }

    public void onSuccess (int statusCode, byte[] responseBody){

        try{
            String stringFromResponse = new String(responseBody);
            JsonParser parser = new JsonParser();
            // The status code is not checked; an error reply is judged only by whether its body
            // parses into the expected shape.
            JsonElement jsonElement = parser.parse(stringFromResponse);

            processResponse(jsonElement);

        }catch(Exception e){

            // Resetting here discards any fields processResponse had already written onto the
            // existing caregiver before it threw.
            User.getInstance().setCaregiver(new Caregiver());
            sendBroadCastFail();
        }
    }

    public void processResponse(JsonElement jsonElement){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getCaregiverPersonalInformation");

        if (jsonElement != null){

            // The flag is set before any field is read, so it is already true if a required field
            // turns out to be missing and the failure path runs.
            Helper.setCaregiverPersonalInformationFlagStatus(context, true);
            // The existing Caregiver object is updated in place rather than a new one being built.
            Caregiver caregiver = User.getInstance().getCaregiver();

            // A missing beneficiaryContact throws here, before any field is written, which ends in
            // the reset and result 8.
            JsonElement myBenficiaryContact = jsonElement.getAsJsonObject().get("beneficiaryContact").getAsJsonObject();

            // A missing or null username or email falls back to "---", and a missing userId falls
            // back to 0.
            try{
                caregiver.setUsername(jsonElement.getAsJsonObject().get("username").getAsString());
            }catch (Exception e){
                caregiver.setUsername("---");
            }

            try{
                caregiver.setEmail(jsonElement.getAsJsonObject().get("email").getAsString());
            }catch (Exception e){
                caregiver.setEmail("---");
            }

            try{
                caregiver.setUserId(jsonElement.getAsJsonObject().get("userId").getAsInt());
            }catch (Exception e){
                caregiver.setUserId(0);
            }

            // Unlike the other fields, the two contact ids have no fallback. A missing one throws
            // out of processResponse after earlier fields were written, and onSuccess then resets
            // the caregiver and sends 8.
            caregiver.setBeneficiaryContactId(myBenficiaryContact.getAsJsonObject().get("beneficiaryContactId").getAsInt());
            caregiver.setBeneficiaryId(myBenficiaryContact.getAsJsonObject().get("beneficiaryId").getAsInt());

            // A missing key or an explicit JSON null in this and the following contact fields
            // falls back to "---".
            try{
                caregiver.setFirstName(myBenficiaryContact.getAsJsonObject().get("firstName").getAsString());
            }catch (Exception e){
                caregiver.setFirstName("---");
            }

            try{
                caregiver.setLastName(myBenficiaryContact.getAsJsonObject().get("lastName").getAsString());
            }catch (Exception e){
                caregiver.setLastName("---");
            }

            try{
                caregiver.setZipCode(myBenficiaryContact.getAsJsonObject().get("zipCode").getAsString());
            }catch (Exception e){
                caregiver.setZipCode("---");
            }

            try{
                caregiver.setPhone(myBenficiaryContact.getAsJsonObject().get("phone").getAsString());
            }catch (Exception e){
                caregiver.setPhone("---");
            }

            try{
                caregiver.setSecondaryPhone(myBenficiaryContact.getAsJsonObject().get("secondaryPhone").getAsString());
            }catch (Exception e){
                caregiver.setSecondaryPhone("---");
            }

            try{
                caregiver.setAddressLine1(myBenficiaryContact.getAsJsonObject().get("addressLine1").getAsString());
            }catch (Exception e){
                caregiver.setAddressLine1("---");
            }

            try{
                caregiver.setAddressLine2(myBenficiaryContact.getAsJsonObject().get("addressLine2").getAsString());
            }catch (Exception e){
                caregiver.setAddressLine2("---");
            }

            try{
                caregiver.setCity(myBenficiaryContact.getAsJsonObject().get("city").getAsString());
            }catch (Exception e){
                caregiver.setCity("---");
            }

            try{
                caregiver.setState(myBenficiaryContact.getAsJsonObject().get("state").getAsString());
            }catch (Exception e){
                caregiver.setState("---");
            }

            try{
                // The contact type id falls back to 0 rather than "---" because it is an integer.
                caregiver.setContactTypeId(myBenficiaryContact.getAsJsonObject().get("contactTypeId").getAsInt());
            }catch (Exception e){
                caregiver.setContactTypeId(0);
            }

            if (caregiver != null)
                User.getInstance().setCaregiver(caregiver);
            // Success is broadcast with no extras beyond the result.
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);


        }
        else {

            // Reached only when processResponse is called directly with null, since JsonParser
            // yields JsonNull instead. The caregiver is cleared so no earlier data remains after
            // the failed load.
            User.getInstance().setCaregiver(new Caregiver());
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Get Caregiver Personal Information Failure event
    */
    public void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getCaregiverPersonalInformation");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Unlike the parse-failure path in onSuccess, a transport failure leaves the stored
        // caregiver unchanged.
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Exceptions from parsing or processing are handled inside onSuccess; only reading the
        // body can throw from here.
        onSuccess(response.code(), response.body().bytes());
    }
}
