package com.melmelor.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.websockets.SlaveWebSockets;
import com.melmelor.websockets.WebSockets;

/**
 * Connects the slave web socket to a master uuid taken from the push intent or from saved
 * preferences. It stops itself on a device mismatch, on an error or when the socket reports
 * inactivity.
 */
public class SocketService extends Service implements WebSockets.OnInactivityListener
{

    private static final String TAG = SocketService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e(TAG, "-------------------------onStartCommand-------------------------");

        String uuid         = null ;
        String slaveUuid    = null;

        // Runs first, before any stopSelf path, so the foreground requirement on Android O and
        // later is met on every branch.
        startForeground();

        // After a START_STICKY restart the intent is null, so both values stay null.
        if(intent != null && intent.getExtras() != null)
        {
            uuid        = intent.getExtras().getString("extraPushUuid");
            slaveUuid   = intent.getExtras().getString("extraPushSlaveUuid");
        }

        try
        {
            // A missing slave uuid throws here and ends up stopping the service
            if(slaveUuid.equals(DeviceInfoManager.getIMEI(getApplicationContext())))
            {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

                // Saves the master uuid so a later start without one reconnects to the last
                // master. commit() writes synchronously.
                if(uuid != null)
                    sharedPreferences.edit().putString("uuidMasterSocket", uuid).commit();
                else
                {
                    uuid = sharedPreferences.getString("uuidMasterSocket", null);
                }

                Log.e(TAG, "uuid: " +uuid);

                // With no uuid from either source, the service stays in the foreground without
                // connecting.
                if(uuid != null)

                {

                    // Disconnects first, then sets the uuid before connect, so the new connection
                    // never reuses the old master.
                    SlaveWebSockets.getInstance(this).disconnect();
                    SlaveWebSockets.getInstance(this).setMasterUuid(uuid);
                    SlaveWebSockets.getInstance(this).connect();
                    SlaveWebSockets.getInstance(this).setOnInactivityListener(this);
                }
            }
            else
                stopSelf();
        }
        catch (Exception e)
        {
            Log.e(TAG, "onStartCommand: ", e);
            stopSelf();
        }

        // Sticky only while the service is still started; after stopSelf it is not restarted.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Log.e(TAG, "-------------------------onDestroy-------------------------");

        super.onDestroy();

    }

    @Override
    public void onInactivity()
    {
        stopSelf();
    }

    private void startForeground()
    {
        // Below O there is no notification and no foreground promotion. The channel must exist
        // before the notification is built.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationsManager.Companion.createNotificationChannel(getApplicationContext());

            Notification managerNotification = new Notification();
            // startForeground rejects id 0, so the id must be non-zero.
            managerNotification.setId(1);
            managerNotification.setTitle(getApplicationContext().getString(R.string.app_name));
            String dataProvide = getApplicationContext().getString(R.string.services_are_runing);
            managerNotification.setMessage(dataProvide);
            managerNotification.setPriority(1);
            managerNotification.setSound(false);
            managerNotification.setGroup("services");
            android.app.Notification notification = NotificationsManager.Companion.getNotification(getApplicationContext(), managerNotification, null, null);
            startForeground(managerNotification.getId(), notification);
        }
    }
}
