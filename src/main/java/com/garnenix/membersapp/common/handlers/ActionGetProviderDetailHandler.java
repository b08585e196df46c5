/*
 * Builds a SpecialtyProviders record from a single-provider detail response and stores it as the
 * User singleton's provider detail. The record covers the provider's specialties and each practice
 * location with its phones, office hours and address. onResponse passes the body bytes to
 * onSuccess, and a valid response ends with a result-28 broadcast on the getProviderDetail action.
 * An invalid flag, a parse error, a missing required field or a network failure each end in
 * sendBroadCastFail, with result 8 and a localized network-error message. Nothing is stored unless
 * the whole tree parses.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcpLocationData;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Specialty;
import com.garnenix.membersapp.common.SpecialtyProviders;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetProviderDetailHandler implements Callback {
    private final Context context;

    public ActionGetProviderDetailHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is not consulted; only the body decides between success and failure.
     */
    public void onSuccess(int statusCode, byte[] response) {
        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            // isValid must be present and true; a missing key is treated the same as false.
            if (rootNode.getAsJsonObject().has("isValid") && rootNode.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonElement providerElement = rootNode.getAsJsonObject().get("provider").getAsJsonObject();

                SpecialtyProviders sp = new SpecialtyProviders();

                sp.setProviderId(providerElement.getAsJsonObject().get("providerId").getAsInt());
                // name and email are optional. A missing key (null from get) or a JSON null both
                // throw on getAsString, and the value falls back to "--".
                try {
                    sp.setName(providerElement.getAsJsonObject().get("name").getAsString());
                } catch (Exception e) {
                    sp.setName("--");
                }

                try {
                    sp.setEmail(providerElement.getAsJsonObject().get("email").getAsString());
                } catch (Exception e) {
                    sp.setEmail("--");
                }

                ArrayList<Specialty> providerSpecialties = new ArrayList<>();
                JsonArray commonArray = providerElement.getAsJsonObject().get("specialties").getAsJsonArray();
                // Each specialty requires providerSpecialtyId and isPrimary; only its name falls
                // back to "--" when it is missing or null.
                if (commonArray.size() > 0) {
                    for (JsonElement item : commonArray) {
                        Specialty temp = new Specialty();
                        temp.setSpecialtyId(item.getAsJsonObject().get("providerSpecialtyId").getAsInt());
                        String specialtyName = "--";
                        try {
                            specialtyName = item.getAsJsonObject().get("name").getAsString();
                        } catch (Exception e) {
                        }

                        // If several entries are marked primary, the last one in array order wins.
                        // If none is marked, the primary specialty stays unset.
                        if (item.getAsJsonObject().get("isPrimary").getAsBoolean()) {
                            sp.setPrimarySpecialty(specialtyName);
                        }

                        temp.setName(specialtyName);
                        providerSpecialties.add(temp);
                    }
                }

                sp.setSpecialties(providerSpecialties);

                ArrayList<SpecialtyProviders.ProvidersAddresses> providerAddress = new ArrayList<>();

                // addresses and specialties must both be arrays. A missing key throws and discards
                // the whole provider.
                JsonArray addressesElements = providerElement.getAsJsonObject().get("addresses").getAsJsonArray();
                if (addressesElements.size() > 0) {
                    for (JsonElement item : addressesElements) {
                        SpecialtyProviders.ProvidersAddresses temp = new SpecialtyProviders.ProvidersAddresses();

                        // Each location requires providerLocationId, phones, officeHours, county
                        // and zipCode. Any of them missing throws, and the provider is not stored.
                        temp.setAddressId(item.getAsJsonObject().get("providerLocationId").getAsInt());

                        ArrayList<Beneficiary.Phone> providerPhones = new ArrayList<>();
                        JsonArray phonesElement = item.getAsJsonObject().get("phones").getAsJsonArray();
                        if (phonesElement.size() > 0) {
                            for (JsonElement singlePhoneElement : phonesElement) {
                                Beneficiary.Phone p = new Beneficiary.Phone();
                                // Each phone needs a type object carrying a name, plus a
                                // phoneNumber string. An empty phones array yields an empty list,
                                // not null.
                                p.setPhoneTypeName(singlePhoneElement.getAsJsonObject().get("type").getAsJsonObject().getAsJsonObject().get("name").getAsString());
                                p.setPhoneNumber(singlePhoneElement.getAsJsonObject().get("phoneNumber").getAsString());

                                providerPhones.add(p);
                            }
                        }
                        temp.setProviderPhones(providerPhones);


                        JsonArray officeHours = item.getAsJsonObject().get("officeHours").getAsJsonArray();
                        ArrayList<AffiliatesPcpLocationData.WorkingHour> workingHours = new ArrayList<>();
                        if (officeHours.size() > 0) {

                            // Office hours keep the server's order. The day comes from
                            // weekDay.name, and hourFrom and hourTo are kept as the server's
                            // strings, not parsed into times.
                            for (JsonElement singleOfficeHour : officeHours) {
                                AffiliatesPcpLocationData.WorkingHour wh = new AffiliatesPcpLocationData.WorkingHour();
                                wh.setWhId(singleOfficeHour.getAsJsonObject().get("providerAffiliationOfficeHourId").getAsInt());
                                wh.setHourFrom(singleOfficeHour.getAsJsonObject().get("hourFrom").getAsString());
                                wh.setHourTo(singleOfficeHour.getAsJsonObject().get("hourTo").getAsString());
                                wh.setDayName(singleOfficeHour.getAsJsonObject().get("weekDay").getAsJsonObject().getAsJsonObject().get("name").getAsString());
                                workingHours.add(wh);
                            }
                        }

                        temp.setProviderWorkingHours(workingHours);

                        // The three address lines are optional and stay unset when absent, while
                        // county and zipCode are required.
                        Beneficiary.Address address = new Beneficiary.Address();

                        address.setCountryName(item.getAsJsonObject().get("county").getAsJsonObject().getAsJsonObject().get("name").getAsString());

                        if (item.getAsJsonObject().has("addressLine1")) {
                            address.setAddressLine1(item.getAsJsonObject().get("addressLine1").getAsString());
                        }

                        if (item.getAsJsonObject().has("addressLine2")) {
                            address.setAddressLine2(item.getAsJsonObject().get("addressLine2").getAsString());
                        }

                        if (item.getAsJsonObject().has("addressLine3")) {
                            address.setAddressLine3(item.getAsJsonObject().get("addressLine3").getAsString());
                        }

                        address.setZipCode(item.getAsJsonObject().get("zipCode").getAsString());

                        temp.setProviderAddresses(address);

                        providerAddress.add(temp);
                    }
                }

                sp.setProviderAddresses(providerAddress);

                // This replaces any earlier provider detail, only after every part above has
                // parsed.
                User.getInstance().setProviderDetail(sp);
            } else {
                // The return keeps the success broadcast below from also firing after a failure.
                sendBroadCastFail();
                return;
            }

            Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getProviderDetail");
            i.putExtra("result", 28);
            context.sendBroadcast(i);

        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * The same result 8 and network-error text are sent for every failure kind, including a false
     * isValid.
     */
    private void sendBroadCastFail() {
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getProviderDetail");
        i.putExtra("result", 8);
        i.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(i);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into memory. An IOException from this read leaves the method
        // rather than reaching sendBroadCastFail.
        onSuccess(response.code(), response.body().bytes());
    }
}
