/*
 * Raises an alarm with the device's last known position, battery level and a cardio value, then
 * follows a successful send with audio and video capture and upload. init must run first: it
 * starts location tracking into the static lastLocation and decides once whether the internet
 * option applies. sendAlarm fills lat, lon and battery and hands off to sendInternet. On failure,
 * sendInternet calls timerAlarm, which reschedules retrySendAlarm up to SEND_NUM_RETRAY times.
 * sendSMS builds a semicolon-separated message from the locale-matched SmsSos record and shares
 * the same retry timer.
 */
package com.melmelor.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.SmsSos;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.AudioManager;
import com.melmelor.services.ServiceManager;
import com.melmelor.services.callbacks.CallbackBasic;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.melmelor.utils.CheckConnectivity;
import com.melmelor.utils.CountriesHelper;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.utils.LocationHelper;
import com.melmelor.utils.VideoManager;

import java.util.Calendar;

public class BaseSendAlarm {
    private static final String TAG = BaseSendAlarm.class.getSimpleName();

    //Options for send alarm
    static final int SECONDS_RETRAY_SEND = 30;
    /**
     * Used both as the alarm retry limit and as the retry limit for each uploaded audio part.
     */
    static final int SEND_NUM_RETRAY = 4;

    static final int INTERNET = 1;
    static final int SMS = 2;
    static final int SMS_NOT_READY = 3;
    protected boolean cancelled = false;
    /**
     * One helper per process, created by the first getDatabaseHelper call and reused for every
     * context afterwards.
     */
    private static DatabaseHelper databaseHelper;
    protected String lat;
    protected String lon;
    protected float battery;
    /**
     * Static, so the choice made by the latest init call applies to every instance.
     */
    static int option;
    static int activationMethod;
    static float cardio;
    static LocationHelper locationManager;
    static Location lastLocation;
    /**
     * Per-instance attempt count that nothing resets, so the retry limit covers the object's whole
     * life, not a single alarm.
     */
    private int counter = 0;

    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);
        return databaseHelper;
    }

    /**
     * Connectivity is checked only here, so a later loss or return of connectivity does not change
     * option until init runs again.
     */
    public void init (final Context context) {


        locationManager = new LocationHelper(context);

        //Keep track of the last known location
        locationManager.setOnMyLocationChangeListener(new LocationHelper
                .OnLocationChangeListener() {
            @Override
            public void onLocationChange(Location loc) {
                lastLocation = loc;
            }
        });


        //if Internet is available
        if (CheckConnectivity.checkConnectivity(context))
            option = INTERNET;
        else
            option = SMS;
    }

    /**
     * Sends the alarm with the option chosen in init
     */
    public void sendAlarm(Context context, CallbackClientReturn callback) {
        Log.e(TAG, "Calling Send Alarm");
        // Without a location fix yet, "0" is sent for both coordinates.
        lat = "0";
        lon = "0";
        if (lastLocation != null) {
            lat = String.valueOf(lastLocation.getLatitude());
            lon = String.valueOf(lastLocation.getLongitude());
        }
        battery = DeviceInfoManager.getBatteryLevel(context);
        // Only the internet option dispatches anything here; any other option just refreshes lat,
        // lon and battery.
        if (option == INTERNET) {
            Log.e(TAG, "Option: " + option);
            sendInternet(context, callback);
        }
    }

    /**
     * Attempt to send the alarm via internet
     */
    protected void sendInternet (final Context context, final CallbackClientReturn callbackClientReturn){
        ServiceManager.sendAlarm(context, 0, 1,
                lat, lon, cardio, battery,
                new CallbackBasic() {
                    @Override
                    public void finish(){
                        Log.e(TAG, "Alarm sent successfully");

                        if (callbackClientReturn != null) {
                            callbackClientReturn.callbackReturn("Alarm Sent", true);
                        }

                        // Audio recording starts only when both storage and microphone permissions
                        // are held; otherwise the successful send ends the chain.
                        if (context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            // Start Audio Recording
                            recAudio(context);
                        }
                    }

                    @Override
                    public void error(final String error) {
                        Log.e(TAG, "Error sending alarm: "+error);
                        if (callbackClientReturn != null) {
                            callbackClientReturn.callbackReturn(error, false);
                        }
                        // The caller is told about each failure before the retry is scheduled, so
                        // the callback can fire several times for one alarm.
                        timerAlarm(context, callbackClientReturn);
                    }
                }
        );
    }



    /**
     * Retries go through this method, so a subclass can change what a retry does without touching
     * timerAlarm.
     */
    protected  void retrySendAlarm (final Context context, final CallbackClientReturn callback) {
        sendInternet(context, callback);
    }

    protected void timerAlarm(final Context context, final CallbackClientReturn callback) {
        Log.e(TAG, "Trying to send alarm: "+counter);
        // The increment comes before the check, so calls 1 to 4 each schedule a retry 30000 ms
        // later and the fifth call schedules nothing.
        counter++;
        if (counter <= SEND_NUM_RETRAY) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retrySendAlarm(context, callback);
                }
            }, 1000 * SECONDS_RETRAY_SEND);
        }
    }

    protected void sendSMS(final boolean force, final Context context, final CallbackClientReturn callback) {
        // The locale may be null when there is neither a location-derived country nor a stored
        // one; the lookup then decides what is returned.
        SmsSos smssos = getDatabaseHelper(context).getSmsSosFromLocale(getLocaleActual(context));
        boolean readyForSMS = isReadyToSendSMS(context);

        // force skips the SIM readiness check. Without an SMS number, or when not forced and not
        // ready, the alarm falls back to the retry timer.
        if (force || readyForSMS) {
            if (smssos != null && smssos.getSmsnum() != null) {
                String sendsms = "";
                if (smssos.getSmsphrase() != null)
                    sendsms = smssos.getSmsphrase() + " ";
                sendsms += getSMSMessage(ActivationMethodManager.getServiceType(activationMethod), lat, lon, battery, cardio, context);
                timerSendSms(smssos.getSmsnum(), sendsms, readyForSMS, context);
            } else {
                timerAlarm(context, callback);
            }
        } else {
            timerAlarm(context, callback);
        }
    }

    // The delayed task does nothing here; no SMS is sent by this class.
    protected void timerSendSms(final String telefono, final String sendsms,
                                final boolean readyForSMS, final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 4000);
    }

    /**
     * Joins seven fields with semicolons: token, IMEI, service type, latitude, longitude, battery
     * and cardio. For example, an empty token, an IMEI of "123", type 1, null coordinates, battery
     * 55 and cardio 0 give ";123;1;0;0;55.0;0.0".
     */
    protected String getSMSMessage(int servicetype, String latitude, String longitud, float battery, float cardio, Context context) {
        String mensaje = "";
        mensaje += PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
        String deviceid = DeviceInfoManager.getIMEI(context);
        if (deviceid == null)
            deviceid = "";
        mensaje += ";" + deviceid;
        mensaje += ";" + String.valueOf(servicetype);
        mensaje += ";";
        if (latitude != null) {
            mensaje += latitude;
        } else {
            mensaje += "0";
        }
        mensaje += ";";
        if (longitud != null) {
            mensaje += longitud;
        } else {
            mensaje += "0";
        }
        mensaje += ";" + String.valueOf(battery);
        mensaje += ";" + String.valueOf(cardio);
        return mensaje;
    }

    /**
     * Get the country locale from Actual Location, falling back to the country stored at init
     */
    protected String getLocaleActual(final Context context){
        // Starts from null so that a failed reverse lookup and a missing fix both reach the stored
        // fallback.
        String countrycode = null;
        if (lastLocation != null) {
            countrycode = CountriesHelper.getCountryLocaleFromLocation(context,
                    lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        if (countrycode == null){
            countrycode = PreferenceManager.getDefaultSharedPreferences(context).getString("paisOnInit", null);
        }
        return countrycode;
    }

    public void sendMessage(String imei, String message) {
    }

    /**
     * Verify if SIM is ready for sending the SMS
     * @return boolean
     */
    protected boolean isReadyToSendSMS(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
        boolean simOk = false;
        // Without READ_PHONE_STATE the SIM is reported as not ready. With it, the SIM must be in
        // the ready state and the network type must be known.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            int tipoTelefono = telephonyManager.getNetworkType();
            int simState = telephonyManager.getSimState();
            simOk = (simState == TelephonyManager.SIM_STATE_READY && tipoTelefono != TelephonyManager.NETWORK_TYPE_UNKNOWN);
            if (!simOk){
                Log.e(TAG, "Out of service");
            }
        }
        return simOk;
    }


    /**
     * Starts recording audio and uploads each recorded part
     */
    protected void recAudio(final Context context) {
        // Identifies all parts of one recording, for example "123-1700000000" from the IMEI and
        // the start time in whole seconds.
        final String fileID = DeviceInfoManager.getIMEI(context)+"-"+ Calendar.getInstance().getTimeInMillis()/1000;
        AudioManager.getInstance(context).startRecord(new AudioManager.OnRecordingListener() {
            @Override
            public void onRecordingPart(final byte[] bytearray, final int num, final int size, final boolean finish) {
                ServiceManager.sendAudio(context, bytearray, num, fileID, size, new CallbackBasic() {
                    // Each part gets its own callback, so every part has a separate retry budget
                    // that is shared by all attempts of that part.
                    private int retries = 0;
                    @Override
                    public void finish() {
                        Log.e(TAG, "Send audio part finished");
                        if (finish) {
                            Log.e(TAG, "Finishing recording audio");
                            // From API 23 on, video starts only with camera permission and the
                            // overlay permission; below that, these are not checked.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && Settings.canDrawOverlays(context)) {
                                    recVideo(context);
                                }
                            }
                            else {
                                recVideo(context);
                            }
                        }
                    }
                    @Override
                    public void error(String error) {
                        Log.e(TAG, "Error sending audio part: "+error);
                        if (retries++ < SEND_NUM_RETRAY) {
                            // The same callback is reused for the resend, so the retries counter
                            // keeps growing across attempts and caps them at SEND_NUM_RETRAY.
                            final CallbackBasic retryCallback = this;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ServiceManager.sendAudio(context, bytearray, num, fileID, size, retryCallback);
                                }
                            }, 1000 * SECONDS_RETRAY_SEND);
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Function to start the recording of the video
     */
    protected void recVideo(final Context context) {
        // Records with the back camera and uploads the resulting file path; upload and recording
        // failures are only logged, with no retry.
        VideoManager.getInstance(context).takeBackVideo(new VideoManager.OnRecordedVideoListener() {
            @Override
            public void onRecordedVideo(String path) {
                ServiceManager.sendVideo(path, context, new CallbackBasic() {
                    @Override
                    public void finish() {
                        Log.e(TAG, "Finishing recording audio");
                    }

                    @Override
                    public void error(String error) {
                        Log.e(TAG, "Error recording video:"+error);
                    }
                });
            }
            @Override
            public void onRecordedVideoError() {
                Log.e(TAG, "Error recording video");
            }
        });
    }
};
