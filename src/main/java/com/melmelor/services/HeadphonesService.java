/*
 * Runs as a started service that listens for headset plug broadcasts while it is alive. Each start
 * request puts it in the foreground on Android O and later, sets serviceHeadphoneFirstTime to
 * true, and registers a HeadphonesReceiver for ACTION_HEADSET_PLUG if none is registered yet.
 * onDestroy unregisters that receiver, and START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.melmelor.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;
import com.melmelor.receivers.HeadphonesReceiver;

public class  HeadphonesService extends Service {
    private static final String TAG = HeadphonesService.class.getSimpleName();

    // -------------------------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------------------------

    private HeadphonesReceiver headphonesReceiver;

    // -------------------------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------------------------

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e(TAG, "-------------------------onStartCommand-------------------------");

        // Foreground
        startForeground();

        // Register for broadcast
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("serviceHeadphoneFirstTime", true).commit();
        // The flag was saved with commit, which writes synchronously, so it is stored before the
        // receiver can get a broadcast.
        registerReceiver();

        // Return
        return Service.START_STICKY;
    }

    /**
     * Register receivers to detect when the headphones are connected or disconnected.
     */
    private void registerReceiver() {
        // The null check stops repeated onStartCommand calls from registering a second receiver.
        // Because onDestroy clears the field, a later start registers again.
        if (headphonesReceiver == null){
            final IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

            headphonesReceiver = new HeadphonesReceiver();
            registerReceiver(headphonesReceiver, mIntentFilter);
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "-------------------------onDestroy-------------------------");

        // Expects onStartCommand to have registered the receiver before the service is destroyed.
        unregisterReceiver(headphonesReceiver);
        headphonesReceiver = null;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startForeground(){
        final Notification notification;
        android.app.Notification notificationToForeground;

        // Below Android O nothing happens here, so the service is not put in the foreground on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsManager.Companion.createNotificationChannel(this.getApplicationContext());

            notification = new Notification();
            // Id 1 also becomes the foreground notification id, and startForeground needs an id
            // other than 0.
            notification.setId(1);
            notification.setTitle(this.getApplicationContext().getString(R.string.app_name));
            notification.setMessage(this.getApplicationContext().getString(R.string.services_are_runing));
            notification.setPriority(android.app.Notification.PRIORITY_HIGH);
            notification.setSound(false);
            notification.setGroup("services");


            notificationToForeground = NotificationsManager.Companion.getNotification(this.getApplicationContext(), notification, null, null);

            // Start foreground service to avoid unexpected kill
            startForeground(notification.getId(), notificationToForeground);
        }
    }
}
