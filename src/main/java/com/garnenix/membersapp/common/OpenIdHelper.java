/*
 * Keeps the signed-in user's OpenID session in step across the static cache in OpenIdTokenManager,
 * a private preferences file named by openIdAuthStateKey, and the pin-lock library's secure
 * storage. setUserToken writes all three in one call. wasUserPreviouslyLoginToOpenId restores a
 * session at start-up by trying the saved refresh fields first, then the AuthStateManager state,
 * then a serialized AuthState, and hands the token to ActionLoginUserHandler. The client token is
 * only read here, from default preferences together with its expiry. The reset methods clear the
 * same preferences file and log out of the pin lock.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.common.handlers.ActionLoginUserHandler;

import java.util.HashMap;

import net.openid.appauth.AuthState;

import org.json.JSONException;

public class OpenIdHelper {
    /**
     * Name of the private preferences file that holds both the serialized AuthState and the four
     * refresh fields below; OpenIdTokenManager reads the same file name with its own copy of the
     * constant.
     */
    private static final String openIdAuthStateKey = "openIdAuthState";

    /**
     * Keys inside that file; readOpenIdRefreshAuthStateIfAny treats a session as saved only when
     * all four are present.
     */
    private static final String openIdRefreshToken = "openIdRefreshToken";
    private static final String openIdUserToken = "openIdUserToken";
    private static final String openIdTokenExpiration = "openIdTokenExpiration";
    private static final String openIdTokenId = "openIdTokenId";
    private static final String openIdAuthStateJsonKey = "openIdAuthStateJson";

    //region open id client token operations
    public static String getClientToken(Context context) {
        String clientToken;
        Long expirationTime;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        clientToken = prefs.getString("client-token", "");
        // With no stored expiration, the default of 1 ms after the epoch is already past, so a
        // missing expiry yields null. Example: stored expiry 5000 and now 6000 gives null; now
        // 4000 returns the stored string.
        expirationTime = prefs.getLong("client-token-expiration", 1);
        if (System.currentTimeMillis() > expirationTime) clientToken = null;

        return clientToken;
    }
    //endregion

    //region open id user token operations
    public static void setUserToken(boolean isRelative, Context context, String token, long expTime, String refresh, String idToken) {
        // Cache first, then preferences: writeOpenIdRefreshAuthState reads the expiration back
        // from OpenIdTokenManager, so it has to run after the expiration is set.
        OpenIdTokenManager.setUserToken(token);
        // isRelative means expTime is a lifetime in milliseconds from now; otherwise it is an
        // absolute epoch time. Example: expTime 3600000 at now 1000 gives 3601000 when relative,
        // and 3600000 itself when not.
        if (isRelative)
            OpenIdTokenManager.setUserTokenExpirationTime(System.currentTimeMillis() + expTime);
        else
            OpenIdTokenManager.setUserTokenExpirationTime(expTime);
        OpenIdTokenManager.setRefreshToken(refresh);
        OpenIdTokenManager.setTokenId(idToken);
        writeOpenIdRefreshAuthState(context, token, refresh, OpenIdTokenManager.getUserTokenExpirationTime(), idToken);

        // Persist refresh token in pinlock library.
        try {
            // The refresh token goes to secure storage only when a PIN exists and the lock is
            // currently UNLOCKED; a locked or unset PIN skips it. Any exception is printed and
            // swallowed, so the cache and preferences writes above still stand.
            if(PinLockActivity.isPinSet(context)){//if pin is enabled
                if(  PinLockActivity.getState() == PinLockActivity.State.UNLOCKED ){//and pin is unlocked
                    //store refresh token in PinLockLib secure storage
                    PinLockActivity.storeSecureValue( "user-refresh-token", refresh, context );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is not used; the value comes from the in-memory cache, so it is null until a
     * token has been set in this process.
     */
    public static String getUserToken(Context context) {
        return OpenIdTokenManager.getUserToken();
    }

    public static String getTokenId() {
        return OpenIdTokenManager.getTokenId();
    }

    /**
     * Reports expiry 2 seconds early so a token is not sent just as it lapses. Example: expiry
     * 10000 and now 8500 gives 10500 > 10000, expired; now 7900 gives 9900, not expired. An
     * expiration of 0 always counts as expired.
     */
    public static boolean isUserTokenExpired() {
        return System.currentTimeMillis() + 2000 > OpenIdTokenManager.getUserTokenExpirationTime();
    }

    /**
     * Restores a session from the first source that has one and returns whether the token was
     * processed without a JSONException; false when no source has a session. Each branch goes
     * through setUserToken with an absolute expiry, which also rewrites the refresh fields from
     * the restored values.
     */
    public static boolean wasUserPreviouslyLoginToOpenId(Context context) {
        boolean result;

        java.util.HashMap<String, Object> refToken = readOpenIdRefreshAuthStateIfAny(context);//uses the old token values stored in the openIdAuthState preferences
        if (refToken != null) {
            // The casts match the types put into the map by readOpenIdRefreshAuthStateIfAny; the
            // expiration comes from getLong, so unboxing it cannot hit null.
            setUserToken(false, context, (String) refToken.get(openIdUserToken), (Long) refToken.get(openIdTokenExpiration), (String) refToken.get(openIdRefreshToken), (String) refToken.get(openIdTokenId));
            result = handleUserToken((String) refToken.get(openIdUserToken));
        } else {
            AuthState authState = AuthStateManager.getInstance(context).getCurrent();
            // This branch needs every token part and the expiry to be non-null, since longValue()
            // below would throw on a null expiry.
            if (authState.isAuthorized()
                    && (authState.getAccessToken() != null) && (authState.getRefreshToken() != null) && (authState.getIdToken() != null) && (authState.getAccessTokenExpirationTime() != null)) {
                setUserToken(false, context, authState.getAccessToken(), authState.getAccessTokenExpirationTime().longValue(), authState.getRefreshToken(), authState.getIdToken());
                result = handleUserToken(authState);
            } else {
                // Last resort is the AuthState JSON saved by writeOpenIdAuthState; here a missing
                // expiry becomes 0, which isUserTokenExpired then reports as expired.
                authState = readOpenIdAuthState(context);//uses the old token value stored by OpenIdAuthState
                if (authState != null) {
                    setUserToken(false, context, authState.getAccessToken(), authState.getAccessTokenExpirationTime() != null ? authState.getAccessTokenExpirationTime() : 0, authState.getRefreshToken(), authState.getIdToken());
                    result = handleUserToken(authState);
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed; callers
     * cannot tell the two cases apart.
     */
    public static AuthState readOpenIdAuthState(Context context) {
        SharedPreferences authPrefs = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
        String stateJson = authPrefs.getString(openIdAuthStateJsonKey, null);
        if (stateJson != null) {
            try {
                return AuthState.jsonDeserialize(stateJson);
            } catch (JSONException jsonException) {
            }
        }

        return null;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process already see the new JSON.
     */
    public static void writeOpenIdAuthState(Context context, AuthState authState) {
        SharedPreferences authPrefs = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
        authPrefs.edit()
                .putString(openIdAuthStateJsonKey, authState.jsonSerializeString())
                .apply();
    }

    /**
     * Stores the four refresh fields under their own keys in the same file as the AuthState JSON;
     * setUserToken passes expTime as absolute epoch milliseconds.
     */
    public static void writeOpenIdRefreshAuthState(Context context, String userToken, String refreshToken, long expTime, String idToken) {
        SharedPreferences authPrefs = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor asd = authPrefs.edit();
        asd.putString(openIdRefreshToken, refreshToken);
        asd.putLong(openIdTokenExpiration, expTime);
        asd.putString(openIdUserToken, userToken);
        asd.putString(openIdTokenId, idToken);
        asd.apply();
    }

    /**
     * Returns a map keyed by the same constants, with the expiration boxed as Long, only when all
     * four keys exist; if any is missing it returns null and the caller falls back to the
     * AuthState sources.
     */
    public static java.util.HashMap<String, Object> readOpenIdRefreshAuthStateIfAny(Context context) {
        SharedPreferences authPrefs = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);

        if (authPrefs.contains(openIdRefreshToken) && authPrefs.contains(openIdTokenExpiration) && authPrefs.contains(openIdUserToken) && authPrefs.contains(openIdTokenId)) {
            java.util.HashMap<String, Object> refreshToken = new java.util.HashMap<>(4);
            refreshToken.put(openIdRefreshToken, authPrefs.getString(openIdRefreshToken, null));
            refreshToken.put(openIdUserToken, authPrefs.getString(openIdUserToken, null));
            refreshToken.put(openIdTokenId, authPrefs.getString(openIdTokenId, null));
            refreshToken.put(openIdTokenExpiration, authPrefs.getLong(openIdTokenExpiration, 0));
            return refreshToken;
        } else {
            return null;
        }
    }

    /**
     * Both overloads turn a JSONException from ActionLoginUserHandler into false; any other
     * exception reaches the caller.
     */
    private static boolean handleUserToken(AuthState authState) {
        boolean result;
        try {
            ActionLoginUserHandler.processUserToken(authState);
            result = true;
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    private static boolean handleUserToken(String token) {
        boolean result;
        try {
            ActionLoginUserHandler.processUserToken(token);
            result = true;
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }
    //endregion

    //region reset login
    public static void resetOpenIdAuthStates(Context context) {
        // Clears the AuthState JSON and the pin-lock login first, then the four refresh fields.
        resetOpenIdAuthState(context);
        resetOpenIdAuthRefreshState(context);
    }

    private static void resetOpenIdAuthRefreshState(Context context) {
        SharedPreferences tokenRefreshPreferences = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor tokenRefreshEditor = tokenRefreshPreferences.edit();
        // Each remove is applied as it is queued; once the four calls finish,
        // readOpenIdRefreshAuthStateIfAny finds no refresh fields and returns null.
        tokenRefreshEditor.remove(openIdTokenExpiration).apply();
        tokenRefreshEditor.remove(openIdRefreshToken).apply();
        tokenRefreshEditor.remove(openIdUserToken).apply();
        tokenRefreshEditor.remove(openIdTokenId).apply();
        tokenRefreshEditor.apply();
    }

    public static void resetOpenIdAuthState(Context context) {
        SharedPreferences authPreferences = context.getSharedPreferences(openIdAuthStateKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor authEditor = authPreferences.edit();
        authEditor.remove(openIdAuthStateJsonKey).apply();

        SharedPreferences clientAuthPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        clientAuthPreferences.edit().apply();
        // Calls the pin-lock library's logout as part of the reset, so callers of this method
        // alone also leave the PIN session.
        PinLockActivity.logout( context );
    }
    //endregion
}
