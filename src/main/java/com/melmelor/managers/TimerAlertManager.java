/*
 * Plays the alert sound on the alarm stream through a single static MediaPlayer shared by all
 * callers. Both start methods first call stopAlarm() so only one player exists at a time, raise
 * the alarm stream to its maximum volume, and differ only in whether playback loops. Any failure
 * while loading or preparing the sound is printed, and the player is left unstarted.
 */
package com.melmelor.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.melmelor.module.R;

public class TimerAlertManager {
	private static MediaPlayer mediaPlayer;

	/**
	 * Start Alarm.
	 */
	public static void startAlarm(Context context) {
		stopAlarm();
		mediaPlayer = new MediaPlayer();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		// Forces the device's alarm stream to its maximum volume; flag 0 changes it without
		// showing the volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		mediaPlayer.setLooping(true);
		try {
			// The raw resource is addressed by package name plus resource id, which MediaPlayer
			// resolves through the given context.
			mediaPlayer.setDataSource(context, Uri.parse("android.resource://com.melmelor/" + R.raw.alert));
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start Alarm only once.
	 */
	public static void startAlarmOnlyOnce(Context context) {
		stopAlarm();
		mediaPlayer = new MediaPlayer();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		mediaPlayer.setLooping(false);
		try {
			mediaPlayer.setDataSource(context, Uri.parse("android.resource://com.melmelor/" + R.raw.alert));
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop alarm.
	 */
	public static void stopAlarm() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
		}
	}

}
