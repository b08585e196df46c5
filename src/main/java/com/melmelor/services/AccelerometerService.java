/*
 * Long-running service that keeps the accelerometer listener active and turns detected fall,
 * repeated-blow and deceleration events into vibration and an alarm sent through ClientFunctions.
 * Each event is acted on only when ActivationMethodManager reports that activation method as
 * running. onStartCommand() registers the screen-off receiver, starts listening and returns
 * START_STICKY so the system restarts the service after it is killed. When the screen turns off,
 * listening is stopped and restarted after 500 ms; onDestroy() unregisters the receiver and stops
 * listening.
 */
package com.melmelor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.listeners.AccelerometerListener;
import com.melmelor.managers.AccelerometerManager;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.NotificationsManager;
import com.melmelor.managers.TimerAlertManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;

public class AccelerometerService extends Service implements AccelerometerListener {
	private static final String TAG = AccelerometerService.class.getSimpleName();
	private static final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";

	private static TimerAlertManager timerAlertManager;
	private Vibrator vibrator;

	@Override
	public void onCreate() {
		// Created in onCreate() but registered in onStartCommand(); onDestroy() relies on that
		// registration having happened.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				String action = intent.getAction();

				if (action.equals(ACTION_SCREEN_OFF)) {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AccelerometerManager.stopListening();
							AccelerometerManager.isSupported(getApplicationContext());
							AccelerometerManager.startListening(AccelerometerService.this);
						}
					};
					// The 500 ms delay puts the stop, support check and restart of the
					// accelerometer listener after the screen-off broadcast has been handled.
					new Handler().postDelayed(
							runnable,
							500);
				}
			}
		};
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground();

		IntentFilter closeFilter = new IntentFilter(ACTION_SCREEN_OFF);
		registerReceiver(broadcastReceiver, closeFilter);
		// Called before startListening(), as in the screen-off restart as well.
		AccelerometerManager.isSupported(getApplicationContext());
		//Start the accelerometer listener
		AccelerometerManager.startListening(this);

		timerAlertManager = new TimerAlertManager();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		AccelerometerManager.stopListening();
		super.onDestroy();
	}

	@Override
	public void onFallDetected() {
		// The fall path also plays the alert sound once on top of vibrating and sending the alarm.
		if (ActivationMethodManager.isRunningAbruptBlow(this)) {
			Log.e(TAG, "onFallDetected");
			vibrate(2000);
			TimerAlertManager.startAlarmOnlyOnce(getApplicationContext());
			vibrate(2000);
			ClientFunctions.sendAlarm(getApplicationContext(), null);
		}
	}

	@Override
	public void onBlowsDetected() {
		if (ActivationMethodManager.isRunningRepeatedBlow(this)) {
			Log.e(TAG, "onBlowsDetected");
			vibrate(2000);
			ClientFunctions.sendAlarm(getApplicationContext(), null);
		}
	}

	@Override
	public void onDecelerationDetected() {
		if (ActivationMethodManager.isRunningDeceleration(this)) {
			Log.e(TAG, "onDecelerationDetected");
			vibrate(2000);
			ClientFunctions.sendAlarm(getApplicationContext(), null);
		}
	}

	@Override
	public void onChangeBlowsStatus(int blowsCount, boolean isDoubleBlows) {
		// Any vibration is cancelled unless the status is exactly three blows with isDoubleBlows
		// set, for example a count of 2 cancels it.
		if (ActivationMethodManager.isRunningRepeatedBlow(this) && (blowsCount != 3 || !isDoubleBlows)) {
			vibrator.cancel();
		}
	}


	/**
	 * Cancelling first replaces any vibration in progress rather than queueing behind it.
	 */
	private void vibrate(long millis) {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator.vibrate(millis);
		}
	}

	BroadcastReceiver broadcastReceiver;

	@Override
	public void onCalibrated(float calibrationFinished) {

	}

	@Override
	public void onLogChanged(String newLog, int logLevel) {

	}


	// Managing Foregound Service
	private void startForeground() {
		Log.d("startForeground", "startForeground");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationsManager.Companion.createNotificationChannel(getApplicationContext());
			Notification notificationMessage =new Notification();
			notificationMessage.setId(1);
			notificationMessage.setTitle(getApplicationContext().getString(R.string.app_name));
			notificationMessage.setMessage(getApplicationContext().getString(R.string.services_are_runing));
			notificationMessage.setPriority(1);
			notificationMessage.setSound(false);
			notificationMessage.setGroup("services");
			android.app.Notification notification = NotificationsManager.Companion.getNotification(getApplicationContext(),
					notificationMessage, null, null);
			startForeground(notificationMessage.getId(), notification);
		}
	}
}
