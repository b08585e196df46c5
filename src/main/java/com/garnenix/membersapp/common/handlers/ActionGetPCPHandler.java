/*
 * Parses the primary care provider response, fills the shared PCP object held by the User
 * singleton, and reports the outcome with a broadcast on the getPCP action that carries a result
 * extra. OkHttp drives it through onResponse, which hands the raw body bytes to onSuccess. Both
 * onFailure overloads, and any exception raised while reading the JSON, send the failure broadcast
 * instead. A valid response that carries beneficiaryPcp sends result 28 after the data is stored,
 * a valid response without it sends 29, and every other outcome sends 8. The PCP object is updated
 * in place, so optional fields missing from a response keep their earlier values.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.AffiliatesPcp;
import com.garnenix.membersapp.common.AffiliatesPcpLocationData;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Each instance broadcasts through the context it was built with. It works as an OkHttp callback
 * and also exposes onSuccess and onFailure methods that take a status code.
 */
public class ActionGetPCPHandler implements Callback {
    private Context context;

    public ActionGetPCPHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is never read, so the outcome depends only on the body. Any exception thrown
     * while walking the JSON, such as a required key that get returns as null or a value of the
     * wrong type, is caught at the end and becomes the result 8 broadcast.
     */
    public void onSuccess(int statusCode, byte[] response) {

        JsonElement jelement = null;

        try {

            String dataInput = new String(response);
            JsonParser jParser = new JsonParser();
            jelement = jParser.parse(dataInput);

            if (jelement != null) {

                // The flag is set as soon as parsing returns an element, before isValid is
                // checked, so it stays true even when a later check fails.
                Helper.setPCPFlagStatus(context, true);

                // The existing object from the User singleton is changed rather than replaced, so
                // fields guarded by has() below keep their previous values when the keys are
                // absent.
                AffiliatesPcp affiliatesPcp = User.getInstance().getAffiliatesPcp();


                if (jelement.getAsJsonObject().has("isValid")) {

                    if (jelement.getAsJsonObject().get("isValid").getAsBoolean()) {

                        if (jelement.getAsJsonObject().has("beneficiaryPcp")) {

                            Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPCP");
                            JsonElement jelementPCP = jelement.getAsJsonObject().get("beneficiaryPcp").getAsJsonObject();

                            // beneficiaryPCPId and name are required. If name is missing, the id
                            // has already been written to the shared object before the failure
                            // broadcast.
                            affiliatesPcp.setId(jelementPCP.getAsJsonObject().get("beneficiaryPCPId").getAsInt());
                            affiliatesPcp.setName(jelementPCP.getAsJsonObject().get("name").getAsString());

                            if (jelementPCP.getAsJsonObject().has("starsRating")) {
                                affiliatesPcp.setStarsRating(jelementPCP.getAsJsonObject().get("starsRating").getAsFloat());
                            }

                            //get specialty
                            if (jelementPCP.getAsJsonObject().has("specialties")) {
                                // Only the first specialty flagged isPrimary is used, and if none
                                // is flagged the specialty keeps its previous value. Every entry
                                // visited must carry isPrimary or the loop throws.
                                for (JsonElement specialities : jelementPCP.getAsJsonObject().get("specialties").getAsJsonArray()) {
                                    JsonElement specialitiesData = specialities.getAsJsonObject();
                                    if (specialitiesData.getAsJsonObject().get("isPrimary").getAsBoolean()) {
                                        affiliatesPcp.setSpecialty(specialitiesData.getAsJsonObject().get("name").getAsString());
                                        break;
                                    }
                                }
                            }


                            // addresses is required, and so are county, zipCode, phones and
                            // officeHours inside each address; only the three address lines are
                            // optional.
                            JsonArray addresses = jelementPCP.getAsJsonObject().get("addresses").getAsJsonArray();

                            List<AffiliatesPcpLocationData>locationDataList = new ArrayList<>();

                            for (JsonElement address : addresses) {

                                // Each address gets fresh location data and fresh phone and hours
                                // lists, so nothing carries over from one address to the next.
                                AffiliatesPcpLocationData affiliatesPcpLocationData = new AffiliatesPcpLocationData();
                                // The outer list is indexed by phone type id, and each slot is a
                                // TreeMap keyed by phone id. Phones of one type are therefore
                                // ordered by id, and a repeated id replaces the earlier phone.
                                List<TreeMap<Integer, Beneficiary.Phone>> phoneList = new ArrayList<>();
                                List<AffiliatesPcpLocationData.WorkingHour> workingHoursList = new ArrayList<>();

                                //Get location details
                                affiliatesPcpLocationData.setLocationName(address.getAsJsonObject().get("county").getAsJsonObject().getAsJsonObject().get("name").getAsString());
                                if (address.getAsJsonObject().has("addressLine1")) {
                                    affiliatesPcpLocationData.setAddressLine1(address.getAsJsonObject().get("addressLine1").getAsString());
                                }
                                if (address.getAsJsonObject().has("addressLine2")) {
                                    affiliatesPcpLocationData.setAddressLine2(address.getAsJsonObject().get("addressLine2").getAsString());
                                }
                                if (address.getAsJsonObject().has("addressLine3")) {
                                    affiliatesPcpLocationData.setAddressLine3(address.getAsJsonObject().get("addressLine3").getAsString());
                                }
                                affiliatesPcpLocationData.setZipCode(address.getAsJsonObject().get("zipCode").getAsString());

                                //get phones, grouped by phone type
                                for (JsonElement phoneList1 : address.getAsJsonObject().get("phones").getAsJsonArray()) {
                                    Beneficiary.Phone phone = new Beneficiary.Phone();
                                    JsonElement jelementPhone = phoneList1.getAsJsonObject();
                                    int phoneId = jelementPhone.getAsJsonObject().get("phoneId").getAsInt();
                                    JsonElement jelementP = jelementPhone.getAsJsonObject().get("type").getAsJsonObject();
                                    int phoneTypeId = jelementP.getAsJsonObject().get("phoneTypeId").getAsInt();

                                    phone.setPhoneId(phoneId);
                                    phone.setPhoneNumber(jelementPhone.getAsJsonObject().get("phoneNumber").getAsString());
                                    phone.setPhoneTypeId(phoneTypeId);
                                    phone.setPhoneTypeName(jelementP.getAsJsonObject().get("name").getAsString());

                                    try {

                                        // When a slot for this type already exists, the phone is
                                        // added to its map. A type id at or beyond the current
                                        // size makes get throw and falls through to the catch.
                                        TreeMap mapIndex = phoneList.get(phoneTypeId);
                                        mapIndex.put(phoneId, phone);
                                        phoneList.set(phoneTypeId, mapIndex);

                                    } catch (IndexOutOfBoundsException e) {

                                        TreeMap<Integer, Beneficiary.Phone> mapNewIndex = new TreeMap<>();
                                        mapNewIndex.put(phoneId, phone);

                                        //Fill list up to that index if your list has less data
                                        if (phoneTypeId > phoneList.size()) {
                                            for (int i = phoneList.size(); i <= phoneTypeId; i++) {
                                                phoneList.add(new TreeMap<Integer, Beneficiary.Phone>());
                                            }
                                        }
                                        // Example: with an empty list and type 2, the loop adds
                                        // three empty maps at indexes 0 to 2, then the new map is
                                        // inserted at index 2 and one empty map shifts to index 3.
                                        // A later type-2 phone then finds that map at index 2.
                                        // When the type id equals the current size, no padding
                                        // happens and the map is appended.
                                        phoneList.add(phoneTypeId, mapNewIndex);
                                    }
                                }
                                affiliatesPcpLocationData.setPhoneNumbers(phoneList);

                                //Get Working Hours
                                for (JsonElement whoursList : address.getAsJsonObject().get("officeHours").getAsJsonArray()) {

                                    // Every office hour needs providerAffiliationOfficeHourId,
                                    // hourFrom, hourTo and a weekDay object with a name, and the
                                    // day is stored by that name.
                                    AffiliatesPcpLocationData.WorkingHour wHours = new AffiliatesPcpLocationData.WorkingHour();
                                    JsonElement jelementOfficesHours = whoursList.getAsJsonObject();

                                    wHours.setWhId(jelementOfficesHours.getAsJsonObject().get("providerAffiliationOfficeHourId").getAsInt());
                                    wHours.setHourFrom(jelementOfficesHours.getAsJsonObject().get("hourFrom").getAsString());
                                    wHours.setHourTo(jelementOfficesHours.getAsJsonObject().get("hourTo").getAsString());
                                    wHours.setDayName(jelementOfficesHours.getAsJsonObject().get("weekDay").getAsJsonObject().getAsJsonObject().get("name").getAsString());

                                    workingHoursList.add(wHours);

                                }

                                affiliatesPcpLocationData.setWorkingHours(workingHoursList);

                                //add all on list
                                locationDataList.add(affiliatesPcpLocationData);

                            }
                            // The locations are stored and the object is written back to the User
                            // singleton before the broadcast, so receivers read the updated data.
                            affiliatesPcp.setLocationData(locationDataList);
                            User.getInstance().setAffiliatesPcp(affiliatesPcp);


                            localIntent.putExtra("result", 28);
                            context.sendBroadcast(localIntent);

                        } else {
                            // A valid response without beneficiaryPcp leaves the stored PCP data
                            // untouched and reports 29 rather than failure.
                            Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPCP");
                            localIntent.putExtra("result", 29);
                            context.sendBroadcast(localIntent);
                        }

                    } else {
                        sendBroadCastFail();
                    }
                } else {
                    sendBroadCastFail();
                }
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] response, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * This is the shared failure path. Unlike the other handlers here, it adds no fail-reasons
     * extra.
     */
    private void sendBroadCastFail() {
        Intent localIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPCP");
        localIntent.putExtra("result", 8);
        context.sendBroadcast(localIntent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reads the whole body into memory and delegates. The HTTP status code is passed along,
        // but onSuccess does not branch on it, so an error status with a JSON body is parsed like
        // any other.
        onSuccess(response.code(), response.body().bytes());
    }
}
