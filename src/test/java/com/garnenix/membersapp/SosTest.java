package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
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
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmelor.accelerometer.database.AccelerometerDatabase;
import com.melmelor.accelerometer.database.entity.FreeFallReading;
import com.melmelor.accelerometer.service.MotionDetectService;
import com.melmelor.bridge.ClientFunctions;
import com.melmelor.database.model.User;
import com.melmelor.services.IBeaconService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J47–J50: the SOS module's sign-in, hold-to-SOS alarm, beacon button and fall detection. */
@RunWith(RobolectricTestRunner.class)
public class SosTest extends AppTest {

    private static final String DEVICE_ID = "5f3c9a1e7b2d4c60";
    private static final String ALARMS = "/appservices/webservices/DRS_020_SEND_ALARM.php";

    /** The device as the host gives it: its id, battery, a GPS fix, a camera, an accelerometer. */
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

    @Test
    public void sosSignInUsesTheMbiAndFollowsTheMembersSwitches() throws Exception {
        host.server.data().getAsJsonObject("settings").getAsJsonObject("103").addProperty("SOS_ENABLED", "false");
        signInToHome("maria.rivera", "Maria2026", "Canela");
        assertFalse("no SOS category without SOS", sosCategoryShown());
        assertFalse(member("maria.rivera").has("sosSessions"));

        // SOS is switched on for members; fall detection was left on in the settings
        host.server.data().getAsJsonObject("settings").getAsJsonObject("103").addProperty("SOS_ENABLED", "true");
        host.app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("enableFallDetection", true).commit();
        reopen();

        String token = PreferenceManager.getDefaultSharedPreferences(host.app).getString("token", "");
        assertTrue(member("maria.rivera").getAsJsonArray("sosSessions").contains(new com.google.gson.JsonPrimitive(token)));
        User user = ClientFunctions.getDatabaseHelper(host.app).getUser();
        assertEquals("María", user.getName());
        assertEquals("Rivera", user.getSurname());
        assertTrue("fall detection follows the switch", detecting());
        assertTrue(sosCategoryShown());
    }

