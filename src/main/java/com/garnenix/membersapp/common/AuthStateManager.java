package com.garnenix.membersapp.common;

import android.content.Context;
import android.content.SharedPreferences;

import net.openid.appauth.AuthState;

import org.json.JSONException;

/**
 * Keeps the AppAuth AuthState of the signed-in user in SharedPreferences ("AuthState" file, key
 * "state", as its JSON) and in memory, one instance per process.
 */
public class AuthStateManager {

    private static final String STORE_NAME = "AuthState";
    private static final String KEY_STATE = "state";

    private static AuthStateManager instance;

    private final SharedPreferences prefs;
    private AuthState currentAuthState;

    private AuthStateManager(Context context) {
        prefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AuthStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthStateManager(context);
        }
        return instance;
    }

    /**
     * The stored state, or a new unauthorized AuthState when none is stored or it cannot be read.
     */
    public synchronized AuthState getCurrent() {
        if (currentAuthState == null) {
            currentAuthState = readState();
        }
        return currentAuthState;
    }

    /**
     * Stores the given state in place of the current one, e.g. a new AuthState() to forget the
     * signed-in user.
     */
    public synchronized AuthState replace(AuthState state) {
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
        currentAuthState = state;
        return state;
    }

    private AuthState readState() {
        String currentState = prefs.getString(KEY_STATE, null);
        if (currentState == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(currentState);
        } catch (JSONException ex) {
            return new AuthState();
        }
    }
}
