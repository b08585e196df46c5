/*
 * Stores each refreshed Firebase instance ID token in the default shared preferences under
 * "firebase-token", and re-registers the device with MMMIntentService when a user id is set. That
 * registration call sends the token along with a device name and an Android version string, which
 * the two helper methods build from the Build constants.
 */
package com.garnenix.membersapp;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;

public class MMMFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public final static String TAG = "com.garnenix.membersapp.MMMFirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Save new token to shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("firebase-token", refreshedToken);
        // apply() writes to disk in the background without blocking, so the token is stored
        // whether or not the registration below runs.
        editor.apply();

        // If the user is logged in, we will update the new token for the device
        if (User.getInstance().getUserId() != 0) {
            // getDeviceName() is passed for two separate arguments, so both get the same string.
            MMMIntentService.startActionRegisterDevice(getApplicationContext(), "2", refreshedToken, getDeviceName(), getDeviceName(), getAndroidVersion());
        }
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker's name: with manufacturer "Maker" and model "Maker Z1"
        // it returns "Maker Z1", while model "Z1" gives "Maker Z1" from the else branch.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // For example, SDK_INT 30 with release "11" gives "Android SDK: 30 (11)".
        return "Android SDK: " + sdkVersion + " (" + release + ")";
    }
}
