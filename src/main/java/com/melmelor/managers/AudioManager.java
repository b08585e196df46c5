package com.melmelor.managers;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melmelor.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Records audio from the microphone after an alarm and hands it over in parts, for upload.
 */
public class AudioManager {
    private static final String TAG = AudioManager.class.getSimpleName();

    /**
     * Largest part handed to the listener, in bytes.
     */
    private static final int PART_SIZE = 32 * 1024;

    private static AudioManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private File file;

    public interface OnRecordingListener {
        /**
         * num counts the parts from 1; size is the number of bytes of data; finish marks the last
         * part.
         */
        void onRecordingPart(byte[] data, int num, int size, boolean finish);
    }

    public static synchronized AudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioManager(context.getApplicationContext());
        }
        return instance;
    }

    private AudioManager(Context context) {
        this.context = context;
    }

    /**
     * Records the given seconds of audio (AMR in 3GP) into a cache file, then hands the file to
     * the listener in parts, on the main thread. While a recording runs, a new call does nothing.
     * If the microphone cannot be used, nothing is recorded and the listener is not called.
     */
    public synchronized void startRecord(final OnRecordingListener listener, int seconds) {
        if (mediaRecorder != null) {
            Log.e(TAG, "startRecord: already recording");
            return;
        }
        try {
            file = File.createTempFile("audio", ".3gp", context.getCacheDir());
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord: ", e);
            release();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecord(listener);
            }
        }, seconds * 1000L);
    }

    private synchronized void stopRecord(OnRecordingListener listener) {
        byte[] data;
        try {
            mediaRecorder.stop();
            data = FileHelper.readFile(file);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "stopRecord: ", e);
            release();
            return;
        }
        release();

        int parts = (data.length + PART_SIZE - 1) / PART_SIZE;
        for (int i = 0; i < parts; i++) {
            int from = i * PART_SIZE;
            int size = Math.min(PART_SIZE, data.length - from);
            listener.onRecordingPart(Arrays.copyOfRange(data, from, from + size), i + 1, size, i == parts - 1);
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
