package com.melmelor.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;

/**
 * Records a short video with the back camera after an alarm. The camera needs a preview surface,
 * so a 1x1 px overlay window holds it while recording: the overlay permission is required.
 */
public class VideoManager implements SurfaceHolder.Callback {
    private static final String TAG = VideoManager.class.getSimpleName();

    /**
     * Length of the video, in seconds.
     */
    private static final int VIDEO_SECONDS = 10;

    private static VideoManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File file;
    private OnRecordedVideoListener listener;

    public interface OnRecordedVideoListener {
        void onRecordedVideo(String path);

        void onRecordedVideoError();
    }

    public static synchronized VideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoManager(context.getApplicationContext());
        }
        return instance;
    }

    private VideoManager(Context context) {
        this.context = context;
    }

    /**
     * Records VIDEO_SECONDS of video into a cache file and gives its path to the listener, on the
     * main thread. Fails (onRecordedVideoError) while another recording runs, or when the overlay,
     * the camera or the recorder cannot be used.
     */
    public void takeBackVideo(OnRecordedVideoListener listener) {
        if (this.listener != null) {
            listener.onRecordedVideoError();
            return;
        }
        this.listener = listener;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(this);
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(surfaceView, params);
        } catch (RuntimeException e) {
            Log.e(TAG, "takeBackVideo: ", e);
            fail();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            int cameraId = getBackCameraId();
            camera = Camera.open(cameraId);
            camera.unlock();
            file = File.createTempFile("video", ".mp4", context.getCacheDir());
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "surfaceCreated: ", e);
            fail();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, VIDEO_SECONDS * 1000L);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void stop() {
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop: ", e);
            fail();
            return;
        }
        String path = file.getAbsolutePath();
        OnRecordedVideoListener recordedListener = listener;
        release();
        recordedListener.onRecordedVideo(path);
    }

    private void fail() {
        OnRecordedVideoListener failedListener = listener;
        if (file != null) {
            file.delete();
        }
        release();
        if (failedListener != null) {
            failedListener.onRecordedVideoError();
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (surfaceView != null && windowManager != null) {
            try {
                windowManager.removeView(surfaceView);
            } catch (RuntimeException e) {
                Log.e(TAG, "release: ", e);
            }
        }
        surfaceView = null;
        file = null;
        listener = null;
    }

    private static int getBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                return i;
        }
        return 0;
    }
}
