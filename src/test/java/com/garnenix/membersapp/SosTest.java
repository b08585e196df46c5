package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmelor.accelerometer.database.AccelerometerDatabase;
import com.melmelor.accelerometer.database.entity.FreeFallReading;
import com.melmelor.accelerometer.service.MotionDetectService;
import com.melmelor.bridge.ClientFunctions;
import com.melmelor.database.model.User;
import com.melmelor.services.IBeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SOS module's sign-in, hold-to-SOS alarm, beacon button and fall detection. */
@RunWith(RobolectricTestRunner.class)
public class SosTest extends SosAppTest {

    /** An iBeacon advert: flags, Apple manufacturer data, type 02 15, UUID E2C56DB5-DFFB-..., major, minor, power. */
    private static final byte[] IBEACON = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
            (byte) 0xE2, (byte) 0xC5, 0x6D, (byte) 0xB5, (byte) 0xDF, (byte) 0xFB, 0x48, (byte) 0xD2,
            (byte) 0xB0, 0x60, (byte) 0xD0, (byte) 0xF5, (byte) 0xA7, 0x10, (byte) 0x96, (byte) 0xE0,
            0x00, 0x01, 0x00, 0x02, (byte) 0xC5};
    private static final int ALL_MATCHES = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;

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
        idle(3000);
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
        idle(3000);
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
        scan.onScanResult(ALL_MATCHES, new ScanResult(adapter.getRemoteDevice("D0:11:22:33:44:55"),
                ScanRecord.parseFromBytes(IBEACON), -60, SystemClock.elapsedRealtimeNanos()));
        pass(3000);
        assertNull("an unknown beacon sends nothing", host.server.posted.get(ALARMS));

        scan.onScanResult(ALL_MATCHES, new ScanResult(adapter.getRemoteDevice("C4:7C:8D:6A:11:02"),
                ScanRecord.parseFromBytes(IBEACON), -60, SystemClock.elapsedRealtimeNanos()));
        idle(500);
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
}
