/*
 * Holds the current user session in static fields and performs the token-endpoint calls that
 * obtain or renew tokens. OpenIdHelper.setUserToken fills the fields. CheckAndRefreshUserAuthToken
 * and CheckAndRefreshClientAuthToken post synchronously to the /connect/token path when the token
 * they check is stale, then read the token back from where OpenIdHelper keeps it.
 * getOpenIdClientToken is the asynchronous form of the client-credentials request. The two
 * synchronous methods are static synchronized, so they share the class lock and never run at the
 * same time.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.common.handlers.ActionClientAuthorizationHandler;
import com.garnenix.membersapp.common.handlers.ActionRefreshClientTokenHandler;
import com.garnenix.membersapp.common.handlers.ActionRefreshUserTokenHandler;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OpenIdTokenManager {

    /**
     * Process-wide cache shared by every caller and lost when the process ends; OpenIdHelper also
     * writes these values to preferences so they can be restored.
     */
    private static String userToken;
    private static String refreshToken;
    /**
     * Absolute epoch milliseconds; 0 until set, which isUserTokenExpired reports as expired.
     */
    private static long tokenExpTime;
    private static String tokenId;

    /**
     * Must match the file name and key in OpenIdHelper, since getRefreshToken reads what that
     * class wrote.
     */
    private static final String openIdAuthStateKey = "openIdAuthState";
    private static final String openIdRefreshToken = "openIdRefreshToken";

    public static String getUserToken() { return userToken; }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static long getUserTokenExpirationTime() {
        return tokenExpTime;
    }

    public static void setUserTokenExpirationTime(long expTime) {
        tokenExpTime = expTime;
    }

    /**
     * Falls back to the preferences copy when nothing is cached, returning an empty string if that
     * is missing too; the fallback value is not cached, so each such call reads preferences again.
     */
    public static String getRefreshToken(Context context) {
        if (refreshToken == null) {
            SharedPreferences authPrefs = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
            return authPrefs.getString(openIdRefreshToken, "");
        }
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        OpenIdTokenManager.refreshToken = refreshToken;
    }

    public static String getTokenId() {
        return tokenId;
    }

    public static void setTokenId(String tokenId) {
        OpenIdTokenManager.tokenId = tokenId;
    }

    /**
     * Sends the client-credentials grant asynchronously; the response goes to the given handler
     * and nothing is returned to the caller.
     */
    public static void getOpenIdClientToken(Context context, ActionClientAuthorizationHandler handler) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("scope", EnvironmentUtils.getEnvConfig().getAPI_SCOPE());
        formBuilder.add("grant_type", "client_credentials");
        formBuilder.add("client_secret", EnvironmentUtils.Environment.getClientSecret());
        formBuilder.add("client_id", EnvironmentUtils.Environment.getClientId());
        RequestBody formBody = formBuilder.build();

        // Accept-Language joins the device language with a fixed region, so a French device sends
        // fr-US.
        Request.Builder requestBuilder = new Request.Builder()
                .post(formBody)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US");
        HttpUtils.postOAuth(context, true, EnvironmentUtils.Environment.getOpenIdUrl().concat("/connect/token"), requestBuilder, handler);
    }

    /**
     * Unlike setUserToken, this stores the cached refresh token whenever a PIN is set, without
     * checking the lock state; failures are printed and ignored.
     */
    public static void persistRefreshToken(Context context) {
        try {
            if(PinLockActivity.isPinSet(context)){//if pin is enabled
                //store refresh token in PinLockLib secure storage
                PinLockActivity.storeSecureValue( "user-refresh-token", refreshToken, context );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored client token if it has not expired; otherwise blocks on a token request
     * whose response ActionRefreshClientTokenHandler processes, then reads preferences again. The
     * result is null if no unexpired token is stored after that. A second caller waits for the
     * lock and then makes its own check.
     */
    public static synchronized String CheckAndRefreshClientAuthToken(Context context) {
        String clientToken = OpenIdHelper.getClientToken(context);
        if (clientToken == null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("scope", EnvironmentUtils.getEnvConfig().getAPI_SCOPE());
            formBuilder.add("grant_type", "client_credentials");
            formBuilder.add("client_secret", EnvironmentUtils.Environment.getClientSecret());
            formBuilder.add("client_id", EnvironmentUtils.Environment.getClientId());
            RequestBody formBody = formBuilder.build();

            // This request sends the client credentials both in the form and in a Basic
            // Authorization header, and sets Origin and Referer to the API origin.
            Request.Builder requestBuilder = new Request.Builder()
                    .post(formBody)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", "Basic " + Constants.encodeClientData())
                    .addHeader("Origin", EnvironmentUtils.Environment.getApiOrigin())
                    .addHeader("Referer", EnvironmentUtils.Environment.getApiOrigin())
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US");
            HttpUtils.postSyncOauth(context, true, EnvironmentUtils.Environment.getOpenIdUrl().concat("/connect/token"), requestBuilder, new ActionRefreshClientTokenHandler(context));
        }
        return OpenIdHelper.getClientToken(context);
    }

    /**
     * Refreshes only when isUserTokenExpired, that is within 2 seconds of expiry or past it;
     * otherwise it returns the cached token with no network call. The grant uses the cached
     * refresh token, or the preferences copy when none is cached, and
     * ActionRefreshUserTokenHandler handles the response before the cached token is read back.
     */
    public static synchronized String CheckAndRefreshUserAuthToken(Context context) {
        if (OpenIdHelper.isUserTokenExpired()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("refresh_token", OpenIdTokenManager.getRefreshToken(context));
            formBuilder.add("scope", EnvironmentUtils.getEnvConfig().getAPI_SCOPE_OPEN_ID());
            formBuilder.add("grant_type", "refresh_token");
            formBuilder.add("reload_claims", "true");
            formBuilder.add("client_id", EnvironmentUtils.Environment.getClientId());
            formBuilder.add("client_secret", EnvironmentUtils.Environment.getClientSecret());
            RequestBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder()
                    .post(formBody)
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US");
            HttpUtils.postSyncOauth(context, true, EnvironmentUtils.Environment.getOpenIdUrl().concat("/connect/token"), requestBuilder, new ActionRefreshUserTokenHandler(context));
        }
        return OpenIdHelper.getUserToken(context);
    }

}
