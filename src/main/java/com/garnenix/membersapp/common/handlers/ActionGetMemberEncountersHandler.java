/*
 * Converts a JSON list of a member's encounters into BeneficiaryEncounter objects, each wrapped
 * with its treating physician, and stores them on the current User's beneficiary. It then
 * broadcasts on the getEncounters action. OkHttp's onResponse forwards the body to onSuccess.
 * Success sends result 28, and every failure sends result 8 with the network error string. Both
 * broadcasts carry the encounter type the handler was built with.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcp;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetMemberEncountersHandler implements Callback {

	private final Context context;
	/**
	 * Never changed, so the broadcast echoes the type the caller asked for even when the stored
	 * type is remapped.
	 */
	private final int encounterType;

	public ActionGetMemberEncountersHandler(Context context, int getEncounterType) {
		this.context = context;
		this.encounterType = getEncounterType;
	}

	public void onSuccess(int statusCode, byte[] responseBody) {
		try {
			String json = new String(responseBody);
			JsonElement response = new JsonParser().parse(json);
			// Local copy so the remapping below leaves the field untouched.
			int encType = this.encounterType;
			ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> beneficiaryEncounters = new ArrayList<>();

			if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
				JsonArray encountersArray = response.getAsJsonObject().get("encounters").getAsJsonArray();

				// Type 1 is stored on each encounter as Constants.EncounterType.CAMP. Any other
				// value is stored unchanged.
				if(encType == 1)
					encType = Constants.EncounterType.CAMP;

				if (encountersArray.size() > 0) {
					for (JsonElement encounterFromServer : encountersArray) {
						// Each encounter gets its own single-entry map keyed by its physician, so
						// the outer list holds one map per encounter, in server order.
						TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>> beneficiaryEncounter = new TreeMap<>();
						ArrayList<BeneficiaryEncounter> encounters = new ArrayList<>();

						BeneficiaryEncounter tempEncounter = new BeneficiaryEncounter();
						tempEncounter.setEncounterId(encounterFromServer.getAsJsonObject().get("encounterId").getAsInt());
						tempEncounter.setFacilityName(encounterFromServer.getAsJsonObject().get("facilityName").getAsString());
						tempEncounter.setEncounterDate(encounterFromServer.getAsJsonObject().get("encounterDate").getAsString());
						tempEncounter.setEncounterType(String.valueOf(encType));
						JsonArray diagnosticArray = encounterFromServer.getAsJsonObject().get("diagnoses").getAsJsonArray();
						AffiliatesPcp treatingPhysician = new AffiliatesPcp();
						// The physician key takes the encounter id, not a physician id. Two
						// encounters with the same doctor therefore get distinct keys.
						treatingPhysician.setId(encounterFromServer.getAsJsonObject().get("encounterId").getAsInt());
						treatingPhysician.setName(encounterFromServer.getAsJsonObject().get("treatingPhysicianName").getAsString());

						ArrayList<String> diagnosticList = new ArrayList<>();

						if(diagnosticArray.size() > 0) {
							for (JsonElement diagnoses : diagnosticArray) {
								// Every diagnosis needs a description. One missing entry fails the
								// whole response.
								diagnosticList.add(diagnoses.getAsJsonObject().get("description").getAsString());
							}
						}

						JsonElement encounterRateObjectFromServer = encounterFromServer.getAsJsonObject().get("encounterRate");

						// encounterRate may be absent or JSON null, and either way rating, comment
						// and rate date stay unset. Each of the three inner fields is optional as
						// well.
						if(encounterFromServer.getAsJsonObject().get("encounterRate") != null && !encounterFromServer.getAsJsonObject().get("encounterRate").isJsonNull()){
							encounterRateObjectFromServer = encounterFromServer.getAsJsonObject().get("encounterRate").getAsJsonObject();

							if (encounterRateObjectFromServer.getAsJsonObject().has("starsRating"))
								tempEncounter.setStarsRating(encounterRateObjectFromServer.getAsJsonObject().get("starsRating").getAsFloat());

							if (encounterRateObjectFromServer.getAsJsonObject().has("comments"))
								tempEncounter.setComment(encounterRateObjectFromServer.getAsJsonObject().get("comments").getAsString());

							if (encounterRateObjectFromServer.getAsJsonObject().has("createdDate"))
								tempEncounter.setRateDate(encounterRateObjectFromServer.getAsJsonObject().get("createdDate").getAsString());
						}

						// This response carries no drug data, so each encounter is given an empty
						// list.
						tempEncounter.setPrescribedDrugs(new ArrayList<>());
						tempEncounter.setDiagnostic(diagnosticList);
						tempEncounter.setPcp(treatingPhysician);
						encounters.add(tempEncounter);
						// TreeMap uses natural key ordering, so AffiliatesPcp has to be Comparable
						// for this put to succeed.
						beneficiaryEncounter.put(treatingPhysician, encounters);
						beneficiaryEncounters.add(beneficiaryEncounter);
					}
				}

				// Also called when the encounters array is empty, in which case an empty list is
				// set.
				User.getInstance().getBeneficiary().setBeneficiaryEncounters(beneficiaryEncounters);

				Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounters");
				intent.putExtra("result", 28);
				intent.putExtra("EncounterType", encounterType);
				context.sendBroadcast(intent);
			} else {
				sendBroadCastFail();
			}
		} catch (Exception e) {
			sendBroadCastFail();
		}
	}

	public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
		sendBroadCastFail();
	}

	private void sendBroadCastFail() {
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getEncounters");
		intent.putExtra("result", 8);
		intent.putExtra("fail-reasons", context.getString(R.string.error_network));
		intent.putExtra("EncounterType", encounterType);
		context.sendBroadcast(intent);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		sendBroadCastFail();
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		onSuccess(response.code(), response.body().bytes());
	}
}
