/*
 * Fills the current beneficiary's profile (identity, contact details, plan start date, phones and
 * addresses) from a profile response and broadcasts the outcome on the getPersonalInformation
 * action. onSuccess parses the body and passes it to processResponse. Any exception in either step
 * replaces the User singleton's beneficiary with a new Beneficiary and sends the failure
 * broadcast. The beneficiary is edited in place and written back before result 28 is sent, and
 * failures send result 8 with the network error text as fail-reasons.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionGetPersonalInformationHandler {
    private Context context;

    public ActionGetPersonalInformationHandler(Context context) {
        this.context = context;
    }

    /**
     * Because the catch swaps in a new Beneficiary, a response that breaks partway through drops
     * the previous beneficiary object along with the fields already written to it.
     */
    public void onSuccess(int statusCode, byte[] response) {

        try {

            String dataInput = new String(response);
            JsonParser jParser = new JsonParser();
            JsonElement jelement = jParser.parse(dataInput);

            processResponse(jelement);

        } catch (Exception e) {
            User.getInstance().setBeneficiary(new Beneficiary());
            sendBroadCastFail();
        }
    }

    /**
     * Exceptions thrown here reach the caller; only onSuccess turns them into the reset-and-fail
     * path. Identity, phones and addresses come from the nested beneficiary object, while email,
     * username and activePlanStarDate are read from the top level.
     */
    public void processResponse(JsonElement jelement) {

        Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPersonalInformation");

        if (jelement != null) {

            // The flag is set before any field is read, so it is already true if a later required
            // field turns out to be missing.
            Helper.setPersonalInformationFlagStatus(context, true);
            Beneficiary aBeneficiary = User.getInstance().getBeneficiary();

            JsonElement jelementB;
            jelementB = jelement.getAsJsonObject().get("beneficiary").getAsJsonObject();


            // beneficiaryId, cardNumber and firstName are required. middleName and lastName must
            // be present, and a JSON null or empty value for either is stored as "--".
            aBeneficiary.setBenId(jelementB.getAsJsonObject().get("beneficiaryId").getAsInt());
            aBeneficiary.setAffiliateNumber(jelementB.getAsJsonObject().get("cardNumber").getAsString());
            aBeneficiary.setFirstName(jelementB.getAsJsonObject().get("firstName").getAsString());

            aBeneficiary.setMiddleName(jelementB.getAsJsonObject().get("middleName").isJsonNull() || jelementB.getAsJsonObject().get("middleName").getAsString().equals("") ? "--" : jelementB.getAsJsonObject().get("middleName").getAsString());
            aBeneficiary.setLastName(jelementB.getAsJsonObject().get("lastName").isJsonNull() || jelementB.getAsJsonObject().get("lastName").getAsString().equals("") ? "--" : jelementB.getAsJsonObject().get("lastName").getAsString());

            // email is optional. When present, a null or empty value becomes "--"; when absent,
            // the earlier value stays.
            if (jelement.getAsJsonObject().has("email")) {
                aBeneficiary.setUserEmail(jelement.getAsJsonObject().get("email").isJsonNull() || jelement.getAsJsonObject().get("email").getAsString().equals("") ? "--" : jelement.getAsJsonObject().get("email").getAsString());
            }
            if (jelement.getAsJsonObject().has("username")) {
                aBeneficiary.setUsername(jelement.getAsJsonObject().get("username").getAsString());
            }

            // A missing or JSON null activePlanStarDate clears the plan start date to an empty
            // string. Otherwise the value passes through maskDateWithFormat with the ISO pattern
            // and then with MM/dd/yyyy.
            if (jelement.getAsJsonObject().get("activePlanStarDate") != null && !jelement.getAsJsonObject().get("activePlanStarDate").isJsonNull()) {
                aBeneficiary.setPlanStartDate(UIHelper.maskDateWithFormat(UIHelper.maskDateWithFormat(jelement.getAsJsonObject().get("activePlanStarDate").getAsString(), "yyyy-MM-dd'T'HH:mm:ss"), "MM/dd/yyyy"));
            } else {
                aBeneficiary.setPlanStartDate("");
            }
            if (jelementB.getAsJsonObject().get("birthDate") != null) {
                // Reformats the date by splitting strings rather than with a date parser:
                // "1980-04-23T00:00:00" splits on T to "1980-04-23", then on dashes into year,
                // month and day, giving "04/23/1980".
                String tmpDate = jelementB.getAsJsonObject().get("birthDate").getAsString().split("T")[0];
                String[] tmpSplitDate = tmpDate.split("-");
                aBeneficiary.setBirthDate(tmpSplitDate[1] + "/" + tmpSplitDate[2] + "/" + tmpSplitDate[0]);
            } else {
                aBeneficiary.setBirthDate("");
            }
            aBeneficiary.setAge(jelementB.getAsJsonObject().get("age").equals("") ? "" : jelementB.getAsJsonObject().get("age").getAsString());

            JsonElement jGender;
            jGender = jelementB.getAsJsonObject().get("gender").getAsJsonObject();
            aBeneficiary.setGenderName(!jGender.getAsJsonObject().equals("") ? jGender.getAsJsonObject().get("name").getAsString() : "--");

            //Make Phone Array
            JsonArray jPhoneNumbers = jelementB.getAsJsonObject().get("phones").getAsJsonArray();
            List<Beneficiary.Phone> phoneNumberList = new ArrayList<>();
            // Each entry wraps a phone object and carries isPrimary itself. phoneId,
            // type.phoneTypeId, phoneNumber and isPrimary are required.
            for (JsonElement phones : jPhoneNumbers) {

                Beneficiary.Phone objPhone = new Beneficiary.Phone();

                JsonElement jelementB2 = phones.getAsJsonObject();

                JsonElement objPhones = jelementB2.getAsJsonObject().get("phone").getAsJsonObject();

                int phoneId = objPhones.getAsJsonObject().get("phoneId").getAsInt();
                JsonElement jelementP = objPhones.getAsJsonObject().get("type").getAsJsonObject();
                int phoneTypeId = jelementP.getAsJsonObject().get("phoneTypeId").getAsInt();

                objPhone.setPhoneId(phoneId);

                // A missing extension key yields null and a JSON null value cannot be read as a
                // string; both cases store an empty string.
                try {
                    objPhone.setExtension(objPhones.getAsJsonObject().get("extension").getAsString());
                } catch (NullPointerException | UnsupportedOperationException npe) {
                    objPhone.setExtension("");
                }

                // Type id 1 also sets the User's main phone number, and when there are several
                // such phones the last one in the array wins.
                if (phoneTypeId == 1) {
                    User.getInstance().setMainPhoneNumber(objPhones.getAsJsonObject().get("phoneNumber").getAsString());
                }

                objPhone.setPhoneNumber(objPhones.getAsJsonObject() != null ? objPhones.getAsJsonObject().get("phoneNumber").getAsString() : "");
                objPhone.setPrimary(jelementB2.getAsJsonObject().get("isPrimary").getAsBoolean());
                objPhone.setPhoneTypeId(phoneTypeId);
                // A missing type name is stored as an empty string.
                objPhone.setPhoneTypeName(jelementP.getAsJsonObject().get("name") != null ? jelementP.getAsJsonObject().get("name").getAsString() : "");

                phoneNumberList.add(objPhone);


            }


            aBeneficiary.setPhoneNumbers(phoneNumberList);

            //Make Address array
            JsonArray jAddress = jelementB.getAsJsonObject().get("addresses").getAsJsonArray();

            List<Beneficiary.Address> addressesList = new ArrayList<>();
            for (JsonElement addresses : jAddress) {
                JsonElement jelementAddress = addresses.getAsJsonObject();

                // An address with none of the three address lines is dropped entirely, and each
                // kept address must carry isPrimary.
                if (jelementAddress.getAsJsonObject().has("addressLine1") || jelementAddress.getAsJsonObject().has("addressLine2") || jelementAddress.getAsJsonObject().has("addressLine3")) {

                    Beneficiary.Address address = new Beneficiary.Address();

                    address.setPrimary(jelementAddress.getAsJsonObject().get("isPrimary").getAsBoolean());

                    if (jelementAddress.getAsJsonObject().has("type")) {
                        JsonElement elementATypeLine = jelementAddress.getAsJsonObject().get("type").getAsJsonObject();

                        if (elementATypeLine.getAsJsonObject().has("addressTypeId")) {
                            address.setAddressTypeId(elementATypeLine.getAsJsonObject().get("addressTypeId").getAsInt());
                        }
                        if (elementATypeLine.getAsJsonObject().has("name")) {
                            address.setAddressTypeName(elementATypeLine.getAsJsonObject().get("name").getAsString());
                        }
                    }

                    if (jelementAddress.getAsJsonObject().has("addressLine1")) {
                        address.setAddressLine1(jelementAddress.getAsJsonObject().get("addressLine1").getAsString());
                    }
                    if (jelementAddress.getAsJsonObject().has("addressLine2")) {
                        address.setAddressLine2(jelementAddress.getAsJsonObject().get("addressLine2").getAsString());
                    }
                    if (jelementAddress.getAsJsonObject().has("addressLine3")) {
                        address.setAddressLine3(jelementAddress.getAsJsonObject().get("addressLine3").getAsString());
                    }

                    // A missing or malformed county falls back to id 0 and name "---". The county
                    // object fills the setCountryId and setCountryName fields.
                    try {
                        JsonElement elementCatTypeLine = jelementAddress.getAsJsonObject().get("county").getAsJsonObject();
                        address.setCountryId(elementCatTypeLine.getAsJsonObject().get("countyId").getAsInt());
                        address.setCountryName(elementCatTypeLine.getAsJsonObject().get("name").getAsString());
                    } catch (Exception e) {
                        address.setCountryId(0);
                        address.setCountryName("---");
                    }

                    // A missing or malformed state falls back the same way, to 0 and "---".
                    try {
                        JsonElement element2CatTypeLine = jelementAddress.getAsJsonObject().get("state").getAsJsonObject();
                        address.setStateId(element2CatTypeLine.getAsJsonObject().get("stateId").getAsInt());
                        address.setStateName(element2CatTypeLine.getAsJsonObject().get("name").getAsString());
                    } catch (Exception e) {
                        address.setStateId(0);
                        address.setStateName("---");
                    }

                    if (jelementAddress.getAsJsonObject().has("zipCode")) {
                        address.setZipCode(jelementAddress.getAsJsonObject().get("zipCode").getAsString());
                    }

                    addressesList.add(address);
                }
            }
            aBeneficiary.setAddresses(addressesList);
            if (aBeneficiary != null)
                User.getInstance().setBeneficiary(aBeneficiary);

            localIntent.putExtra("result", 28);
            context.sendBroadcast(localIntent);

        } else {
            User.getInstance().setBeneficiary(new Beneficiary());
            sendBroadCastFail();
        }
    }


    public void onFailure(int statusCode, byte[] response, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * Does not reset the beneficiary itself. onFailure calls it without a reset, while the
     * parse-failure and null paths reset before calling it.
     */
    public void sendBroadCastFail() {

        Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPersonalInformation");
        localIntent.putExtra("result", 8);
        localIntent.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(localIntent);
    }
}
