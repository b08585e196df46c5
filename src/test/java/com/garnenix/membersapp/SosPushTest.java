package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmelor.bridge.ClientFunctions;
import com.melmelor.database.model.GGroup;
import com.melmelor.receivers.TimerReceiver;
import com.melmelor.services.AccelerometerService;
import com.melmelor.services.GroupsLocationService;
import com.melmelor.services.HeadphonesService;
import com.melmelor.services.SocketService;
import com.melmelor.services.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The SOS module's push, group location, receivers and smart control, each from its host call. */
@RunWith(RobolectricTestRunner.class)
public class SosPushTest extends SosAppTest {

    private static final String LOCATIONS = "/appservices/webservices/DRS_013_SEND_LOCATION.php";

    @Test
    public void anAcceptedGroupPushLoadsTheGroupsWhoseServicePostsTheLocation() throws Exception {
        homeWithSos();
        openGroupsForAnHour();
        push("type", "groupaccepted", "idGroup", "101");
        assertEquals(host.app.getString(com.melmelor.module.R.string.push_title_7), lastNotificationTitle());
        assertEquals(List.of(101, 102, 103), storedGroups());
        assertTrue(host.services.containsKey(GroupsLocationService.class));
        assertTrue("in the foreground", shadowOf(host.services.get(GroupsLocationService.class).get()).getLastForegroundNotification() != null);

        // the device gets a fix 90 m from home; each 15 s the service posts it to each active group
        locate(18.4660, -66.1050);
        pass(15500);
        Map<Integer, Boolean> inRange = sentInRange();
        assertTrue("fixed group, in its 300 m", inRange.get(101));
        assertFalse("mobile group, 5 km from its admin", inRange.get(102));
        assertTrue("a group the member leads", inRange.get(103));
        assertEquals(18.466, member("maria.rivera").getAsJsonArray("sosLocations").get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);

        // the group ends by push; another the server closes: the device drops both
        push("type", "groupends", "idGroup", "101");
        assertEquals(host.app.getString(com.melmelor.module.R.string.push_message_5, "Casa"), lastNotificationText());
        group(102).addProperty("state", 1);
        pass(15500);
        assertEquals(List.of(103), storedGroups());
        pass(15500);
        // three ticks: all three groups, then the two left (102 refused), then 103 alone
        assertEquals(List.of(101, 102, 102, 103, 103, 103), sentGroups());
    }

    @Test
    public void pushesAboutAGroupThatDoesNotExistNameItByItsIdAndChangeNothing() throws Exception {
        host.launch();
        push("type", "usergroupalarm", "idGroup", "999", "idUser", "jose.colon");
        assertEquals(host.app.getString(com.melmelor.module.R.string.push_message_4, "jose.colon", "999"), lastNotificationText());
        push("type", "groupends", "idGroup", "999");
        assertEquals(host.app.getString(com.melmelor.module.R.string.push_message_5, "999"), lastNotificationText());
        assertEquals(Collections.emptyList(), storedGroups());
        assertFalse(host.services.containsKey(GroupsLocationService.class));
    }

