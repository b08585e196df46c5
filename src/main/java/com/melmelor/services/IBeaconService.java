/*
 * Runs a sticky foreground service that alternates Bluetooth LE beacon scanning: a 30-second scan
 * window, then a 3-second pause, repeated by two runnables that post each other on one Handler.
 * Each window builds a new BluetoothBeaconScanner. beaconFound, a public entry point, forwards a
 * hit to a bridge callback and then suppresses forwarding until a 20-second timer clears the flag.
 * onDestroy tears down the scanner, the handler chain and the app's notifications.
 */
package com.melmelor.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.melmelor.beacon.BluetoothBeaconScanner;
import com.melmelor.bridge.ClientFunctions;
import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;

public class IBeaconService extends Service {
    /**
     * Length of each scan window in milliseconds, also passed to the scanner's constructor.
     */
    private static final int TIME_SCANNING = 1000 * 30;
    /**
     * Pause between windows, so one full cycle lasts 33 seconds.
     */
    private static final int TIME_NO_SCANNING = 1000 * 3;

    private BluetoothBeaconScanner bluetoothScanner;

    /**
     * Non-null while a scan loop runs; onStartCommand uses it to avoid starting a second loop.
     */
    private Handler handler;
    private Runnable runnable;
    private Runnable runnableStop;

    private CountDownTimer countDownTimer = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground();

        // Missing BLE support only shows a toast; the scan loop is still started.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getApplicationContext(), R.string.not_supported, Toast.LENGTH_LONG).show();
        }

        // A scan loop is already running for this service instance.
        if (handler != null) {
            return START_STICKY;
        }

        handler = new Handler();

        // runnableStop is assigned before runnable.run() is called below, because each runnable
        // posts the other through the fields when it runs.
        runnable = new Runnable() {
            @Override
            public void run() {
                startScan();
                handler.postDelayed(runnableStop, TIME_SCANNING);
            }
        };

        runnableStop = new Runnable() {
            @Override
            public void run() {
                stopScan();
                handler.postDelayed(runnable, TIME_NO_SCANNING);
            }
        };
        runnable.run();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void stopCommand() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * True while a cool-down timer is pending; it blocks further calls to the bridge callback.
     */
    private boolean avoidMultiple = false;
    public void beaconFound(String id) {
        // Example: hits at 0 s and 5 s forward only once, and a hit at 30 s forwards again.
        if(!avoidMultiple) {
            if(ClientFunctions.callbackBluetooth != null) {
                ClientFunctions.callbackBluetooth.callbackReturn();
            }
        }
        avoidMultiple = true;

        // to reset avoid multiple

        countDownTimer = new CountDownTimer(1000 * 20, 1000){
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                avoidMultiple = false;
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Clears the scanner's pending handler messages and marks it disabled before the final
        // stop below.
        bluetoothScanner.postDelayedHandler.removeCallbacksAndMessages(null);
        bluetoothScanner.setDisable(true);

        // remove handler
        handler.removeCallbacksAndMessages(null);

        handler = null;
        runnable = null;
        runnableStop = null;

        stopScan();
        super.onDestroy();
        NotificationManager notificationManager =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only this service's.
            notificationManager.cancelAll();
        }
        stopCommand();
    }

    public void stopScan() {
        bluetoothScanner.stop();
    }

    public void startScan() {
        // A fresh scanner is built for every window, so stopScan always acts on the newest
        // instance.
        bluetoothScanner = new BluetoothBeaconScanner(this, TIME_SCANNING);
        bluetoothScanner.start();
    }

    private void startForeground() {
        // API 26 and up promotes the service to the foreground; older versions only post an
        // ongoing notification with id 1 and never call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsManager.Companion.createNotificationChannel(getApplicationContext());

            com.melmelor.models.Notification notification = new com.melmelor.models.Notification();
            notification.setId(1);
            notification.setTitle(getApplicationContext().getString(R.string.app_name));
            notification.setMessage(getApplicationContext().getString(R.string.services_are_runing));
            notification.setPriority(64);
            notification.setCancelable(false);
            notification.setSound(true);
            notification.setGroup("services");

            android.app.Notification notificationBuilder = NotificationsManager.Companion.getNotification(
                    getApplicationContext(),
                    notification,
                    null,
                    null
            );
            startForeground(notification.getId(), notificationBuilder);
        } else {
            NotificationManager notificationManager =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            android.app.Notification.Builder mBuilder = new android.app.Notification.Builder(getApplicationContext());
            mBuilder.setSmallIcon(R.drawable.notification).setAutoCancel(false)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name)).setOngoing(true)
                    .setContentText(getApplicationContext().getString(R.string.services_are_runing));
            notificationManager.notify(1, mBuilder.build());
        }
    }
}
