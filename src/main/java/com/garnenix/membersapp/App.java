/*
 * Application subclass that keeps a static application context and caps the font scale at 1.15. It
 * tracks the foreground activity through lifecycle callbacks and lazily creates the analytics
 * tracker. At startup it requests the Firebase messaging token, stores it in the deviceToken field
 * and saves it under "firebase-token" in the default shared preferences.
 */
package com.garnenix.membersapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.melmelor.base.MelmeLorApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class App extends MelmeLorApplication {

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    private static Context context;
    private FirebaseAnalytics mTracker;
    public static String TAG = "com.garnenix.membersapp.MMMFirebaseMessagingService";

    public String deviceToken;

    public void onCreate() {
        super.onCreate();
        App.context = getApplicationContext();

        adjustFontScale(getResources().getConfiguration());
        setupActivityListener();

        FirebaseApp.initializeApp(this);
        // Generate firebase token for device based on this application instance
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // If the token request fails, the method logs and returns, so neither deviceToken nor
            // the stored preference is updated.
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }

            String token = task.getResult();
            // An empty token is ignored, which leaves any earlier stored token in place.
            if (!token.equals("")) {
                String msg = "Token generated successfully";
                Log.w(TAG, msg);
                setDeviceToken(token);

                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("firebase-token", token);
                editor.apply();
            }
        });
    }

    public static Context getContext() {
        return App.context;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * The prefix check is case-sensitive. For example, manufacturer "Maker" with model "Maker M1"
     * returns "Maker M1", while model "M1" returns "Maker M1" by prefixing the manufacturer.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String modelName = Build.MODEL;

        if (modelName.startsWith(manufacturer)) {
            return modelName;
        } else {
            return manufacturer + " " + modelName;
        }
    }

    /**
     * For example, SDK level 30 with release "11" gives "Android SDK: 30 (11)".
     */
    public String getAndroidVersion() {
        String versionName = Build.VERSION.RELEASE;
        int versionCode = Build.VERSION.SDK_INT;
        return "Android SDK: " + versionCode + " (" + versionName + ")";
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Reapplies the cap after every configuration change, because a new configuration can
        // carry the user's larger font scale again.
        adjustFontScale(getResources().getConfiguration());
    }

    /**
     * Only scales above 1.15 are changed. For example, 1.3 becomes 1.15, and with density 2.0 the
     * scaledDensity becomes 2.3. Scales at or below 1.15 are left untouched.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.15) {
            configuration.fontScale = (float) 1.15;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Set on create, start and resume, and cleared on pause. It is therefore null during a
     * transition between activities and while the app is in the background.
     */
    private Activity activeActivity;

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activeActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activeActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker instance.
     */
    synchronized public FirebaseAnalytics getDefaultTracker() {
        if (mTracker == null) {
            mTracker = FirebaseAnalytics.getInstance(this);
        }

        return mTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so the base context exists before the secondary dex
        // files are loaded.
        MultiDex.install(this);
    }
}
