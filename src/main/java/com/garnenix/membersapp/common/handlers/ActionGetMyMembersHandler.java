/*
 * Turns a members response into Beneficiary objects, stores them on the User singleton, and
 * broadcasts the result on one action: 40 for an empty list, 28 for success, 8 for failure. OkHttp
 * delivers the body through onResponse into onSuccess. Transport errors and every exception thrown
 * while parsing end in sendBroadCastFail.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.User;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetMyMembersHandler implements Callback {
    private Context context;

    public ActionGetMyMembersHandler(Context _context) {
        context = _context;
    }

    public void onSuccess(int statusCode, byte[] data) {
        String responseStr;
        try {
            responseStr = new String(data);
            JsonParser parser = new JsonParser();
            JsonElement response = parser.parse(responseStr);
            // A missing "beneficiaries" key or a non-array value throws here and ends in the fail
            // broadcast from the outer catch.
            JsonArray beneficiaires = response.getAsJsonObject().get("beneficiaries").getAsJsonArray();
            // The early return stops an empty response from also replacing the User's members and
            // sending 28, so the previous members list stays in place.
            if (beneficiaires.size() <= 0) {
                // 40: no members
                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyMembers");
                intent.putExtra("result", 40);
                context.sendBroadcast(intent);
                return;
            }
            ArrayList<Beneficiary> members = new ArrayList<>();
            // Fields are guarded one by one, so a bad value only defaults that field: 0 for the
            // id, "" for the protected id, "--" for text and 0.0F for the rating.
            for (JsonElement jsonMember : beneficiaires) {
                Beneficiary member = new Beneficiary();
                try {
                    member.setBenId(jsonMember.getAsJsonObject().get("beneficiaryId").getAsInt());
                } catch (Exception e) {
                    member.setBenId(0);
                }
                try {
                    member.setBenProtectedId(jsonMember.getAsJsonObject().get("beneficiaryIdProtected").getAsString());
                } catch (Exception e) {
                    member.setBenProtectedId("");
                }
                try {
                    // The JSON "cardNumber" value is stored as the affiliate number.
                    member.setAffiliateNumber(jsonMember.getAsJsonObject().get("cardNumber").getAsString());
                } catch (Exception e) {
                    member.setAffiliateNumber("--");
                }
                try {
                    // Gender is a nested object. If it is absent, getAsJsonObject returns null and
                    // the lookup throws, so both gender fields fall back to "--".
                    member.setGenderShortName(jsonMember.getAsJsonObject().getAsJsonObject("gender").get("shortName").getAsString());
                } catch (Exception e) {
                    member.setGenderShortName("--");
                }
                try {
                    member.setGenderName(jsonMember.getAsJsonObject().getAsJsonObject("gender").get("name").getAsString());
                } catch (Exception e) {
                    member.setGenderName("--");
                }
                try {
                    member.setFirstName(jsonMember.getAsJsonObject().get("firstName").getAsString());
                } catch (Exception e) {
                    member.setFirstName("--");
                }
                try {
                    member.setLastName(jsonMember.getAsJsonObject().get("lastName").getAsString());
                } catch (Exception e) {
                    member.setLastName("--");
                }

                try {
                    member.setDisplayName(jsonMember.getAsJsonObject().get("displayName").getAsString());
                } catch (Exception e) {
                    member.setDisplayName("--");
                }
                try {
                    // getAsFloat also accepts numeric strings, so 4.5 and "4.5" both give 4.5F.
                    member.setStarsRating(jsonMember.getAsJsonObject().get("starsRating").getAsFloat());
                } catch (Exception e) {
                    member.setStarsRating(0.0F);
                }
                try {
                    // Read as a BigInteger so that large point totals are kept exactly.
                    member.setTotalRewardsPoints(jsonMember.getAsJsonObject().get("totalRewardPoints").getAsBigInteger());
                } catch (Exception e) {
                    // missing or malformed points are left unset
                }
                members.add(member);
            }
            // Stored only after the loop finishes, so a listener notified with 28 reads the whole
            // list.
            User.getInstance().setMembers(members);
            // 28: finished
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyMembers");
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    /**
     * Reached for transport failures and for any exception in onSuccess. Both report the same
     * network error text.
     */
    private void sendBroadCastFail() {
        // 8: failed
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getMyMembers");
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
