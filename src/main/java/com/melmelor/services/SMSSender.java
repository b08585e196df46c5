package com.melmelor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melmelor.utils.SMSManager;

/**
 * Sends the message of extra "extra.messagi" to every number of extra "extra.receivers", then
 * stops.
 */
public class SMSSender extends Service {
    private static final String TAG = SMSSender.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String message = intent.getStringExtra("extra.messagi");
            String[] receivers = intent.getStringArrayExtra("extra.receivers");
            if (message != null && receivers != null) {
                for (String receiver : receivers) {
                    try {
                        SMSManager.sendSmsOld(this, receiver, message);
                    } catch (Exception e) {
                        Log.e(TAG, "sending sms: ", e);
                    }
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