    @Test
    public void bootRestartsTheActiveGroupsServiceAndTheProgrammedMethods() throws Exception {
        homeWithSos();
        openGroupsForAnHour();
        push("type", "groupaccepted", "idGroup", "101");
        // abrupt-blow detection programmed from a second ago for two seconds
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("abruptBlowEnabled", true)
                .putBoolean("abruptBlowProgram", true).putLong("abruptBlowTimeIni", now - 1000)
                .putLong("abruptBlowTimeEnd", now + 2000).commit();

        // the phone restarts
        powerOff();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(host.app.getPackageName()));
        host.run();
        assertTrue(host.services.containsKey(GroupsLocationService.class));
        // each group's start and end, and the method's window, are on the alarm clock
        List<Integer> timers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            timers.add(shadowOf(alarm.operation).getRequestCode());
        }
        assertTrue(timers.containsAll(List.of(1511, 1512, 1521, 1522, 1531, 1532, 5, 6)));

        fireDueAlarms();
        assertTrue("the window opened", host.services.containsKey(AccelerometerService.class));
        Thread.sleep(2100);
        fireDueAlarms();
        assertFalse("the window closed", host.services.containsKey(AccelerometerService.class));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host.app).getBoolean("abruptBlowEnabled", true));
    }

    @Test
    public void bootWithNothingEnabledStartsNothing() throws Exception {
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(host.app.getPackageName()));
        host.run();
        assertTrue(host.services.isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void anOutgoingCallTurnsTheSpeakerOnOnlyWhenTheModuleAskedForIt() throws Exception {
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putInt("spSpeakerEnabled", 1).commit();
        call("7875550102");
        for (int i = 0; i < 100 && !audio.isSpeakerphoneOn(); i++) {
            Thread.sleep(20);
        }
        assertTrue(audio.isSpeakerphoneOn());
        hangUp();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("spSpeakerEnabled", -1));

        audio.setSpeakerphoneOn(false);
        call("7875550102");
        Thread.sleep(200);
        assertFalse(audio.isSpeakerphoneOn());
        hangUp();
    }

    @Test
    public void theHeadphonesTimerRunsTheServiceThatWatchesTheHeadset() throws Exception {
        // the app is on screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(host.app, HomeActivity.class);
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // the member has the headphones method on
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("headphonesEnabled", true).commit();

        host.app.sendBroadcast(new Intent(host.app, TimerReceiver.class).putExtra("extraActivationMethodTimer", 1));
        host.run();
        assertTrue(host.services.containsKey(HeadphonesService.class));
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.run();
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.run();
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());

        host.app.sendBroadcast(new Intent(host.app, TimerReceiver.class).putExtra("extraActivationMethodTimer", 2));
        host.run();
        assertFalse(host.services.containsKey(HeadphonesService.class));
        int toasts = ShadowToast.shownToastCount();
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.run();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void smartControlConnectsThisDeviceToItsMasterUntilTheMasterLeaves() throws Exception {
        host.launch();
        // a push meant for another device stops the service at once
        push("type", "startsmartcontrol", "master", "master-7", "slave", "another-device");
        assertFalse(host.services.containsKey(SocketService.class));

        LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
        WebSocket master = new OkHttpClient().newWebSocket(new Request.Builder().url(host.relay.url() + "?master=master-7").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        heard.add(text);
                    }
                });
        Thread.sleep(300);
        push("type", "startsmartcontrol", "master", "master-7", "slave", DEVICE_ID);
        assertTrue(host.services.containsKey(SocketService.class));
        assertEquals("{\"slave\":\"" + DEVICE_ID + "\",\"state\":\"connected\"}", heard.poll(5, TimeUnit.SECONDS));

        // the master leaves: the device retries for two minutes, then the service stops
        master.close(1000, null);
        pass(60000);
        assertTrue(host.services.containsKey(SocketService.class));
        pass(90000);
        assertFalse(host.services.containsKey(SocketService.class));
    }

    // ------------------------------------------------------------------------------------ steps

    /** Firebase hands a data message to the SOS module's messaging service. */
    private void push(String... keysAndValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("sos@fcm.example").setData(data).build());
        host.run();
    }

    private JsonObject group(int id) {
        for (JsonElement group : host.server.data().getAsJsonArray("sosGroups")) {
            if (group.getAsJsonObject().get("group_id").getAsInt() == id) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    private void openGroupsForAnHour() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement group : host.server.data().getAsJsonArray("sosGroups")) {
            group.getAsJsonObject().addProperty("init", now - 3600);
            group.getAsJsonObject().addProperty("end", now + 3600);
        }
    }

    private List<Integer> storedGroups() {
        List<Integer> ids = new ArrayList<>();
        List<GGroup> groups = ClientFunctions.getDatabaseHelper(host.app).getGroups();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            ids.add(groups.get(i).getIdGGroup());
        }
        Collections.sort(ids);
        return ids;
    }

    private Map<Integer, Boolean> sentInRange() {
        Map<Integer, Boolean> inRange = new HashMap<>();
        for (JsonElement sent : member("maria.rivera").getAsJsonArray("sosLocations")) {
            inRange.put(sent.getAsJsonObject().get("idGroup").getAsInt(), sent.getAsJsonObject().get("userInRange").getAsBoolean());
        }
        return inRange;
    }

    /** The groups the device posted to (refused posts too), sorted. */
    private List<Integer> sentGroups() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement sent : host.server.posted.get(LOCATIONS)) {
            ids.add(sent.getAsJsonObject().get("idGroup").getAsInt());
        }
        Collections.sort(ids);
        return ids;
    }

    private Notification lastNotification() {
        List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification last = null;
        for (Notification notification : shown) {
            // the module's pushes are shown in one group, apart from its services' notifications
            if ("com.drs.SWAYPPY".equals(notification.getGroup()) && !notification.isGroupSummary()
                    && (last == null || notification.when >= last.when)) {
                last = notification;
            }
        }
        return last;
    }

    private String lastNotificationTitle() {
        return String.valueOf(lastNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private String lastNotificationText() {
        return String.valueOf(lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm clock delivers what is due. */
    private void fireDueAlarms() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms().fireAlarm(alarm);
            }
        }
        host.run();
    }

    /** The process ends with the phone: its screens and services go. */
    private void powerOff() {
        leaveBehind(true);
        for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> running : host.services.values()) {
            running.destroy();
        }
        host.services.clear();
        restartProcess();
    }

    private void call(String number) throws Exception {
        host.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        host.run();
    }

    private void hangUp() throws Exception {
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        host.run();
    }
}
