/*
 * Checks, requests and reports on runtime permissions, and opens the system screens for app
 * details, overlay drawing, Do Not Disturb access and battery optimisation. Request codes 1 and
 * 999 each select a set of permissions, and 999 adds contacts and phone state to the other set.
 * requestPermissions asks only for the permissions not yet granted and stores its context in a
 * static field. onRequestPermissionsResult later casts that field to an Activity for its rationale
 * checks, so it depends on a prior requestPermissions call with an Activity. The remaining methods
 * each query or open one platform setting on their own.
 */
package com.melmelor.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Overwritten by each notification method before use, so no value carries over between calls.
     */
    private static NotificationManager notificationManager;

    /**
     * Set in allowIgnoreBatterySave and not cleared anywhere in this class, so for the life of the
     * process the battery prompt is launched at most once.
     */
    private static boolean isShowingIgnoreBatteryDialog = false;

    /**
     * Written by requestPermissions and read by onRequestPermissionsResult, where it is cast to
     * Activity; it keeps whatever context was passed last.
     */
    private static Context appContext;

    /**
     * Before API 23, permissions are granted at install, so the method returns true without
     * checking. Any request code other than 1 or 999 also returns true.
     */
    public static boolean checkPermissions(int request, Context context){
        //PERMISOS ACTIVOS

        boolean permiso = false;

        //marshmallows o versions superiores pueden preguntar durante ejecución
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            //Resultado pedir autorizacion
            int WriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Each value is compared with PackageManager.PERMISSION_GRANTED below; READ_CONTACTS
            // and READ_PHONE_STATE are read here but only code 999 uses them.
            int Cuenta = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
            int Camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int Microphone = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            int SendSMS = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
            int Location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int Accelerometr = ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS);
            int ReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);


            switch (request){
                case 1:
                    //Comprobar permisos activos
                    if((WriteStorage == PackageManager.PERMISSION_GRANTED) && (Camera == PackageManager.PERMISSION_GRANTED ) && (Microphone == PackageManager.PERMISSION_GRANTED ) && (SendSMS == PackageManager.PERMISSION_GRANTED ) && (Accelerometr == PackageManager.PERMISSION_GRANTED ) && (Location == PackageManager.PERMISSION_GRANTED ) ) {
                        permiso = true;
                    }
                    break;
                case 999:
                    //Comprobar permisos activos
                    if ((WriteStorage == PackageManager.PERMISSION_GRANTED) && (Cuenta == PackageManager.PERMISSION_GRANTED) && (Camera == PackageManager.PERMISSION_GRANTED) && (Microphone == PackageManager.PERMISSION_GRANTED) && (SendSMS == PackageManager.PERMISSION_GRANTED) && (ReadPhoneState == PackageManager.PERMISSION_GRANTED) && (Location == PackageManager.PERMISSION_GRANTED) && (Accelerometr == PackageManager.PERMISSION_GRANTED)) {
                        permiso = true;
                    }
                    break;
                default:
                    permiso = true;
                    break;
            }
        }else {
            permiso = true;
        }

        return permiso;
    }

    //Pedir SP los permisos necesarios
    public static void requestPermissions(int requestCode, Context context){
        // Kept for onRequestPermissionsResult; the cast below and the later rationale checks both
        // need this context to be an Activity.
        appContext = context;

        //Resultado pedir autorizacion
        int WriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int Cuenta = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int Camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int Microphone = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        int SendSMS = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);
        int Location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int Accelerometr = ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS);
        int ReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // CALL_PHONE is read only here, so both request sets include it even though
        // checkPermissions does not test it.
        int CallPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        
        // Holds only the permissions still missing, so the system dialog never asks for one that
        // is already granted.
        List<String> listPermissionsNeeded = new ArrayList<>();

        // An unknown request code matches no case, leaves the list empty and ends in the log
        // branch below.
        switch (requestCode) {
            case 1:
                if (WriteStorage != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (Camera != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                }

                if (Microphone != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
                }

                if (SendSMS != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
                }

                if (Accelerometr != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.BODY_SENSORS);
                }

                if (Location != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (CallPhone != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
                }

                break;
            case 999:
                if (WriteStorage != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (Cuenta != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
                }

                if (Camera != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                }

                if (Microphone != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
                }

                if (SendSMS != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
                }

                if (Accelerometr != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.BODY_SENSORS);
                }

                if (ReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (CallPhone != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
                }

                if (Location != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                break;
        }

        // The same request code is handed to the platform and returns through the Activity's
        // result callback, where it is passed on to onRequestPermissionsResult.
        if(!listPermissionsNeeded.isEmpty())
            ActivityCompat.requestPermissions((Activity) appContext, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
        else
            Log.e(TAG,"Lista vacía");

    }

    /**
     * Returns true only for code 999 when all nine permissions are granted. Code 1 only logs, so
     * it ends at return false, and an empty grantResults array, as for a cancelled dialog, also
     * gives false.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        //Map <PERMISO, RESULTADO>
        Map<String, Integer> map = new HashMap<>();
        // Every key starts at 0, which is the value of PackageManager.PERMISSION_GRANTED, so
        // permissions absent from this result count as granted. For example, if only CAMERA was
        // requested and granted, all nine read as granted. Pre-filling also keeps every map.get
        // below non-null, so unboxing in the comparisons cannot throw.
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
        map.put(Manifest.permission.READ_CONTACTS, 0);
        map.put(Manifest.permission.CAMERA, 0);
        map.put(Manifest.permission.RECORD_AUDIO, 0);
        map.put(Manifest.permission.SEND_SMS, 0);
        map.put(Manifest.permission.BODY_SENSORS, 0);
        map.put(Manifest.permission.READ_PHONE_STATE, 0);
        map.put(Manifest.permission.CALL_PHONE, 0);
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);

        switch (requestCode){
            case 1:
                if (grantResults.length > 0) {
                    // Entries from the result overwrite the defaults; each index of permissions
                    // pairs with the same index of grantResults.
                    for (int i = 0; i < permissions.length; i++) {
                        map.put(permissions[i], grantResults[i]);
                    }
                    // Code 1 tests seven permissions, the six of checkPermissions plus CALL_PHONE.
                    if (map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            map.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED
                            && map.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "PERMISOS CONCEDIDOS");
                    } else {
                        Log.e(TAG,"Algunos permisos denegados");
                        //Comprobar si está marcado el "Never Ask Again". Si todos los permisos son false --> "Never Ask Again"
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.CAMERA) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.RECORD_AUDIO) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.SEND_SMS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.BODY_SENSORS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.CALL_PHONE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Log.e(TAG,"Casilla MARCADA");
                        }else{
                            Log.e(TAG,"Casilla no marcada");
                        }
                    }
                }
                break;
            // As the last case, it needs no break; control leaves the switch either way.
            case 999:
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        map.put(permissions[i], grantResults[i]);
                    }
                    // Code 999 tests all nine keys of the map.
                    if (map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            map.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                            map.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && map.get(Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED
                            && map.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "PERMISOS CONCEDIDOS");
                        return true;
                    } else {
                        Log.e(TAG, "Algunos permisos denegados");
                        //Comprobar si está marcado el "Never Ask Again". Si todos los permisos son false --> "Never Ask Again"
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.READ_CONTACTS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.CAMERA) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.RECORD_AUDIO) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.SEND_SMS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.BODY_SENSORS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.READ_PHONE_STATE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.CALL_PHONE) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale((Activity) appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Log.e(TAG,"Casilla MARCADA");
                        }else{
                            Log.e(TAG,"Casilla no marcada");
                        }
                    }

                }
        }

        return false;
    }

    /**
     * Opens the settings screen for the given package. From API 9 the target is the application
     * details action with a "package:" URI. Below that, an explicit settings component is used,
     * with an extra key that depends on whether the version is exactly 8.
     */
    public static void showInstalledAppDetails(String packageName, Context context) {
        int apiVersion =  Build.VERSION.SDK_INT;

        Intent intent = new Intent();

        // The literal 9 is the API level of the application details settings action.
        if (apiVersion >= 9) {

            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
        }else { // API 8 and below
            final String appPkgName;

            if (apiVersion == 8)
                appPkgName = "pkg";
            else
                appPkgName = "com.android.settings.ApplicationPkgName";

            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");

            // Append the key name with the package name
            intent.putExtra(appPkgName, packageName);
        }

        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike overlayAppSettings, so the context should
        // be an Activity.
        context.startActivity(intent);
    }

    /**
     * Opens the overlay-permission screen for this app only on API 23 or later and only when
     * drawing over other apps is not yet allowed; otherwise it does nothing.
     */
    public static void overlayAppSettings(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!Settings.canDrawOverlays(context)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets a non-Activity context start the settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Policy access matters only when the preference perSilenceType is 2. For any other value, and
     * on versions before API 23, the method returns true, so callers treat access as not needed.
     */
    public static boolean isNotificationPolicyAccessGranted(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(sharedPreferences.getInt("perSilenceType", 0) == 2){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return notificationManager.isNotificationPolicyAccessGranted();
        }

        return true;
    }

    /**
     * Unlike isNotificationPolicyAccessGranted, this ignores the preference and returns false
     * before API 23.
     */
    public static boolean isAvailableFilter(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return notificationManager.isNotificationPolicyAccessGranted();
        else
            return false;
    }

    /**
     * Opens the Do Not Disturb access screen on API 23 or later, and shows a toast instead when no
     * activity can handle that action.
     */
    public static void notificationPolicyAccessGranted(Context context){
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Intent myIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(myIntent.resolveActivity(context.getPackageManager()) == null){
                Toast.makeText(context, "No available settings", Toast.LENGTH_SHORT).show();
            }else {
                context.startActivity(myIntent);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneName(){
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice == null)
            return null;
        final String phoneName = myDevice.getName();

        return phoneName;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void allowIgnoreBatterySave(Activity activity, int request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The static flag keeps repeated calls from launching the prompt again.
            if(!isShowingIgnoreBatteryDialog) {
                isShowingIgnoreBatteryDialog = true;
                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                activity.startActivityForResult(intent, request);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isIgnoringBatterySave(Activity activity){
        boolean status = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            status = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }

        return status;
    }
}
