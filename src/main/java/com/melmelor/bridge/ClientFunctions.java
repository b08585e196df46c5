/*
 * Static entry points for signing a user in or out, keeping the session in default
 * SharedPreferences and in a lazily created DatabaseHelper, and starting or stopping the beacon,
 * fall-detection and alarm features. The "token" preference is the shared state that ties them
 * together: login, loginWithToken and helpContract write it, logout blanks it, and most other
 * methods call tokenAvailable first and do nothing but show a toast and log when it is empty. A
 * successful login also starts downloadUserData, and downloadContracts sets the "logged" flag that
 * logout clears. Server calls go through ServiceManager or VolleyRequest and report back through
 * callbacks, so results always arrive after the public method has returned.
 */
package com.melmelor.bridge;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.melmelor.accelerometer.enums.Actions;
import com.melmelor.accelerometer.service.MotionDetectService;
import com.melmelor.beacon.HelpMeBeacon;
import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.Contract;
import com.melmelor.database.model.User;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.EncryptManager;
import com.melmelor.managers.GroupsManager;
import com.melmelor.models.HTTPTYPE;
import com.melmelor.models.HelpMe;
import com.melmelor.module.R;
import com.melmelor.services.IBeaconService;
import com.melmelor.services.ServiceConstants;
import com.melmelor.services.ServiceManager;
import com.melmelor.services.callbacks.CallbackBluetooth;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.melmelor.services.callbacks.CallbackDrop;
import com.melmelor.services.callbacks.CallbackGetContracts;
import com.melmelor.services.callbacks.CallbackGetUserInfo;
import com.melmelor.services.callbacks.CallbackLogin;
import com.melmelor.services.callbacks.CallbackLoginMMM;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.utils.Shared;
import com.melmelor.utils.VolleyRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientFunctions<T> {
    public static CallbackBluetooth callbackBluetooth;
    /**
     * Shared by every caller for the life of the process, and filled the first time
     * getDatabaseHelper runs.
     */
    private static DatabaseHelper databaseHelper;
    private static final String TAG = ClientFunctions.class.getSimpleName();
    /**
     * One shared receiver instance, so the pre-O branch of stopFallDetection unregisters the same
     * object that startFallDetection registered.
     */
    private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Message used both for the toast in tokenAvailable and for the log lines whenever a call is
     * refused for lack of a session token.
     */
    private static final String MISSINGTOKEN = "User must log in first. Token not valid.";

    /**
     * Only the context from the first call builds the helper; contexts passed later are ignored
     * once the field is set.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if(databaseHelper == null){
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }



    /**
     * Trades an external token for a session through ServiceManager.loginMMM. On success it stores
     * the session token, the returned user name and the external token, starts the user-info
     * download, then reports the session token with true. Both failure callbacks hand the server
     * message to the caller with false.
     */
    public static void loginWithToken(final Context context, String mmmToken, final CallbackClientReturn<String> callbackClientReturn){
        ServiceManager.loginMMM(context, mmmToken, new CallbackLoginMMM() {
            @Override
            public void loginCorrect(String sessionToken, String userName) {
                //Ponemos el token en shared preferences
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // apply() updates the in-memory preferences at once, so the tokenAvailable check
                // inside downloadUserData already sees this token even though the disk write is
                // still pending.
                pref.edit().putString("token", sessionToken).apply();
                pref.edit().putString("userId", userName).apply();
                pref.edit().putString("mmmUserId", mmmToken).apply();
                // The download runs asynchronously, so the caller's success callback below can
                // fire before the user row is in the database.
                downloadUserData(context, sessionToken);
                callbackClientReturn.callbackReturn(sessionToken,true);
            }

            @Override
            public void phoneNotFound(String msgError) {
                Log.e(TAG,msgError);
                callbackClientReturn.callbackReturn(msgError,false);
            }

            @Override
            public void error(String msgError) {
                Log.e(TAG,msgError);
                callbackClientReturn.callbackReturn(msgError,false);
            }
        });
    }

    /**
     * Wipes local data first, then marks the session as ended. The token is set to "" rather than
     * removed, and tokenAvailable treats "" as missing, so later feature calls are refused until
     * the next login. The callback is optional and may be null.
     */
    public static void logout(final Context context, final CallbackClientReturn<String> callbackClientReturn){
        getDatabaseHelper(context).deleteAll();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putBoolean("logged", false).apply();
        pref.edit().putString("token", "").apply();
        pref.edit().putBoolean("lastStateContract", false).apply();
        ActivationMethodManager.disableAll(context);
        GroupsManager.stopService(context);
        if(callbackClientReturn != null){
            callbackClientReturn.callbackReturn("success",true);
        }
    }

    /**
     * Sends the SHA-1 of the password, never the plain text, through EncryptManager.toSHA1. On
     * success it stores the session token and uses the email as userId. Unlike loginWithToken, no
     * "mmmUserId" is written here.
     */
    public static void login(final Context context, final String email, final String password, final String mcc, final String imei, final String token_push, final CallbackClientReturn<String> callbackClientReturn){
        ServiceManager.login(context, email, EncryptManager.toSHA1(password), mcc, imei, token_push, new CallbackLogin() {
            @Override
            public void loginCorrect(String sessionToken) {
                Log.i(TAG,"Login correct");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                pref.edit().putString("token", sessionToken).apply();
                pref.edit().putString("userId", email).apply();
                downloadUserData(context, sessionToken);
                callbackClientReturn.callbackReturn(sessionToken,true);
            }

            @Override
            public void phoneNotFound(String msgError) {
                Log.e(TAG,"phoneNotFound");
                Log.e(TAG,msgError);
                callbackClientReturn.callbackReturn(msgError,false);
            }

            @Override
            public void error(String msgError) {
                Log.e(TAG,msgError);
                callbackClientReturn.callbackReturn(msgError,false);
            }
        });
    }

    /**
     * Requests nine runtime permissions in one Dexter call. The callback's boolean is true in both
     * outcomes, so callers must compare the message ("Granted" or "Not Granted") to tell whether
     * every permission was given.
     */
    public static void askPermissions(final Context context, final CallbackClientReturn<String> callbackClientReturn){
        Dexter.withContext(context)
                .withPermissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_CONTACTS,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.BODY_SENSORS,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    callbackClientReturn.callbackReturn("Granted",true);
                }else{
                    callbackClientReturn.callbackReturn("Not Granted",true);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                token.continuePermissionRequest();
            }
        }).check();
    }

    public static void stopBluetoothService(final Context context){
        context.stopService(new Intent(context, IBeaconService.class));
    }

    /**
     * The token argument is what gets sent to the server, but the gate checks the stored
     * preference. The event codes, phones and handles that come back are ignored. A null user
     * leaves the database untouched, and errors are only logged, with no caller notified.
     */
    public static void downloadUserData(final Context context, String token) {
        if(tokenAvailable(context)) {
            ServiceManager.getUserInfo(context, token, new CallbackGetUserInfo() {
                @Override
                public void finish(User user, ArrayList<String> eventCodes, ArrayList<String> phones, ArrayList<String> handles) {

                    if (user != null) {
                        getDatabaseHelper(context).insertUser(user);
                    }
                }

                @Override
                public void error(String msgError) {
                    Log.e(TAG, msgError);
                }
            });
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * Replaces the stored contracts with the downloaded list, and only then sets "logged" to true.
     * A failed download therefore leaves the flag as it was.
     */
    public static void downloadContracts(final Context context){
        if(tokenAvailable(context)) {
            ServiceManager.getContracts(context, new CallbackGetContracts() {

                @Override
                public void error(String msgError) {
                    Log.e(TAG, msgError);
                }

                @Override
                public void finish(ArrayList<Contract> contracts) {
                    getDatabaseHelper(context).replaceContracts(contracts);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("logged", true).apply();
                }
            });
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * init runs at once and the actual send waits 2000 ms. The no-argument Handler binds to the
     * calling thread's Looper, so this must be called from a thread that has one, such as the main
     * thread.
     */
    public static void sendAlarm(final Context context, final CallbackClientReturn<String> callbackClientReturn){
        if(tokenAvailable(context)) {
            final BaseSendAlarm baseSendAlarm = new BaseSendAlarm();
            baseSendAlarm.init(context);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    baseSendAlarm.sendAlarm(context, callbackClientReturn);
                }
            }, 2000);
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * Turns Bluetooth on, and only when at least one user beacon is stored schedules a restart of
     * IBeaconService 3000 ms later. Any running instance is stopped before the new start.
     */
    public static void startBluetoothService(final Context context){
        if(tokenAvailable(context)){
            setBluetooth(true, context);
            if(getDatabaseHelper(context).getAllUserBeacons().size() > 0){
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopBluetoothService(context);
                        // The beacon count is checked again because beacons may have been deleted
                        // during the delay; with none left the service stays stopped.
                        if (getDatabaseHelper(context).getAllUserBeacons().size() > 0) {
                            context.startService(new Intent(context, IBeaconService.class));
                        }
                    }
                }, 3000);
            }
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * The MotionDetectService callback is set before the service starts, so a detected drop is
     * forwarded to the caller's CallbackDrop. From Android O the START intent goes through
     * startForegroundService; before O it is a plain start plus the local receiver.
     */
    public static void startFallDetection(final Activity activity, final Context context, final CallbackDrop callback){
        if(tokenAvailable(context)){
            MotionDetectService.Companion.setCallback(new com.melmelor.accelerometer.callback.CallbackDrop() {
                @Override
                public void callbackReturn() {
                    callback.callbackReturn();
                }
            });
            Intent intent = new Intent(context, MotionDetectService.class);
            intent.setAction(Actions.START.name());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
                // Unregistering before registering keeps the same receiver from being registered
                // twice when fall detection is started repeatedly.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
                LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(MotionDetectService.Companion.getACTION_NEW_FALL_DETECTED()));
            }
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * Sends the STOP action as an intent, through the same start call used by startFallDetection,
     * instead of calling stopService, so the running service receives the action itself.
     */
    public static void stopFallDetection(Context context){
        Intent intent = new Intent(context, MotionDetectService.class);
        intent.setAction(Actions.STOP.name());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The "" default makes a token that was never stored and one blanked by logout fail the same
     * way. Every failure shows a long toast and logs MISSINGTOKEN.
     */
    private static Boolean tokenAvailable(Context context){
        if(PreferenceManager.getDefaultSharedPreferences(context).getString("token", "").equals("")) {
            Toast.makeText(context, MISSINGTOKEN, Toast.LENGTH_LONG).show();
            logError(MISSINGTOKEN);
            return false;
        }
        return true;
    }

    /**
     * Does nothing on devices with no Bluetooth adapter, and only calls enable() or disable() when
     * the current state differs from the one requested. Both adapter calls return before the radio
     * has actually changed state.
     */
    public static void setBluetooth(boolean enable, Context context) {

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            bluetoothAdapter.enable();
        }
        else if(!enable && isEnabled) {
            bluetoothAdapter.disable();
        }
    }

    private static void logError(String msgError){
        Log.e(TAG, msgError);
    }


    /**
     * Arms the timer activation method with 300000 ms and counts down from whatever timestamp
     * ActivationMethodManager stored, ticking once per second. For example, a stored timestamp
     * 300000 ms ahead gives about 300 ticks. When the countdown ends it calls sendAlarm, which
     * adds its own 2000 ms delay.
     */
    public static void startTimerAlarm(final Context context, final CallbackClientReturn<String> callbackClientReturn){
        if(tokenAvailable(context)){
            ActivationMethodManager.setEnabledTimer(context, true, 300000, "0000", true);
            // A timestamp already in the past makes timeLeft zero or negative, and the countdown
            // then finishes almost at once.
            long timeLeft = ActivationMethodManager.getTimestampTimer(context) - Calendar.getInstance().getTimeInMillis();
            new CountDownTimer(timeLeft, 1000) {
                public void onTick(long millisUntilFinished) {
                    updateTimerText(millisUntilFinished);
                    Log.d(TAG,"milliseconds: " + String.valueOf(millisUntilFinished));
                }

                public void onFinish() {
                    ClientFunctions.sendAlarm(context, callbackClientReturn);
                }
            }.start();
        }else{
            logError(MISSINGTOKEN);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds using integer division. For
     * example, 3725000 gives 1 hour, then (3725000 - 3600000) / 60000 = 2 minutes, then (125000 -
     * 120000) / 1000 = 5 seconds.
     */
    public static void updateTimerText(long milliseconds){
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds - (hours * 1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds - (hours * 1000 * 60 * 60) - (minutes * 1000 * 60)) / 1000);
    }


    /**
     * Turns Bluetooth on, inflates R.layout.sample, passes it to HelpMeBeacon.init together with
     * the activity's BluetoothManager, and shows it as the custom title of a dialog. The optional
     * callback gets true as soon as the dialog is shown, not when pairing finishes.
     */
    public static void loadBluetoothPairing(Activity activity, Context context, CallbackClientReturn<Boolean> callbackClientReturn){
        if(tokenAvailable(context)){
            setBluetooth(true, context);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            final View titleView =  LayoutInflater.from(context).inflate(R.layout.sample, null);

            new HelpMeBeacon().init(titleView, context, activity, (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE));

            dialogBuilder.setCustomTitle(titleView);

            dialogBuilder.show();
            if(callbackClientReturn != null){
                callbackClientReturn.callbackReturn(true,true);
            }
        }else{
            logError(MISSINGTOKEN);
        }

    }

    /**
     * Fills the device fields, then fetches the FCM token asynchronously. If the token fetch
     * fails, the method logs and returns without calling the callback. On success it serializes
     * helpMe with generateMap, posts it, and stores the returned session before notifying the
     * caller.
     */
    public static void helpContract(final Context context, HelpMe helpMe, final LoginCallback callback){

        helpMe.setImei(DeviceInfoManager.getIMEI(context));
        helpMe.setOsVersion(DeviceInfoManager.getOSVersion());
        helpMe.setModel(DeviceInfoManager.getModel());
        helpMe.setMaker(DeviceInfoManager.getManufacturer());
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        helpMe.setPushid(task.getResult());
                        // A photo is attached only when Shared holds one; otherwise helpMe keeps
                        // its own value, and a null value is left out of the map.
                        if(Shared.Companion.getPhoto() != null) {
                            helpMe.setPhoto(Shared.Companion.getPhoto());
                        }
                        Map<String, String> map = null;
                        try {
                            // A raw ClientFunctions instance is created here because generateMap
                            // is an instance method over the type parameter.
                            map = new ClientFunctions().generateMap(helpMe);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage());
                        }
                        if(map != null){
                            VolleyRequest volleyRequest = new VolleyRequest();
                            // ServiceConstants.URL.BASE is read at request time, so whichever
                            // environment setEnvironment chose last decides the server.
                            volleyRequest.request(context, ServiceConstants.URL.BASE + "SDK_002_GET_TOKEN.php", HTTPTYPE.POST, map, new VolleyCallback() {
                                @Override
                                public void callback(Object data) {
                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                                    try{
                                        // The session token is stored before downloadUserData runs
                                        // so that the tokenAvailable check inside it passes. A
                                        // missing key or wrong type raises JSONException, which is
                                        // only logged, and the callback is then never called.
                                        pref.edit().putString("token", (String) ((JSONObject) data).get("sessionToken")).apply();
                                        pref.edit().putString("userId", (String) ((JSONObject) data).get("email")).apply();
                                        downloadUserData(context, (String) ((JSONObject) data).get("sessionToken"));

                                        callback.callback((String) ((JSONObject) data ).get("sessionToken"));
                                    }catch (JSONException ex){
                                        Log.e(TAG, ex.getMessage());
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                });

    }

    /**
     * Builds form parameters by reflection from the fields declared on the object's runtime class;
     * inherited fields are not read. Null values are skipped. ArrayList values become Gson JSON,
     * object arrays become Arrays.toString text, and anything else uses toString. For example, a
     * field model = "X1" gives "model" -> "X1", and a list of "a" and "b" gives "[\"a\",\"b\"]".
     */
    private Map<String, String> generateMap(T obj) throws IllegalAccessException {
        Map<String, String> map = new HashMap<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            // setAccessible lets private fields be read; without it field.get would throw
            // IllegalAccessException.
            field.setAccessible(true);
            Object value = field.get(obj);
            if (value != null) {
                if (field.get(obj) instanceof ArrayList) {
                    Gson gson = new GsonBuilder().create();
                    map.put(field.getName(), gson.toJson(field.get(obj)));
                } else if (field.getType().isArray()) {
                    Object[] array = (Object[]) field.get(obj);
                    map.put(field.getName(), Arrays.toString(array));
                } else {
                    map.put(field.getName(), field.get(obj).toString());
                }

            }
        }
        return map;
    }


    /**
     * Writes the chosen base URL both to the "helpMePreferences" file, which is separate from the
     * default preferences used for the session, and to ServiceConstants.URL.BASE, so requests made
     * later in this process use it at once. An environment with no case here changes neither.
     */
    public static void setEnvironment(final Context context, ServiceConstants.URL.ENVIRONMENTS environment){
        SharedPreferences prefs = context.getSharedPreferences("helpMePreferences", Context.MODE_PRIVATE);
        switch (environment){
            case PROD:
                prefs.edit().putString("environment", "https://api.helpservice.example/appservices/webservices/").apply();
                ServiceConstants.URL.BASE = "https://api.helpservice.example/appservices/webservices/";
                break;
            case PREPROD:
                prefs.edit().putString("environment", "https://preprod.helpservice.example:49004/appservices/webservices/").apply();
                ServiceConstants.URL.BASE = "https://preprod.helpservice.example:49004/appservices/webservices/";
                break;
            case LOCAL:
                prefs.edit().putString("environment", "http://192.168.254.27/appservices/webservices/").apply();
                ServiceConstants.URL.BASE = "http://192.168.254.27/appservices/webservices/";
                break;
        }
    }

    private static void startActivityForResult(Intent intent, int requestCode) {}
}
