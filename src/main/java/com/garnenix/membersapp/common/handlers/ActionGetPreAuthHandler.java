/*
 * Parses a pre-authorization list response into BeneficiaryPreAuthorization objects, stores them
 * on the beneficiary held by the User singleton, and announces the outcome with a broadcast on the
 * getPreAuth action. onResponse reads the raw body bytes and passes them to onSuccess, which walks
 * each entry of serviceRequests. Network errors and any exception thrown while parsing go to
 * sendBroadCastFail. A success broadcast carries result 28 and a failure broadcast carries result
 * 8, so receivers listen on one action and branch on that extra.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.BeneficiaryPreAuthorization;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetPreAuthHandler implements Callback {
    /**
     * Every broadcast and the flag update go through this context, so it is used long after
     * construction, inside the network callback.
     */
    private final Context context;

    public ActionGetPreAuthHandler(Context context) {
        this.context = context;
    }

    /**
     * statusCode is never read, so any body is parsed the same way whatever its HTTP code. A body
     * without the expected JSON shape throws and ends in the failure broadcast.
     */
    public void onSuccess(int statusCode, byte[] response) {
        try {
            String json = new String(response);

            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(json);

            if (rootNode != null) {

                // The flag is set before any entry is parsed, so it stays true even if a later
                // field lookup throws and the failure broadcast is sent.
                Helper.setPreAuthFlagStatus(context, true);

                Intent i;
                ArrayList<BeneficiaryPreAuthorization> itemList = new ArrayList<>();

                JsonArray serviceRequests = rootNode.getAsJsonObject().get("serviceRequests").getAsJsonArray();

                // An empty array still stores the empty list, replacing earlier entries, and
                // reports result 28, so receivers see a success with no items.
                if (serviceRequests.size() > 0) {
                    i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPreAuth");
                    for (JsonElement item : serviceRequests) {
                        BeneficiaryPreAuthorization temp = new BeneficiaryPreAuthorization();

                        // serviceRequestId, receivedDate, status, type, preAuth and providers are
                        // read without a has() check. If one is missing, get returns null, the
                        // chained call throws, and the whole list is dropped. Only the three
                        // guarded fields below stay unset when they are absent.
                        temp.setServiceRequestId(item.getAsJsonObject().get("serviceRequestId").getAsInt());
                        temp.setReceivedDate(item.getAsJsonObject().get("receivedDate").getAsString());
                        if (item.getAsJsonObject().has("referringProvider")) {
                            temp.setReferringProvider(item.getAsJsonObject().get("referringProvider").getAsString());
                        }
                        if (item.getAsJsonObject().has("approvalDate")) {
                            temp.setAprovalDate(item.getAsJsonObject().get("approvalDate").getAsString());
                        }
                        if (item.getAsJsonObject().has("decisionDate")) {
                            temp.setDecisionDate(item.getAsJsonObject().get("decisionDate").getAsString());
                        }

                        JsonElement statusElement = item.getAsJsonObject().get("status").getAsJsonObject();
                        temp.setStatus(statusElement.getAsJsonObject().get("name").getAsString());
                        temp.setStatusId(statusElement.getAsJsonObject().get("serviceRequestStatusId").getAsInt());

                        JsonElement serviceTypeElement = item.getAsJsonObject().get("type").getAsJsonObject();
                        // The type object is required, but its name is optional.
                        if (serviceTypeElement.getAsJsonObject().has("name")) {
                            temp.setServiceType(serviceTypeElement.getAsJsonObject().get("name").getAsString());
                        }

                        JsonElement preAuthElement = item.getAsJsonObject().get("preAuth").getAsJsonObject();

                        temp.setPaNumber(preAuthElement.getAsJsonObject().get("paNumber").getAsString());
                        temp.setServiceRequestPreAuthId(preAuthElement.getAsJsonObject().get("serviceRequestPreAuthId").getAsInt());

                        // The requester is taken from the second provider entry, if there is one.
                        JsonArray providersElements = item.getAsJsonObject().get("providers").getAsJsonArray();
                        String requester = "";
                        // For example, providers [A, B, C] give B's name, while a single provider
                        // leaves the requester as the empty string rather than null.
                        if (providersElements.size() > 1) {
                            requester = providersElements.get(1).getAsJsonObject().get("name").getAsString();
                        }

                        temp.setRequester(requester);

                        itemList.add(temp);
                    }

                    // The stored list is replaced only after every entry has parsed, so a throw
                    // midway leaves the earlier pre-authorizations in place.
                    User.getInstance().getBeneficiary().setPreAuthorizations(itemList);
                    i.putExtra("result", 28);
                    context.sendBroadcast(i);
                } else {
                    User.getInstance().getBeneficiary().setPreAuthorizations(itemList);
                    i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPreAuth");
                    i.putExtra("result", 28);
                    context.sendBroadcast(i);
                }

            }
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * Failure broadcasts here carry result 8 and no fail-reasons extra, unlike the
     * provider-detail, referrals and reimbursement handlers.
     */
    private void sendBroadCastFail() {
        Intent i = new Intent("com.garnenix.membersapp.common.MMMIntentService.getPreAuth");
        i.putExtra("result", 8);
        context.sendBroadcast(i);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into memory at once. An IOException thrown by this read leaves
        // the method instead of reaching sendBroadCastFail.
        onSuccess(response.code(), response.body().bytes());
    }
}
