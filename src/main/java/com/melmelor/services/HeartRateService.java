package com.melmelor.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;

/**
 * Sticky foreground service that listens to the heart rate sensor. A reading outside the range
 * stored by ActivationMethodManager (cardio min and max) raises an alarm while the heart rate
 * method is running. One alarm per excursion: the next one needs a reading back inside the range.
 */
public class HeartRateService extends Service implements SensorEventListener {
	private static final String TAG = HeartRateService.class.getSimpleName();

	private SensorManager sensorManager;
	private Vibrator vibrator;
	private boolean outOfRange = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE) : null;
		if (sensor != null) {
			// Registering the same listener again has no effect.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			Log.e(TAG, "No heart rate sensor");
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float cardio = event.values[0];
		// A reading of 0 means the sensor has no contact.
		if (cardio <= 0)
			return;
		int cardioMin = ActivationMethodManager.getCardioMin(this);
		int cardioMax = ActivationMethodManager.getCardioMax(this);
		boolean currentOutOfRange = (cardioMin != -1 && cardio < cardioMin) || (cardioMax != -1 && cardio > cardioMax);
		if (currentOutOfRange && !outOfRange && ActivationMethodManager.isRunningHeartRate(this)) {
			Log.e(TAG, "onHeartRateOutOfRange: " + cardio);
			if (vibrator != null) {
				vibrator.cancel();
				vibrator.vibrate(2000);
			}
			ClientFunctions.sendAlarm(getApplicationContext(), null);
		}
		outOfRange = currentOutOfRange;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// Managing Foregound Service
	private void startForeground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationsManager.Companion.createNotificationChannel(getApplicationContext());
			Notification notificationMessage = new Notification();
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
