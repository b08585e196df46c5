package com.garnenix.membersapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.melmelor.accelerometer.service.MotionDetectService;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the SOS tests share: the device as the host gives it, and the steps of the SOS jobs. */
public abstract class SosAppTest extends AppTest {

    protected static final String DEVICE_ID = "5f3c9a1e7b2d4c60";
    protected static final String ALARMS = "/appservices/webservices/DRS_020_SEND_ALARM.php";

    /** The device as the host gives it (its id, battery, camera, accelerometer); SOS is on for members. */
    @Before
    public void device() {
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // the user granted drawing over other apps when the home screen asked
        ShadowSettings.setCanDrawOverlays(true);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, 1, 2, 3, 100000, 15, 176, 144, 4, 12200, 8000, 1));
        shadowOf((SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        host.server.data().getAsJsonObject("settings").getAsJsonObject("103").addProperty("SOS_ENABLED", "true");
    }

    // ------------------------------------------------------------------------------------ steps

    /** Maria signs in, and opens the app again: with the PIN, the home screen starts the SOS module. */
    protected Activity homeWithSos() throws Exception {
        signInToHome("maria.rivera", "Maria2026", "Canela");
        return reopen();
    }

    /** The app opened again in a new process; the PIN unlocks the home screen. */
    protected Activity reopen() throws Exception {
        leaveBehind(true);
        restartProcess();
        host.launch();
        leaveBehind(false);
        Activity home = enterPin("1234");
        leaveBehind(false);
        return home;
    }

    /** Settings, as the profile menu opens it. */
    protected Activity settings() throws Exception {
        Activity settings = host.start(new Intent(host.app, SettingsActivity.class));
        leaveBehind(false);
        return settings;
    }

    protected boolean sosCategoryShown() throws Exception {
        Activity settings = settings();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0);
        boolean shown = fragment.findPreference("mmm_alerta_key").isVisible();
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        host.activities.remove(host.activities.size() - 1);
        return shown;
    }

    /** Lets time pass on the device while the network answers; then the host runs what the app started (its clock moves on). */
    protected void pass(long millis) throws Exception {
        idle(millis);
        host.run();
    }

    /** The device's clock moves on exactly this long, a frame drawn at each step: the server answers after the next frame. */
    protected void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            host.server.frame = System.nanoTime();
            Thread.sleep(15);
        }
    }

    /** Holds the SOS button down; the countdown redraws every millisecond, its frames must not move the clock. */
    protected void holdSos(View button, long millis) throws Exception {
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowChoreographer.setPaused(false);
    }

    /** The GPS gets a fix (each context has its own LocationManager in Robolectric: all of the app's get it). */
    protected void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        List<Context> contexts = new ArrayList<>();
        contexts.add(host.app);
        for (ActivityController<? extends Activity> c : host.activities) {
            contexts.add(c.get());
        }
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> c : host.services.values()) {
            contexts.add(c.get());
        }
        for (Context context : contexts) {
            LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setLocationEnabled(true);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).simulateLocation(here);
        }
    }

    /** The microphone or the camera fills the recorder's file. */
    protected void record(String prefix, int bytes) throws Exception {
        for (File file : host.app.getCacheDir().listFiles()) {
            if (file.getName().startsWith(prefix)) {
                Files.write(file.toPath(), new byte[bytes]);
            }
        }
    }

    /** The window system creates the surfaces of the views added to it. */
    protected void createSurfaces() {
        WindowManager windows = (WindowManager) host.app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
    }

    /** Whether the running fall detector listens to the accelerometer. */
    protected boolean detecting() {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        return host.services.containsKey(MotionDetectService.class)
                && shadowOf(sensors).hasListener((MotionDetectService) host.services.get(MotionDetectService.class).get());
    }

    /** The accelerometer reports the same reading a number of times, 20 ms apart. */
    protected long sensorTime = 1_000_000_000L;

    protected void accelerate(float x, float y, float z, int times) {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < times; i++) {
            sensorTime += 20_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {x, y, z}).setTimestamp(sensorTime).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (in real time, the app running) for a shown dialog that holds the view. */
    protected Dialog waitForDialog(int viewId, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    return dialog;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("no dialog shows view " + viewId);
    }
}
