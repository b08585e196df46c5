/*
 * Plays a looping siren on the alarm stream while the "smartControlAlarmState" preference is true.
 * Each start command reads that flag: true restarts the siren at maximum alarm volume, false stops
 * the player and ends the service. onDestroy() stops the siren, so stopping the service is another
 * way to silence it.
 */
package com.melmelor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;

public class AlarmService extends Service {
	private static final String TAG = AlarmService.class.getSimpleName();
	private MediaPlayer mMediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "-------------------------onStartCommand-------------------------");
		startForeground();

		// The preference defaults to false, so a restart with no stored value silences the alarm
		// and stops the service.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smartControlAlarmState", false)) {
			startAlarm();
		} else {
			stopAlarm();
			stopSelf();
		}

		// START_STICKY is returned even after stopSelf(), so the flag is checked again whenever
		// the system restarts the service.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "-------------------------onDestroy-------------------------");
		stopAlarm();
		super.onDestroy();
	}

	private void startAlarm() {
		// Stops any player already running so a second start command does not leave two sirens
		// playing.
		stopAlarm();
		mMediaPlayer = new MediaPlayer();
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		// Sets the device's alarm stream to its maximum volume without showing the volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		mMediaPlayer.setLooping(true);
		try {
			mMediaPlayer.setDataSource(this, Uri.parse("android.resource://com.melmelor/" + R.raw.siren));
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopAlarm() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	// Managing Foregound Service
	private void startForeground() {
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
