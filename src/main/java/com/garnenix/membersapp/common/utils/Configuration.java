package com.garnenix.membersapp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnenix.membersapp.common.EnvironmentUtils;

/**
 * Notices when the app's environment settings (base URLs, OpenID server, client ids; read from
 * native-lib) differ from the ones recorded at the last normal start. Tokens and sessions belong
 * to the servers they came from, so screens sign the user out when this reports a change.
 */
public class Configuration {

    private static final String PREFS_NAME = "configuration";
    private static final String KEY_ENVIRONMENT_SETTINGS = "environmentSettings";

    private static Configuration instance;

    private final SharedPreferences prefs;

    private Configuration(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Configuration getInstance(Context context) {
        if (instance == null) {
            instance = new Configuration(context);
        }
        return instance;
    }

    /**
     * True when settings were recorded and the current ones differ. Nothing recorded yet counts as
     * no change.
     */
    public boolean hasConfigurationChanged() {
        String recorded = prefs.getString(KEY_ENVIRONMENT_SETTINGS, null);
        return recorded != null && !recorded.equals(currentSettings());
    }

    /**
     * Records the current settings as the reference for later checks.
     */
    public void refreshConfiguration() {
        prefs.edit().putString(KEY_ENVIRONMENT_SETTINGS, currentSettings()).apply();
    }

    private String currentSettings() {
        return JsonUtils.getGsonInstance().toJson(EnvironmentUtils.getEnvConfig());
    }
}
