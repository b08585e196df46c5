/*
 * Builds the beneficiary's list of lab results from a JSON response and broadcasts the outcome on
 * the getLabResultList action. OkHttp's onResponse forwards to onSuccess, and the status code is
 * ignored there. Result 28 means the list was handed to the beneficiary. Result 8 with the network
 * error string covers every failure, whether it came from transport, parsing or isValid.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LabResult;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetLabResultListHandler implements Callback{


	private final Context context;

	public ActionGetLabResultListHandler(Context context) {
		this.context = context;
	}

	public void onSuccess(int statusCode, byte[] responseBody) {
		try {
			String json = new String(responseBody);
			JsonElement response = new JsonParser().parse(json);

			if (response.getAsJsonObject().has("isValid") && response.getAsJsonObject().get("isValid").getAsBoolean()) {
				ArrayList<LabResult> labResultsList = new ArrayList<>();

				// A missing results member is not an error. An empty list is passed to
				// setLabResults and success is still broadcast.
				if (response.getAsJsonObject().get("results") != null) {
					JsonArray resultArray = response.getAsJsonObject().get("results").getAsJsonArray();

					if (resultArray.size() > 0) {
						// Set only for a non-empty array, and never cleared here.
						Helper.setLabResultListFlagStatus(context, true);

						for (JsonElement result : resultArray) {
							LabResult temp = new LabResult();

							// sampleId, sampleProtectedId, cptName and cptCode are required. If
							// any is missing, the exception abandons the loop and setLabResults is
							// never reached.
							temp.setSampleId(result.getAsJsonObject().get("sampleId").getAsInt());
							temp.setSampleProtectedId(result.getAsJsonObject().get("sampleProtectedId").getAsString());
							temp.setCptName(result.getAsJsonObject().get("cptName").getAsString());
							//SampleDate
							try{
								String date = result.getAsJsonObject().get("sampleDate").getAsString();
								date = UIHelper.maskDateWithFormat(UIHelper.maskDateWithFormat(date, "yyyy-MM-dd'T'HH:mm:ss"), "MM/dd/yyyy");
								temp.setSampleDate(date);
							} catch(Exception ex) {
								temp.setSampleDate("");
							}

							// Only an absent requestorName becomes the placeholder "--". An
							// explicit JSON null is present, so getAsString on it throws and fails
							// the response.
							if(result.getAsJsonObject().get("requestorName") != null)
								temp.setRequestorName(result.getAsJsonObject().get("requestorName").getAsString());
							else
								temp.setRequestorName("--");

							temp.setCptCode(result.getAsJsonObject().get("cptCode").getAsString());
							labResultsList.add(temp);
						}
					}
				}
				User.getInstance().getBeneficiary().setLabResults(labResultsList);

				Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getLabResultList");
				intent.putExtra("result", 28);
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
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getLabResultList");
		intent.putExtra("result", 8);
		intent.putExtra("fail-reasons", context.getString(R.string.error_network));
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
