/*
 * Completes a user login by handling the AppAuth state from OpenID. processLoginResponseFromOpenId
 * stores the tokens through OpenIdTokenManager and OpenIdHelper, then calls loadUserProfile. That
 * method reads the user's role out of the access token's JWT payload into the User singleton,
 * requests the basic profile, and registers the device with its Firebase token, name and Android
 * version. Profile results go to ActionBasicProfileHandler. Login errors are broadcast on the
 * userLogin action with result 8 and a description that falls back to the network error string.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.garnenix.membersapp.BuildConfig;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.OpenIdTokenManager;
import com.garnenix.membersapp.common.Role;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.common.responses.LoginResponse;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import net.openid.appauth.AuthState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLoginUserHandler {

    private Context context;


    public ActionLoginUserHandler(Context context) {
        this.context = context;
    }

    /**
     * The error description is itself a JSON string and is parsed a second time. When it is null,
     * malformed or has no description, the exception path broadcasts null, which broadcastFailure
     * replaces with the generic message.
     */
    public void processLoginFail(LoginResponse response) {
        try {
            Gson gson = new Gson();
            String msg = gson.fromJson(response.getErrorDescription(), LoginResponse.ErrorDescription.class).getResponseDescription();
            broadcastFailure(msg);
        } catch (Exception e) {
            broadcastFailure(null);
        }
    }

    /**
     * Decodes the access token's payload, parses its role claim as a JSON array and keeps only the
     * first entry as the user's Role. A missing role key, a role that is not an array, or an empty
     * array throws JSONException; a null token throws NullPointerException.
     */
    public static void processUserToken(AuthState jsonObject) throws JSONException {

        Gson gson = new Gson();

        String r = Objects.requireNonNull(jsonObject.getAccessToken());

        String body = decoded(r);

        JSONObject jsonObj = new JSONObject(body);

        JSONArray role = new JSONArray(jsonObj.get("role").toString());
        JSONObject roleObj = role.getJSONObject(0);

        Role useRole = gson.fromJson(roleObj.toString(), Role.class);
        User.getInstance().setUserRole(useRole);
    }

    /**
     * Same steps as the AuthState overload, starting from the raw token string.
     */
    public static void processUserToken(String access_token) throws JSONException {

        Gson gson = new Gson();

        String r = Objects.requireNonNull(access_token);
        String body = decoded(r);

        JSONObject jsonObj = new JSONObject(body);

        JSONArray role = new JSONArray(jsonObj.get("role").toString());
        JSONObject roleObj = role.getJSONObject(0);

        Role useRole = gson.fromJson(roleObj.toString(), Role.class);
        User.getInstance().setUserRole(useRole);
    }


    public void processLoginResponseFromOpenId(AuthState jsonObject) {
        // A null or empty access token skips all storage and reports a profile failure.
        if (!TextUtils.isEmpty(jsonObject.getAccessToken())) {


            OpenIdTokenManager.setUserToken(jsonObject.getAccessToken());
            OpenIdTokenManager.setRefreshToken(jsonObject.getRefreshToken());
            OpenIdTokenManager.setTokenId(jsonObject.getIdToken());
            OpenIdTokenManager.setUserTokenExpirationTime(jsonObject.getAccessTokenExpirationTime());
            // Both the full AuthState and a separate refresh record are written; a null expiration
            // time is stored as 0 in the refresh record.
            OpenIdHelper.writeOpenIdAuthState(context, jsonObject);

            OpenIdHelper.writeOpenIdRefreshAuthState(context,
                    jsonObject.getAccessToken(),
                    jsonObject.getRefreshToken(),
                    jsonObject.getAccessTokenExpirationTime() != null ? jsonObject.getAccessTokenExpirationTime() : 0,
                    jsonObject.getIdToken());


            loadUserProfile(jsonObject.getAccessToken());

        } else {
            new ActionBasicProfileHandler(context).processFailure();
        }

    }


    /**
     * Reads the user role from the access token, then requests the basic profile and registers
     * the device.
     */
    public void loadUserProfile(String accessToken) {
        // A token whose role cannot be read stops here, so neither the profile request nor device
        // registration takes place.
        try {
            processUserToken(accessToken);
        } catch (Exception e) {
            new ActionBasicProfileHandler(context).processFailure();
            return;
        }

        //call basic profile api
        new RestAPIClient(new RestApiClientInt<BasicProfileResponse>() {
            @Override
            public void response(BasicProfileResponse object) {
                // Each callback builds its own ActionBasicProfileHandler, so no handler state
                // carries across calls.
                new ActionBasicProfileHandler(context).processBasicProfile(object);
            }

            @Override
            public void failure() {
                new ActionBasicProfileHandler(context).processFailure();
            }

            @Override
            public void failure(BasicProfileResponse object) {
                // A failure that comes with a response body is treated like one without it; the
                // body is not read.
                failure();

            }
        }, context).getUserBasicProfile();


      //Register device
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString("firebase-token", "");
        // Uses the stored Firebase token, or an empty string when none has been saved. The device
        // name fills two parameters.
        MMMIntentService.startActionRegisterDevice(context, "2", s, getDeviceName(),getDeviceName(),getAndroidVersion());
    }

    /**
     * Expects the error body to hold a LoginResponse whose error description is another JSON
     * string. A null body, a non-JSON body or a missing description all reach the catch and
     * broadcast the generic message.
     */
    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        try {
            String value = new String(responseBody);

            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(value, LoginResponse.class);
            LoginResponse.ErrorDescription errorDescription = gson.fromJson(loginResponse.getErrorDescription(), LoginResponse.ErrorDescription.class);

            broadcastFailure(errorDescription.getResponseDescription());
        } catch (Exception e) {
            broadcastFailure(null);
        }

    }

    private void broadcastFailure(String error_description) {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.userLogin");
        broadcastIntent.putExtra("result", 8);
        // Null or empty descriptions are replaced by the localized network error, so receivers get
        // a text even when none could be parsed.
        broadcastIntent.putExtra("result_error_description",
                TextUtils.isEmpty(error_description) ? context.getString(R.string.error_network) : error_description
        );

        context.sendBroadcast(broadcastIntent);

    }

    private void broadcastSuccess() {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.clientAuthorization");
        broadcastIntent.putExtra("result", 5);
        context.sendBroadcast(broadcastIntent);

    }

    /**
     * Returns the consumer friendly device name
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. Example: manufacturer "Maker" with model "Maker X1"
        // gives "Maker X1"; with model "X1" it gives "Maker X1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Example: SDK_INT 30 with release "11" gives "Android SDK: 30 (11)".
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Holds the parts of the most recently decoded token; it is static and replaced on each call
     * to decoded.
     */
    private static String[] split;

    /**
     * Splits a JWT and returns its base64url-decoded payload.
     */
    public static String decoded(String JWTEncoded) {
        // In debug builds a token with fewer than three dot-separated parts throws
        // ArrayIndexOutOfBoundsException. Otherwise only index 1, the payload, must exist.
        split = JWTEncoded.split("\\.");
        if (BuildConfig.DEBUG) {
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            Log.d("JWT_DECODED", "Signiture: " + getJson(split[2]));
        }

        //Body
        String bodyJson = getJson(split[1]);
        return bodyJson;
    }

    private static String getJson(String strEncoded) {
        // URL_SAFE decodes the '-' and '_' alphabet used in JWTs. Invalid base64 throws
        // IllegalArgumentException to the caller.
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        try {
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }
}
