package com.melmelor.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.managers.ActivationMethodManager;
import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;
import com.melmelor.utils.LocationHelper;

/**
 * Sticky foreground service that follows the GPS speed. A speed drop between two fixes at or above
 * the deceleration threshold (m/s²) raises an alarm while the deceleration method is running.
 */
public class DecelerationGpsService extends Service implements LocationHelper.OnLocationChangeListener {
	private static final String TAG = DecelerationGpsService.class.getSimpleName();

	private LocationHelper locationHelper;
	private Location lastLocation;
	private Vibrator vibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (locationHelper == null) {
			// Updates every second, as the speed is compared between consecutive fixes.
			locationHelper = new LocationHelper(getApplicationContext(), 1000, 1000);
			locationHelper.setOnMyLocationChangeListener(this);
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationHelper != null) {
			locationHelper.onStop();
			locationHelper = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChange(Location location) {
		if (location == null || !location.hasSpeed())
			return;
		if (lastLocation != null && location.getTime() > lastLocation.getTime()) {
			float seconds = (location.getTime() - lastLocation.getTime()) / 1000f;
			float deceleration = (lastLocation.getSpeed() - location.getSpeed()) / seconds;
			if (deceleration >= ActivationMethodManager.getDecelerationThreshold(this)
					&& ActivationMethodManager.isRunningDeceleration(this)) {
				Log.e(TAG, "onDecelerationDetected: " + deceleration);
				if (vibrator != null) {
					vibrator.cancel();
					vibrator.vibrate(2000);
				}
				ClientFunctions.sendAlarm(getApplicationContext(), null);
			}
		}
		lastLocation = location;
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
