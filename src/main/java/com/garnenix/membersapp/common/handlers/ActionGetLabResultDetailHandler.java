/*
 * Turns the JSON detail of one lab sample into a LabResult header and a list of LaboratoryTest
 * rows, stores both on the current User's beneficiary under the sample id given at construction,
 * and broadcasts the outcome on the getLabResultDetail action. OkHttp calls onResponse, which
 * forwards the HTTP code and body to onSuccess. Transport failures arrive through either onFailure
 * overload. Success sends result 28 with the sample id. Every failure path sends result 8 with the
 * network error string, whatever the real cause.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.LabResult;
import com.garnenix.membersapp.common.LaboratoryTest;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetLabResultDetailHandler  implements Callback{

	private final Context context;
	/**
	 * Key for storing the detail, echoed in the success broadcast, and used as the protected id
	 * when the response omits one.
	 */
	private final String sampleId;

	public ActionGetLabResultDetailHandler(Context context, String getSampleId) {
		this.context = context;
		this.sampleId = getSampleId;
	}

	public void onSuccess(int statusCode, byte[] responseBody) {
		try {
			LabResult labResult = null;
			ArrayList<LaboratoryTest> labTests;
			String json = new String(responseBody);
			JsonElement response = new JsonParser().parse(json);

			// The body must be a JSON object whose isValid is true. A missing flag counts as
			// invalid, and a body that is not an object throws into the catch below.
			if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {

				if (response.getAsJsonObject().has("laboratory")){
					JsonObject laboratory = response.getAsJsonObject().get("laboratory").getAsJsonObject();

					labResult = new LabResult();
					// Optional fields fall back to null for numeric ids and to an empty string for
					// text, so a partial laboratory object still yields a LabResult.
					labResult.setSampleId((laboratory.getAsJsonObject().has("sampleId") ? laboratory.getAsJsonObject().get("sampleId").getAsInt() : null));
					labResult.setSampleProtectedId(laboratory.getAsJsonObject().has("sampleProtectedId") ? laboratory.getAsJsonObject().get("sampleProtectedId").getAsString() : sampleId);
					labResult.setCptCode(laboratory.getAsJsonObject().has("cptCode") ? laboratory.getAsJsonObject().get("cptCode").getAsString() : "");
					labResult.setCptName(laboratory.getAsJsonObject().has("cptName") ? laboratory.getAsJsonObject().get("cptName").getAsString() : "");
					labResult.setServicingName(laboratory.getAsJsonObject().has("servicingName") ? laboratory.getAsJsonObject().get("servicingName").getAsString() : "");
					labResult.setRequestorName(laboratory.getAsJsonObject().has("requestorName") ? laboratory.getAsJsonObject().get("requestorName").getAsString() : "");

					//SampleDate
					try{
						String date = laboratory.getAsJsonObject().get("sampleDate").getAsString();
						// The date goes through UIHelper twice, first with the server's timestamp
						// pattern and then with MM/dd/yyyy. A missing sampleDate makes get return
						// null. The exception that follows is caught and leaves an empty date
						// instead of failing the response.
						date = UIHelper.maskDateWithFormat(UIHelper.maskDateWithFormat(date, "yyyy-MM-dd'T'HH:mm:ss"), "MM/dd/yyyy");
						labResult.setSampleDate(date);
					} catch(Exception ex) {
						labResult.setSampleDate("");
					}

					// Runs only when the laboratory object is present. Without that object no
					// header is passed to the beneficiary.
					User.getInstance().getBeneficiary().reloadLabResult(labResult, this.sampleId);
				}

				//tests
				JsonArray labTestsArray = response.getAsJsonObject().get("laboratoryTests").getAsJsonArray();
				// A missing laboratoryTests member throws before this check and fails the whole
				// response. An empty array skips storing rows but still reaches the success
				// broadcast.
				if (labTestsArray.size() > 0) {
					labTests = new ArrayList<>();

					for (JsonElement labTest : labTestsArray) {
						LaboratoryTest temp = new LaboratoryTest();
						temp.setTestId((labTest.getAsJsonObject().has("testId") ? labTest.getAsJsonObject().get("testId").getAsInt() : null));
						temp.setLabTestId((labTest.getAsJsonObject().has("labTestId") ? labTest.getAsJsonObject().get("labTestId").getAsInt() : null));
						temp.setTestName(labTest.getAsJsonObject().has("testName") ? labTest.getAsJsonObject().get("testName").getAsString() : "");
						temp.setSampleId((labTest.getAsJsonObject().has("sampleId") ? labTest.getAsJsonObject().get("sampleId").getAsInt() : null));
						temp.setLastResult(labTest.getAsJsonObject().has("lastResult") ? labTest.getAsJsonObject().get("lastResult").getAsString() : "");
						temp.setRange(labTest.getAsJsonObject().has("range") ? labTest.getAsJsonObject().get("range").getAsString() : "");

						//ResultDate
						try{
							String date = labTest.getAsJsonObject().get("resultDate").getAsString();
							date = UIHelper.maskDateWithFormat(UIHelper.maskDateWithFormat(date, "yyyy-MM-dd'T'HH:mm:ss"), "MM/dd/yyyy");
							temp.setResultDate(date);
						} catch(Exception ex) {
							temp.setResultDate("");
						}

						temp.setUnits(labTest.getAsJsonObject().has("units") ? labTest.getAsJsonObject().get("units").getAsString() : "");

						labTests.add(temp);
					}
					// The list is handed over only after every row parsed, so a row that throws
					// leaves no partial list behind.
					User.getInstance().getBeneficiary().setLabResultDetail(this.sampleId, labTests);
				}
				Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getLabResultDetail");
				intent.putExtra("result", 28);
				// Lets receivers match the broadcast to the sample they requested.
				intent.putExtra("sampleID", this.sampleId);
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
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getLabResultDetail");
		intent.putExtra("result", 8);
		// Always the network error text, even for a parse error or an invalid response.
		intent.putExtra("fail-reasons", context.getString(R.string.error_network));
		context.sendBroadcast(intent);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		sendBroadCastFail();
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The status code is passed on but never checked, so a non-2xx response is judged by its
		// body alone.
		onSuccess(response.code(), response.body().bytes());
	}
}
