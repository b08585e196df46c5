/*
 * Turns an encounters response into BeneficiaryEncounter objects, groups them by the PCP's name,
 * stores the groups on the current user's beneficiary and broadcasts the outcome. Entry is through
 * onSuccess, which parses the body and hands it to processResponse, or through onFailure, which
 * only broadcasts a failure. Each encounter collects its rating, chief complaint, PCP, diagnoses,
 * medications and vitals. The encounterType given at construction decides which beneficiary list
 * and encounters flag are written. It is also sent back on every broadcast so receivers can tell
 * PCP results from specialist results.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcp;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.RateEncounterAnswer;
import com.garnenix.membersapp.common.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActionGetEncountersHandler {

    private final Context context;
    /**
     * Selects PCP versus specialist storage and is copied into each encounter and each broadcast,
     * so one handler instance serves one encounter type.
     */
    private final int encounterType;

    public ActionGetEncountersHandler(Context context, int encounterType) {
        this.context = context;
        this.encounterType = encounterType;
    }

    /**
     * The status code is ignored and the bytes are decoded with the platform default charset. Any
     * exception, from parsing or from a required field missing inside processResponse, ends in the
     * failure broadcast instead of a partial result.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String content = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement jsonObject = parser.parse(content);

            processResponse(jsonObject);
        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void processResponse(JsonElement jsonObject) {
        // The success path runs only when "isValid" is present and true. A missing or false flag
        // sends the failure broadcast. "encounters" must then be a JSON array, or the call throws.
        if (jsonObject.getAsJsonObject().has("isValid") && jsonObject.getAsJsonObject().get("isValid").getAsBoolean()) {
            JsonArray encountersJsonArray = jsonObject.getAsJsonObject().get("encounters").getAsJsonArray();
            // With an empty array the flag is not set and the stored lists are left as they were,
            // but the success broadcast is still sent.
            if (encountersJsonArray.size() > 0) {
                Helper.setEncountersFlagStatus(context, encounterType, true);
                // Each list element is a TreeMap holding one PCP key mapped to that PCP's
                // encounters. Because TreeMap orders its keys, AffiliatesPcp keys must be
                // comparable.
                ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> encounters = new ArrayList<>();
                for (JsonElement encounterObject : encountersJsonArray) {
                    // These are recreated on every pass and are only used when this encounter
                    // starts a new PCP group.
                    boolean isAlreadyAdded = false;
                    TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>> facilitiesEncounters = new TreeMap<>();
                    ArrayList<BeneficiaryEncounter> encountersList = new ArrayList<>();
                    BeneficiaryEncounter beneficiaryEncounter = new BeneficiaryEncounter();
                    beneficiaryEncounter.setEncounterId(encounterObject.getAsJsonObject().get("encounterId").getAsInt());
                    beneficiaryEncounter.setFacilityName(encounterObject.getAsJsonObject().get("facilityName").getAsString());
                    beneficiaryEncounter.setEncounterDate(encounterObject.getAsJsonObject().get("encounterDate").getAsString());


                    // The rating is read only when "rate" is present and not JSON null. Each of
                    // its sub-fields is optional on its own through has().
                    if (!(encounterObject.getAsJsonObject().get("rate") == null || encounterObject.getAsJsonObject().get("rate").isJsonNull())) {
                        JsonElement rate = encounterObject.getAsJsonObject().get("rate").getAsJsonObject();
                        if (rate.getAsJsonObject().has("starsRating"))
                            beneficiaryEncounter.setStarsRating(rate.getAsJsonObject().get("starsRating").getAsFloat());
                        if (rate.getAsJsonObject().has("comments"))
                            beneficiaryEncounter.setComment(rate.getAsJsonObject().get("comments").getAsString());

                        if (rate.getAsJsonObject().has("createdDate"))
                            beneficiaryEncounter.setRateDate(rate.getAsJsonObject().get("createdDate").getAsString());

                        if (rate.getAsJsonObject().has("answers")) {

                            Gson gson = new Gson();
                            List<RateEncounterAnswer> rateEncounterAnswerList;
                            java.lang.reflect.Type rateEncountersAnswersListType = new TypeToken<List<RateEncounterAnswer>>() {
                            }.getType();
                            // Gson turns a List target type into an ArrayList by default, which is
                            // what allows the cast on the next line.
                            rateEncounterAnswerList = gson.fromJson(rate.getAsJsonObject().get("answers"), rateEncountersAnswersListType);
                            beneficiaryEncounter.setRateEncounterAnswer((ArrayList<RateEncounterAnswer>) rateEncounterAnswerList);
                        }

                    }

                    beneficiaryEncounter.setEncounterType(String.valueOf(encounterType));
                    // A missing or null chief complaint makes get or getAsString throw, and the
                    // placeholder "--" is stored instead.
                    try {
                        beneficiaryEncounter.setChiefComplaint(encounterObject.getAsJsonObject().get("chiefComplaint").getAsString());
                    } catch (Exception ex) {
                        beneficiaryEncounter.setChiefComplaint("--");
                    }


                    AffiliatesPcp pcp = new AffiliatesPcp();
                    // "pcp" is required, so an encounter without it throws and fails the whole
                    // response. The PCP id is taken from the pcp object's own "encounterId" key.
                    JsonElement doctor = encounterObject.getAsJsonObject().get("pcp").getAsJsonObject();
                    pcp.setId(doctor.getAsJsonObject().get("encounterId").getAsInt());
                    pcp.setName(doctor.getAsJsonObject().get("name").getAsString());
                    if (doctor.getAsJsonObject().has("starsRating"))
                        pcp.setStarsRating(doctor.getAsJsonObject().get("starsRating").getAsFloat());
                    beneficiaryEncounter.setPcp(pcp);
                    JsonArray diagnosisJsonArray = encounterObject.getAsJsonObject().get("diagnoses").getAsJsonArray();
                    ArrayList<String> diagnosisArraylist = new ArrayList<>();
                    // An empty diagnoses array becomes a one-element list ["--"], so consumers
                    // always see at least one entry.
                    if (diagnosisJsonArray.size() > 0) {

                        for (JsonElement diagnosisObject : diagnosisJsonArray) {
                            diagnosisArraylist.add(diagnosisObject.getAsJsonObject().get("description").getAsString());
                        }
                    } else {
                        diagnosisArraylist.add("--");
                    }
                    beneficiaryEncounter.setDiagnostic(diagnosisArraylist);
                    JsonArray prescribedDrugsJsonArray = encounterObject.getAsJsonObject().get("medications").getAsJsonArray();
                    ArrayList<Beneficiary.Drugs> prescribedDrugsArrayList = new ArrayList<>();

                    if (prescribedDrugsJsonArray.size() > 0) {
                        for (JsonElement drugsObject : prescribedDrugsJsonArray) {
                            Beneficiary.Drugs beneficiaryPrescribedDrugs = new Beneficiary.Drugs();
                            // Only drugId has a fallback, 0. Quantity, drugName, dose and
                            // strengthDescription are required, and a missing one fails the whole
                            // response.
                            try {
                                beneficiaryPrescribedDrugs.setDrugId(drugsObject.getAsJsonObject().get("drugId").getAsInt());
                            } catch (Exception ex) {
                                beneficiaryPrescribedDrugs.setDrugId(0);
                            }
                            beneficiaryPrescribedDrugs.setDrugQuantity(drugsObject.getAsJsonObject().get("quantity").getAsInt());
                            beneficiaryPrescribedDrugs.setDrugName(drugsObject.getAsJsonObject().get("drugName").getAsString());
                            beneficiaryPrescribedDrugs.setDrugType(drugsObject.getAsJsonObject().get("dose").getAsString());
                            beneficiaryPrescribedDrugs.setDrugStrength(drugsObject.getAsJsonObject().get("strengthDescription").getAsString());
                            prescribedDrugsArrayList.add(beneficiaryPrescribedDrugs);
                        }
                    }
                    beneficiaryEncounter.setPrescribedDrugs(prescribedDrugsArrayList);

                    // The "vital" object itself is required. Inside it, every field except
                    // encounterVitalId falls back to a default.
                    JsonElement vitalJsonObject = encounterObject.getAsJsonObject().get("vital").getAsJsonObject();
                    BeneficiaryEncounter.BeneficiaryVitals vitals = new BeneficiaryEncounter.BeneficiaryVitals();
                    boolean hasVitals = false;
                    try {
                        vitals.setEncounterVitalId(vitalJsonObject.getAsJsonObject().get("encounterVitalId").getAsInt());
                    } catch (Exception ex) {
                        // When encounterVitalId is missing or unreadable, the loop moves on before
                        // grouping, so this encounter is left out of the stored results entirely.
                        continue;
                    }
                    // hasVitals ends up true if at least one measurement parsed. Defaults are -1
                    // for height and weight, 0 for blood pressure and pulse, and "--" for BMI and
                    // temperature.
                    try {
                        vitals.setHeight(vitalJsonObject.getAsJsonObject().get("height").getAsInt());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setHeight(-1);
                    }
                    try {
                        vitals.setWeight(vitalJsonObject.getAsJsonObject().get("weight").getAsInt());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setWeight(-1);
                    }
                    try {
                        vitals.setBmi(vitalJsonObject.getAsJsonObject().get("bmi").getAsString());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setBmi("--");
                    }
                    try {
                        vitals.setBps(vitalJsonObject.getAsJsonObject().get("systolicBloodPressure").getAsInt());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setBps(0);
                    }
                    try {
                        vitals.setBpd(vitalJsonObject.getAsJsonObject().get("diastolicBloodPressure").getAsInt());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setBpd(0);
                    }
                    try {
                        vitals.setPulse(vitalJsonObject.getAsJsonObject().get("pulse").getAsInt());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setPulse(0);
                    }
                    try {
                        vitals.setTemperature(vitalJsonObject.getAsJsonObject().get("temperature").getAsString());
                        hasVitals = true;
                    } catch (Exception ex) {
                        vitals.setTemperature("--");
                    }

                    vitals.setHasVitals(hasVitals);
                    beneficiaryEncounter.setVitals(vitals);

                    // PCPs are matched by name, not id. For example, with groups [{A:[e1]},
                    // {B:[e2]}], an encounter e3 whose PCP is named B is appended to B's list at
                    // index 1, and the outer loop stops. A name C matches nothing, so a new
                    // {C:[e3]} group is added at the end. Groups keep the order in which each PCP
                    // name first appears.
                    if (encounters.size() > 0) {
                        int index = 0;
                        for (TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>> encounterItem : encounters) {
                            for (Map.Entry<AffiliatesPcp, ArrayList<BeneficiaryEncounter>> entry : encounterItem.entrySet()) {
                                if (entry.getKey().getName().equals(pcp.getName())) {
                                    ArrayList<BeneficiaryEncounter> temp = entry.getValue();
                                    temp.add(beneficiaryEncounter);
                                    encounterItem.put(pcp, temp);
                                    encounters.set(index, encounterItem);
                                    isAlreadyAdded = true;
                                    break;
                                }
                            }
                            if (isAlreadyAdded)
                                break;
                            index++;
                        }
                        // The search found no matching name, so this encounter starts a new
                        // single-entry group using the maps created at the top of the iteration.
                        if (!isAlreadyAdded) {
                            encountersList.add(beneficiaryEncounter);
                            facilitiesEncounters.put(pcp, encountersList);
                            encounters.add(facilitiesEncounters);
                        }
                    } else {
                        encountersList.add(beneficiaryEncounter);
                        facilitiesEncounters.put(pcp, encountersList);
                        encounters.add(facilitiesEncounters);
                    }

                }
                // The stored list is replaced, not merged, so a later successful call overwrites
                // earlier encounters of the same type.
                if (encounterType == Constants.EncounterType.PCP)
                    User.getInstance().getBeneficiary().setBeneficiaryPcpEncounters(encounters);
                else
                    User.getInstance().getBeneficiary().setBeneficiarySpecialistEncounters(encounters);

            }
            // The broadcast goes out after the stored lists are set, so receivers that read the
            // beneficiary afterwards see the new groups.
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounters");
            intent.putExtra("result", 28);
            intent.putExtra("EncounterType", encounterType);
            context.sendBroadcast(intent);
        } else {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }


    /**
     * Shared by onSuccess, onFailure and an invalid response. It sends result 8 with the
     * network-error string, whatever the actual cause.
     */
    public void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounters");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));
        intent.putExtra("EncounterType", encounterType);
        context.sendBroadcast(intent);
    }

}