    @Test
    public void holdingSosSendsTheAlarmWithTheLocationThenAudioAndVideo() throws Exception {
        Activity home = homeWithSos();
        holdSos(home.findViewById(R.id.sos_ibutton), 3500);
        pass(3000);
        locate(18.4655, -66.1057);
        pass(2500);
        assertEquals(host.app.getString(R.string.alert_sent), ShadowToast.getTextOfLatestToast());
        JsonObject alarm = member("maria.rivera").getAsJsonArray("sosAlarms").get(0).getAsJsonObject();
        assertEquals("18.4655", alarm.get("latitude").getAsString());
        assertEquals("-66.1057", alarm.get("longitude").getAsString());
        assertEquals("64.0", alarm.get("batt").getAsString());
        assertEquals(DEVICE_ID, alarm.get("idDev").getAsString());

        // the microphone records 10 s, uploaded in parts; then the camera records 10 s
        record("audio", 40000);
        pass(10500);
        JsonArray audio = member("maria.rivera").getAsJsonArray("sosAudio");
        assertEquals(2, audio.size());
        assertEquals(32768 + 7232, audio.get(0).getAsJsonObject().get("size").getAsInt() + audio.get(1).getAsJsonObject().get("size").getAsInt());
        assertTrue(audio.get(1).getAsJsonObject().get("fileid").getAsString().startsWith(DEVICE_ID + "-"));
        createSurfaces();
        record("video", 50000);
        pass(10500);
        assertEquals(50000, member("maria.rivera").getAsJsonArray("sosVideos").get(0).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void theLockScreensSosReleasedEarlySendsNothingHeldItSends() throws Exception {
        homeWithSos();
        leaveBehind(true);
        restartProcess();
        host.launch();
        View sos = pinDialog().findViewById(R.id.sos_ibutton);
        assertEquals(View.VISIBLE, sos.getVisibility());

        holdSos(sos, 1500);
        pass(8000);
        assertFalse("released before the count ended", member("maria.rivera").has("sosAlarms"));

        holdSos(sos, 3500);
        pass(3000);
        locate(18.2011, -67.1397);
        pass(2500);
        assertEquals("18.2011", member("maria.rivera").getAsJsonArray("sosAlarms").get(0).getAsJsonObject().get("latitude").getAsString());
    }

    @Test
    public void aRefusedAlarmIsRetriedEveryThirtySecondsAtMostFourTimes() throws Exception {
        Activity home = homeWithSos();
        // the server no longer knows the session: it refuses the alarm
        member("maria.rivera").remove("sosSessions");
        holdSos(home.findViewById(R.id.sos_ibutton), 3500);
        pass(5500);
        assertEquals(1, host.server.posted.get(ALARMS).size());
        assertEquals(host.app.getString(R.string.error_sending_alert), ShadowToast.getTextOfLatestToast());
        pass(30000);
        assertEquals(2, host.server.posted.get(ALARMS).size());
        pass(120000);
        assertEquals(5, host.server.posted.get(ALARMS).size());
        assertFalse(member("maria.rivera").has("sosAlarms"));
    }

    @Test
    public void aPairedBeaconSeenSendsTheAlarmAnUnknownOneDoesNot() throws Exception {
        homeWithSos();
        Activity settings = settings();
        ((PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0))
                .findPreference("prefPairIBeacon").performClick();
        Activity beacon = host.run();
        assertEquals(AlertaBeaconActivity.class, beacon.getClass());
        leaveBehind(false);
        beacon.findViewById(R.id.sw_enable_beacon).performClick();
        host.run();
        BluetoothAdapter adapter = ((BluetoothManager) host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        assertTrue("the SDK turned Bluetooth on", adapter.isEnabled());

        // pairing: after the loading dialog, the popup scans for iBeacons; the one found is accepted
        beacon.findViewById(R.id.btn_start_process).performClick();
        Dialog popup = waitForDialog(com.melmelor.module.R.id.timer_button_detect, 15000);
        popup.findViewById(com.melmelor.module.R.id.timer_button_detect).performClick();
        host.run();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("C4:7C:8D:6A:11:02"), -60, IBEACON);
        host.run();
        waitForDialog(com.melmelor.module.R.id.dialog_custom_button_ok, 1000)
                .findViewById(com.melmelor.module.R.id.dialog_custom_button_ok).performClick();
        host.run();
        ListView paired = popup.findViewById(com.melmelor.module.R.id.smart_control_list_devices_listview2);
        assertEquals(1, paired.getAdapter().getCount());
        assertEquals(1, ClientFunctions.getDatabaseHelper(host.app).getAllUserBeacons().size());

        // a minute later the beacon service scans again
        pass(64000);
        assertTrue(host.services.containsKey(IBeaconService.class));
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings_CALLBACK, new ScanResult(adapter.getRemoteDevice("D0:11:22:33:44:55"),
                ScanRecord.parseFromBytes(IBEACON), -60, SystemClock.elapsedRealtimeNanos()));
        pass(3000);
        assertNull("an unknown beacon sends nothing", host.server.posted.get(ALARMS));

        scan.onScanResult(ScanSettings_CALLBACK, new ScanResult(adapter.getRemoteDevice("C4:7C:8D:6A:11:02"),
                ScanRecord.parseFromBytes(IBEACON), -60, SystemClock.elapsedRealtimeNanos()));
        pass(500);
        locate(18.4655, -66.1057);
        pass(2500);
        assertEquals(1, member("maria.rivera").getAsJsonArray("sosAlarms").size());
        assertEquals("Alarm Sent", ShadowToast.getTextOfLatestToast());

        // tapping the row deletes the beacon; with none left the service stops
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        waitForDialog(com.melmelor.module.R.id.dialog_custom_button_ok, 1000)
                .findViewById(com.melmelor.module.R.id.dialog_custom_button_ok).performClick();
        host.run();
        assertEquals(0, ClientFunctions.getDatabaseHelper(host.app).getAllUserBeacons().size());
        assertFalse(host.services.containsKey(IBeaconService.class));
    }

    @Test
    public void theFallDetectionSwitchRunsTheDetectorThatKeepsAFall() throws Exception {
        homeWithSos();
        Activity settings = settings();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("pref_key_fall_detection").performClick();
        host.run();
        assertTrue(detecting());
        List<Intent> falls = new ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host.app).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        falls.add(intent);
                    }
                }, new android.content.IntentFilter(MotionDetectService.Companion.getACTION_NEW_FALL_DETECTED()));

        // held in the hand, then shaken: no fall
        accelerate(0, 9.81f, 0, 5);
        accelerate(6, 14, 3, 5);
        accelerate(0, 9.81f, 0, 1);
        assertTrue(falls.isEmpty());
        // dropped: near-weightless readings for 100 ms, then the impact
        accelerate(0.1f, 0, 0.4f, 5);
        accelerate(2, 25, 4, 1);
        assertEquals(1, falls.size());
        List<FreeFallReading> kept = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
            Thread.sleep(300);
            return AccelerometerDatabase.getInstance(host.app).freeFallReadingDao().getLatestReadings().blockingGet();
        }).get();
        assertEquals(1, kept.size());
        assertEquals(Long.valueOf(100), kept.get(0).getDuration());

        fragment.findPreference("pref_key_fall_detection").performClick();
        host.run();
        assertFalse("switching off stops the detector", detecting());
    }

    // ------------------------------------------------------------------------------------ steps

    /** An iBeacon advert: flags, Apple manufacturer data, type 02 15, UUID E2C56DB5-DFFB-..., major, minor, power. */
    private static final byte[] IBEACON = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
            (byte) 0xE2, (byte) 0xC5, 0x6D, (byte) 0xB5, (byte) 0xDF, (byte) 0xFB, 0x48, (byte) 0xD2,
            (byte) 0xB0, 0x60, (byte) 0xD0, (byte) 0xF5, (byte) 0xA7, 0x10, (byte) 0x96, (byte) 0xE0,
            0x00, 0x01, 0x00, 0x02, (byte) 0xC5};
    private static final int ScanSettings_CALLBACK = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;

    private JsonObject member(String username) {
        for (JsonElement m : host.server.data().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("username").getAsString().equals(username)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Maria signs in, and opens the app again: with the PIN, the home screen starts the SOS module. */
    private Activity homeWithSos() throws Exception {
        signInToHome("maria.rivera", "Maria2026", "Canela");
        return reopen();
    }

    /** The app opened again in a new process; the PIN unlocks the home screen. */
    private Activity reopen() throws Exception {
        leaveBehind(true);
        restartProcess();
        host.launch();
        leaveBehind(false);
        Activity home = enterPin("1234");
        leaveBehind(false);
        return home;
    }

    /** Android pauses and stops what the user left behind (and destroys all when the process ends). */
    private void leaveBehind(boolean all) {
        for (ActivityController<? extends Activity> c : host.activities) {
            Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (c.get() != host.current || all) {
                if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                    c.pause();
                }
                if (state.isAtLeast(Lifecycle.State.STARTED)) {
                    c.stop();
                }
                if (all && state != Lifecycle.State.DESTROYED) {
                    c.destroy();
                }
            }
        }
        if (all) {
            host.activities.clear();
        }
    }

    /** Settings, as the profile menu opens it. */
    private Activity settings() throws Exception {
        Activity settings = host.start(new Intent(host.app, SettingsActivity.class));
        leaveBehind(false);
        return settings;
    }

    private boolean sosCategoryShown() throws Exception {
        Activity settings = settings();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0);
        boolean shown = fragment.findPreference("mmm_alerta_key").isVisible();
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        host.activities.remove(host.activities.size() - 1);
        return shown;
    }

    /** Lets time pass on the device while the network answers. */
    private void pass(long millis) throws Exception {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(15);
        }
        host.run();
    }

    /** Holds the SOS button down; the countdown redraws every millisecond, its frames must not move the clock. */
    private void holdSos(View button, long millis) throws Exception {
        ShadowChoreographer.setPaused(true);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pass(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowChoreographer.setPaused(false);
    }

    /** The GPS gets a fix (each context has its own LocationManager in Robolectric: all get it). */
    private void locate(double latitude, double longitude) {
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
        for (Context context : contexts) {
            LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setLocationEnabled(true);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).simulateLocation(here);
        }
    }

    /** The microphone or the camera fills the recorder's file. */
    private void record(String prefix, int bytes) throws Exception {
        for (File file : host.app.getCacheDir().listFiles()) {
            if (file.getName().startsWith(prefix)) {
                Files.write(file.toPath(), new byte[bytes]);
            }
        }
    }

    /** The window system creates the surfaces of the views added to it. */
    private void createSurfaces() {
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
    private boolean detecting() {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        return host.services.containsKey(MotionDetectService.class)
                && shadowOf(sensors).hasListener((MotionDetectService) host.services.get(MotionDetectService.class).get());
    }

    /** The accelerometer reports the same reading a number of times, 20 ms apart. */
    private long sensorTime = 1_000_000_000L;

    private void accelerate(float x, float y, float z, int times) {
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
    private Dialog waitForDialog(int viewId, long millis) throws Exception {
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
