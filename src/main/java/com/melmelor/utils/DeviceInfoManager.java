package com.melmelor.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfoManager {

    private static final String TAG = DeviceInfoManager.class.getSimpleName();


    private static OnSignalChanged mOnSignalChanged;

    public static final int SIGNAL_STRENGTH_NOT_KNOWN = 404;

    /**
     * A single shared listener. It reports the signal as a percentage of the 0–4 level scale.
     */
    private static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int level = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                level = signalStrength.getLevel();
            } else {
                try {
                    // Before API 23, getLevel() is not public, so it is called through reflection.
                    // If that fails, level stays 0 and 0.0 is reported.
                    Class<?> noparams[] = null;
                    Method getLevelDBM = SignalStrength.class.getDeclaredMethod("getLevel", noparams);
                    getLevelDBM.setAccessible(true);
                    level = (int) getLevelDBM.invoke(signalStrength);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    Log.e(TAG, "onSignalStrengthsChanged: ", e);
                }
            }
            // The cast comes before the division. Otherwise integer division gives 0 for every
            // level below 4. Example: level 3 gives 3.0 / 4 × 100 = 75.0.
            double value = (double) level/4 * 100;
            if (mOnSignalChanged != null) {
                mOnSignalChanged.onSignalChanged(value);
            }
        }
    };


    /**
     * A value cached under "deviceImei" is returned first, whichever branch stored it. From API 29
     * onward the ANDROID_ID is stored and returned instead of the device ID.
     */
    public static String getIMEI(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String imeiSave = sp.getString("deviceImei", null);


        if (imeiSave != null) {
            Log.e(TAG, "getIMEI: imei from shared preferences");
            return imeiSave;
        }

        //Check if device is an Android 10, if not, try the old way
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                sp.edit().putString("deviceImei", androidId).apply();
                return androidId;
            } catch (Exception e) {
                Log.e(TAG, "getIMEI: ", e);
                return null;
            }
        }


        // The value from this branch is not cached. It needs READ_PHONE_STATE; without it the
        // SecurityException leads to null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "getIMEI: ", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "getIMEI: ", e);
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Continues if any one of the three permissions is granted, and returns "" only when
            // all are missing.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return phoneNumber;
            }
            // getLine1Number() can return null, so callers must handle null as well as "".
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            return phoneNumber;
        }

        return phoneNumber;
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }


    public static boolean gpsIsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps_enabled;
    }

    public static boolean wifiIsEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static float getBatteryLevel(Context context) {
        // A null receiver reads the last sticky ACTION_BATTERY_CHANGED broadcast without
        // registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return -1.0f;
        }
        // Example: level 45 with scale 100 gives 45.0. -1.0 means an extra was missing.
        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Only one callback is kept: a new call replaces the previous one and re-registers the same
     * listener.
     */
    public static void setOnSignalChangedListener(Context context, final OnSignalChanged signalChanged) {
        if (signalChanged == null || context == null) return;
        DeviceInfoManager.mOnSignalChanged = signalChanged;
        TelephonyManager myTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        myTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Stops the signal updates if the callback is still the one kept.
     */
    public static void removeOnSignalChangedListener(Context context, final OnSignalChanged signalChanged) {
        if (signalChanged == null || context == null || mOnSignalChanged != signalChanged) return;
        DeviceInfoManager.mOnSignalChanged = null;
        TelephonyManager myTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        myTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public interface OnSignalChanged {
        public void onSignalChanged(double value);
    }


}
