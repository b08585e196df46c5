/*
 * Handles the response of a user token refresh. The body is read as a LoginResponse, and the role
 * claim in the new access token's JWT payload replaces the role on the User singleton.
 * OpenIdHelper.setUserToken then saves the access token, its lifetime, the refresh token and the
 * id token. Transport failures and unreadable bodies broadcast result 7 on the clientAuthorization
 * action.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.Role;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.LoginResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRefreshUserTokenHandler implements Callback {

    private Context context;


    public ActionRefreshUserTokenHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors go through the status-based failure path, which does not read its
        // arguments.
        onFailure(500, null, null);
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(),response.body().bytes());
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            Gson gson = new Gson();
            LoginResponse response = gson.fromJson(value, LoginResponse.class);

            // Runs outside the inner try, so anything it throws skips saving the tokens and sends
            // result 7.
            String str = Helper.decoded(response.getAccessToken());
            // A payload without a readable role array only logs the error. The old role stays, and
            // the tokens are still saved below.
            try {
                JSONObject jsonObj = new JSONObject(str);

                JSONArray role = new JSONArray(jsonObj.get("role").toString());
                // Only the first role in the array is used.
                JSONObject roleObj = role.getJSONObject(0);

                Role useRole = gson.fromJson(roleObj.toString(), Role.class);
                User.getInstance().setUserRole(useRole);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //save token
            OpenIdHelper.setUserToken(true, context, response.getAccessToken(), response.getExpiresInMilliseconds(), response.getRefresh_token(), response.getId_token());

        } catch (Exception e) {
            Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
            broadcastIntent.putExtra("result", 7);
            context.sendBroadcast(broadcastIntent);
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
        broadcastIntent.putExtra("result", 7);
        context.sendBroadcast(broadcastIntent);
    }


}
