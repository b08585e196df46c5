/*
 * Reads and writes the boolean preference settingsEnableActivationMethod in the default shared
 * preferences, and each write comes with calls to ActivationMethodManager.
 */
package com.melmelor.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsManager {

    public static boolean isActiveActivationMethodsOption(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value defaults to false when it has never been written.
        return preferences.getBoolean("settingsEnableActivationMethod", false);
    }

    /*
     * Activar/desactivar todos los métodos
     * */
    public static void activeActivationMethods(Context context, boolean force){
        // A true force calls activeAll(true). Otherwise, when the stored flag is true, five
        // methods are disabled one by one, and when it is false no manager call is made. Either
        // way the flag ends up false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if(force){
            ActivationMethodManager.activeAll(true, context);
        }else if(preferences.getBoolean("settingsEnableActivationMethod", false)) {
            ActivationMethodManager.disableAbruptBlow(context);
            ActivationMethodManager.disableDeceleration(context);
            ActivationMethodManager.disableRepeatedBlow(context);
            ActivationMethodManager.disableBluetoothButton(context);
            ActivationMethodManager.disableHeartRate(context);
        }
        // commit writes synchronously, so the new value is stored before the method returns.
        preferences.edit().putBoolean("settingsEnableActivationMethod", false).commit();
    }

    public static void desactiveActivationMethods(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores true before calling activeAll(false), the reverse of the value written by
        // activeActivationMethods.
        preferences.edit().putBoolean("settingsEnableActivationMethod", true).commit();

        ActivationMethodManager.activeAll(false, context);

    }
}
