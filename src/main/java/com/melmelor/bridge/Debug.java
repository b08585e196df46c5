/*
 * Developer helpers that exercise the app's remote and device features. A chain of static methods
 * logs in and then downloads user data, groups and contracts into one shared DatabaseHelper. Each
 * step starts the next from its success callback, and the last one sets the "logged" preference.
 * Instance methods send an alarm over the network and, once it succeeds, record and upload audio
 * in parts followed by a back-camera video. Other static methods ask for permissions, start or
 * stop services, and arm or disarm a PIN-guarded timer alarm.
 */
package com.melmelor.bridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.melmelor.base.MelmeLorApplication;
import com.melmelor.bridge.model.DebugItem;
import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.Contract;
import com.melmelor.database.model.GGroup;
import com.melmelor.database.model.SmsSos;
import com.melmelor.database.model.User;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.AudioManager;
import com.melmelor.managers.EncryptManager;
import com.melmelor.managers.GroupsManager;
import com.melmelor.managers.TimerAlertManager;
import com.melmelor.services.AccelerometerService;
import com.melmelor.services.HeadphonesService;
import com.melmelor.services.IBeaconService;
import com.melmelor.services.OthersActivationService;
import com.melmelor.services.ServiceGroupsManager;
import com.melmelor.services.ServiceManager;
import com.melmelor.services.callbacks.CallbackBasic;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.melmelor.services.callbacks.CallbackGetContracts;
import com.melmelor.services.callbacks.CallbackGetGroupsUser;
import com.melmelor.services.callbacks.CallbackGetSmsSos;
import com.melmelor.services.callbacks.CallbackGetUserInfo;
import com.melmelor.services.callbacks.CallbackLogin;
import com.melmelor.services.callbacks.CallbackLoginMMM;
import com.melmelor.utils.DateParserManager;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.utils.LocationHelper;
import com.melmelor.utils.VideoManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class Debug {
    /**
     * Read only by startActivityForResult, so it stays null until setLibContext has been called.
     */
    private static Context libContext;
    /**
     * Built lazily by getDatabaseHelper from the first context passed in. Every later call reuses
     * it, whatever context that call passes.
     */
    private static DatabaseHelper databaseHelper;

    protected static final int SMS = 2;
    protected static final int INTERNET = 1;
    protected static final int SMS_NOT_READY = 3;
    private LocationHelper locationManager;
    /**
     * When null, sendAlarm reports the coordinates as the strings "0" and "0".
     */
    protected Location lastLocation;
    /**
     * Compared only against INTERNET in sendAlarm. Any other value, including SMS or the default
     * 0, routes the alarm to sendSMS.
     */
    protected int opt;
    protected String lat;
    protected String lon;
    protected float battery;
    protected boolean cancelled = false;
    protected static final int SEND_NUM_RETRAY = 4;
    protected static final int SECONDS_RETRAY_SEND = 30;

    protected int iContador = 0;

    /**
     * The json argument is not read. The list holds 5 to 14 items, because nextInt(10) gives 0..9
     * and then 5 is added. Each item's summary and description share one random number from 0 to
     * 999, so r = 42 gives "Summary 42" and "Description 42". Numbers can repeat across items.
     */
    public static List<DebugItem> parse (String json) {
        List<DebugItem> list = new ArrayList<>();

        Random rand = new Random();
        Integer itemNum = rand.nextInt(10) + 5;

        for (int i = 0; i < itemNum; i++) {
            String r = String.valueOf(rand.nextInt(1000));
            list.add(new DebugItem("Summary " + r,  "Description " + r));
        }

        return list;
    }

    /**
     * Only the first call's context builds the helper. Later contexts are ignored once it exists.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(context);
        }

        return databaseHelper;
    }

    /**
     * Opens the overlay settings screen for this package only when the app cannot yet draw
     * overlays. FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an
     * Activity.
     */
    public static void askResult(Context context) {
        if (!android.provider.Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void setLibContext(Context mainContext) {
        libContext = mainContext;
    }

    /**
     * Starts nothing and does not read the intent. For result 80 it shows a Toast with the current
     * overlay state, using libContext; any other result does nothing.
     */
    private static void startActivityForResult(Intent intent, int result){
        if(result == 80){
            if (android.provider.Settings.canDrawOverlays(libContext)) {
                Toast.makeText(libContext,"GRANTED",Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(libContext,"NOT GRANTED",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requests the ten listed runtime permissions through Dexter in one check. The
     * login-then-alarm sequence runs only when every one of them is granted; otherwise a single
     * "NOT GRANTED" Toast appears.
     */
    public static void askPermissions(Context context) {
        Dexter.withContext(context)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.BODY_SENSORS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Toast.makeText(context,"ALL GRANTED",Toast.LENGTH_LONG).show();
                    // sendAlarm is started whatever success flag the login callback reports. Its
                    // Toast shows the returned data as text, which is "null" when data is null.
                    ClientFunctions.login(context, "developer@mail.example", "PASSWORD_PLACEHOLDER", "0000", "0", "", new CallbackClientReturn() {
                        @Override
                        public void callbackReturn(Object data, Boolean success) {
                            ClientFunctions.sendAlarm(context, new CallbackClientReturn() {
                                @Override
                                public void callbackReturn(Object data, Boolean success) {
                                    Toast.makeText(context, String.valueOf(data), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                } else {
                    Toast.makeText(context,"NOT GRANTED",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken token) {
                // Continues straight to the system prompt without showing any custom explanation
                // first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Every part of one recording is uploaded under the same id, made of the IMEI and the current
     * time in whole seconds. For example, with ts = 1000 the id is "<IMEI>-1000". Two recordings
     * started within the same second would therefore share an id.
     */
    protected void recAudio(Context context) {
        String IMEI = DeviceInfoManager.getIMEI(context);
        long ts = Calendar.getInstance().getTimeInMillis() / 1000;
        final String fileId = IMEI + "-" + ts;

        AudioManager.OnRecordingListener listener = new AudioManager.OnRecordingListener() {
            @Override
            public void onRecordingPart(byte[] audioBytes, int offset, int length, boolean finished) {
                // Each part is uploaded as soon as it arrives. Only the successful upload of the
                // part flagged finished starts recVideo; if that upload fails, the error is logged
                // and no video is taken.
                ServiceManager.sendAudio(context, audioBytes, offset, fileId, length, new CallbackBasic() {
                    @Override
                    public void error(String desc) {
                        Log.e("RECAUDIO", "SENDING AUDIO ERROR: " + desc);
                    }

                    @Override
                    public void finish() {
                        if (finished) {
                            recVideo(context);
                        }
                    }
                });
            }
        };

        AudioManager am = AudioManager.getInstance(context);
        am.startRecord(listener, 10);
    }

    protected void recVideo(Context context) {
        // A recording error is ignored, and an upload error is only logged. Either way the
        // audio-then-video chain ends here.
        VideoManager.getInstance(context).takeBackVideo(new VideoManager.OnRecordedVideoListener() {
            @Override
            public void onRecordedVideo(String file) {
                ServiceManager.sendVideo(file, context, new CallbackBasic() {
                    @Override
                    public void error(String desc) {
                        Log.e("RECVIDEO", "SENDING VIDEO ERROR: " + desc);
                    }

                    @Override
                    public void finish() {
                        Log.e("ContentValues", "RECVIDEO FINISH");
                    }
                });
            }

            @Override
            public void onRecordedVideoError() {}
        });
    }

    /**
     * Recomputes lat, lon and battery on every call before sending, because sendInternet reads
     * these fields rather than taking parameters.
     */
    protected void sendAlarm(final Context context) {
        lat = "0";
        lon = "0";
        if (lastLocation != null) {
            lat = String.valueOf(lastLocation.getLatitude());
            lon = String.valueOf(lastLocation.getLongitude());
        }
        battery = DeviceInfoManager.getBatteryLevel(context);

        if (opt == INTERNET) {
            sendInternet(context);
        } else {
            sendSMS(false, context);
        }
    }

    protected void sendInternet(final Context context) {
        ServiceManager.sendAlarm(context, 0, 1, lat, lon, 0, battery, new CallbackBasic() {
            @Override
            public void error(String desc) {
                Log.e("ContentValues", "ALARM NOT SENT");
                if (desc != null) {
                    Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void finish() {
                Log.e("ContentValues", "ALARM SENT");

                // The alarm must succeed before recording starts, so a failed send produces no
                // audio or video.
                recAudio(context);
            }
        });
    }

    protected void sendSMS(final boolean fromAlarm, final Context context) {
    }

    /**
     * Passes the password through EncryptManager.toSHA1, whereas askPermissions gives
     * ClientFunctions.login the plain string.
     */
    public static void sampleContent(final Context context) {
        Toast.makeText(context, "init", Toast.LENGTH_LONG).show();

        ServiceManager.login(context, "developer@mail.example", EncryptManager.toSHA1("PASSWORD_PLACEHOLDER"), "0000", "0", "", new CallbackLogin() {
            @Override
            public void loginCorrect(String token) {
                // commit() writes synchronously, so the token is stored before the download chain
                // begins.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).commit();
                downloadUserData(context, token);
            }

            @Override
            public void phoneNotFound(String token) {
                Log.d("PHONE NOT FOUND", token);
            }

            @Override
            public void error(String errorMsg) {
                Log.d("MELMELOR ERROR", errorMsg);
            }
        });
    }

    /**
     * Only apiToken is used: userId is dropped, and unlike sampleContent the token is not saved to
     * preferences. phoneNotFound and error do nothing.
     */
    public static void loginWithToken(final Context context, String firebaseToken) {
        ServiceManager.loginMMM(context, firebaseToken, new CallbackLoginMMM() {
            @Override
            public void loginCorrect(String apiToken, String userId) {
                downloadUserData(context, apiToken);
            }
            @Override
            public void phoneNotFound(String token) {
            }

            @Override
            public void error(String errorMsg) {
            }
        });
    }

    /**
     * The user row is inserted only when the model is non-null, but the three lists are always
     * replaced. Any error stops the chain here, so groups and contracts are not fetched and
     * "logged" is not set.
     */
    public static void downloadUserData(final Context context, String token) {
        ServiceManager.getUserInfo(context, token, new CallbackGetUserInfo() {
            @Override
            public void finish(User model, ArrayList<String> allergies, ArrayList<String> healthMedicals, ArrayList<String> healthInfo) {
                if (model != null) {
                    getDatabaseHelper(context).insertUser(model);
                }
                getDatabaseHelper(context).replaceAllAllergies(allergies);
                getDatabaseHelper(context).replaceAllHealthMedical(healthMedicals);
                getDatabaseHelper(context).replaceAllHealthInfo(healthInfo);

                Log.d("ALLERGIES", String.valueOf(allergies));
                Log.d("HEALTHMEDICAL", String.valueOf(healthMedicals));

                downloadGroups(context);
            }

            @Override
            public void error(String errorMsg) {
                Log.d("MELMELOR ERROR", errorMsg);
            }
        });
    }

    /**
     * Not part of the login chain; it must be called on its own to refresh the stored SOS
     * messages.
     */
    public static void downloadSmsSos(final Context context) {
        ServiceManager.getSmsSos(context, new CallbackGetSmsSos() {
            @Override
            public void error(String errorMsg) {
                Log.d("MELMELOR ERROR", errorMsg);
            }

            @Override
            public void finish(ArrayList<SmsSos> model) {
                getDatabaseHelper(context).replaceAllSmsSos(model);
            }
        });
    }

    public static void downloadGroups(final Context context) {
        ServiceGroupsManager.getGroupsUser(context, new CallbackGetGroupsUser() {
            @Override
            public void finish(ArrayList<GGroup> oldGroups, ArrayList<GGroup> newGroups) {
                // Only oldGroups is written to the database; newGroups is not read. The group
                // managers are reinitialized after the write so that they see the stored list.
                getDatabaseHelper(context).deleteAndInsertListGroups(oldGroups);
                GroupsManager.reinitializeAll(context);

                downloadContracts(context);
            }

            @Override
            public void error(String errorMsg) {
                Log.d("MELMELOR ERROR", errorMsg);
            }
        });
    }

    public static void downloadContracts(final Context context) {
        ServiceManager.getContracts(context, new CallbackGetContracts() {
            @Override
            public void error(String errorMsg) {
                Log.d("MELMELOR ERROR", errorMsg);
            }

            @Override
            public void finish(ArrayList<Contract> model) {
                getDatabaseHelper(context).replaceContracts(model);

                // Set only at the very end of login, user data, groups and contracts. A true value
                // therefore means every step of the chain succeeded at least once.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("logged", true).commit();
            }
        });
    }

    public static void startBluetoothService(Context context) {
        // This uses the application's own DatabaseHelper, not the static one above. The
        // application context must be a MelmeLorApplication or the cast fails.
        int beacons = ((MelmeLorApplication) context.getApplicationContext()).getDatabaseHelper().getAllUserBeacons().size();

        // Nothing starts unless the user has at least one beacon stored. OthersActivationService
        // is started only on API 26 and above, as a foreground service.
        if (beacons > 0) {
            Intent i = new Intent(context, IBeaconService.class);
            context.startService(i);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, OthersActivationService.class));
            }
        }
    }

    public static void enableHeadphoneService(Context context) {
        // From API 26, startForegroundService must be used, and the started service is expected to
        // call startForeground promptly. Older versions use startService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, HeadphonesService.class));
        } else {
            context.startService(new Intent(context, HeadphonesService.class));
        }
    }

    public static void enableFallDetection(Context context) {
        // Follows the same version split as enableHeadphoneService. stopFallDetection stops this
        // same service class.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AccelerometerService.class));
        } else {
            context.startService(new Intent(context, AccelerometerService.class));
        }
    }

    public static void stopFallDetection(Context context) {
        Intent intent = new Intent(context, AccelerometerService.class);
        context.stopService(intent);
    }

    /**
     * Does nothing unless the PIN has exactly four characters and equals the stored timer PIN; a
     * null pin throws. On a match, the timer is turned off first and then the running alarm is
     * stopped.
     */
    public void disableAlarm(Context context, String pin) {
        if (pin.length() == 4) {
            if (ActivationMethodManager.getPinTimer(context).equals(pin)) {
                ActivationMethodManager.setEnabledTimer(context, false, -1, "", false);
                TimerAlertManager.stopAlarm();
            }
        }
    }

    public static void startTimerAlarm(Context context) {
        // 1000 * 60 * 5 = 300000 ms, which is five minutes. The PIN is "0000".
        ActivationMethodManager.setEnabledTimer(context, true, 1000 * 60 * 5, "0000", true);
        long timerFinishTimestamp = ActivationMethodManager.getTimestampTimer(context);

        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Splits a millisecond count into hours, minutes and seconds by subtracting each whole unit
     * before the next. For example, 3725000 gives 1 hour (3600000 taken off, leaving 125000), then
     * 2 minutes (120000 taken off, leaving 5000), then 5 seconds. The formatted text is only
     * logged.
     */
    public static void updateTimeText(long time) {
        long time_num = time;
        int hours = (int) (time_num / 1000 / 60 / 60);
        time_num -= hours * 1000 * 60 * 60;

        int minutes = (int) (time_num / 1000 / 60);
        time_num -= minutes * 1000 * 60;

        int seconds = (int) (time_num / 1000);

        String timestr = DateParserManager.hourToStringWithSeconds(hours, minutes, seconds);

        Log.d("updateTimeText", timestr);
    }
}
