package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.garnenix.membersapp.Benefits.BenefitsRequestsHistoryDetailActivity;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A push shows a notification whose tap opens the record it names; the device's token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The app's messaging service as Firebase keeps it while the process lives. */
    private MMMFirebaseMessagingService firebase;

    @Test
    public void signedInATapOpensTheRecordOfItsType() throws Exception {
        signInToHome("maria.rivera", "Maria2026", "Canela");
        // 18: her PCP visit, to rate
        Activity visit = open(push("18", "9001", "Califique su visita"));
        assertEquals(EncounterDetailActivity.class, visit.getClass());
        DialogFragment rating = (DialogFragment) visit.getFragmentManager().findFragmentByTag("RateEncounterDialogFragment");
        assertEquals("Dr. Luis Ortiz", text(rating.getView(), R.id.tv_physician_name));
        // the same tap, its screen closed before the visit arrives: the app stays quietly where it was
        ActivityController<EncounterDetailActivity> closed = Robolectric.buildActivity(EncounterDetailActivity.class, visit.getIntent()).create();
        closed.get().finish();
        closed.destroy();
        assertEquals(visit, host.run());
        // 20: her lab sample with its tests
        Activity sample = open(push("20", "7731", "Resultados de laboratorio"));
        assertEquals("Panel metabólico completo (80053)", text(sample, R.id.lab_result_name));
        // 29: her "A Tu Mesa" order
        Activity order = open(push("29", "ATM-2026-0001", "Su orden va en camino"));
        assertEquals("ATM-2026-0001", text(order, R.id.orderNumDetailtextView43));
        // 3: her inbox
        Activity inbox = open(push("3", null, "Mensaje nuevo"));
        assertEquals(MessagesListActivity.class, inbox.getClass());
        assertEquals(6, ((ListView) inbox.findViewById(R.id.messagesList)).getCount());
    }

    @Test
    public void signedOutATapGoesThroughTheStartAndThePinToTheRecord() throws Exception {
        signInToHome("maria.rivera", "Maria2026", "Canela");
        // the process ends; the push comes to a new one, with no screen
        leaveBehind(true);
        restartProcess();
        firebase = null;
        Activity locked = open(push("36", "6401", "Su grúa va en camino"));
        assertEquals(HomeActivity.class, locked.getClass());
        assertNotNull(pinDialog());
        Activity service = enterPin("1234");
        assertEquals(BenefitsRequestsHistoryDetailActivity.class, service.getClass());
        assertEquals("6401", text(service, R.id.tv_number_description));
        assertEquals("Remolque al taller", text(service, R.id.tv_service_description));
    }

    @Test
    public void afterLogOutATapGoesThroughSignInAndTheQuestionToTheRecord() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        home.findViewById(R.id.logoutTopLeftBtn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        leaveBehind(true);
        restartProcess();
        firebase = null;
        Activity login = open(push("29", "ATM-2026-0001", "Su orden va en camino"));
        assertEquals(LoginActivity.class, login.getClass());
        answer(signIn(login, "maria.rivera", "Maria2026"), "Canela");
        enterPin("1234");
        Activity order = enterPin("1234");
        assertEquals("ATM-2026-0001", text(order, R.id.orderNumDetailtextView43));
    }

    @Test
    public void theTokenIsRegisteredForTheSignedInMemberAndOtherPushesAsTheCodeSays() throws Exception {
        // Firebase's first token comes before anyone signs in: it stays on the phone
        firebase().onNewToken("token-1");
        host.run();
        assertNull(member("maria.rivera").get("device"));
        // the sign-in registers it; a new one is registered at once
        signInToHome("maria.rivera", "Maria2026", "Canela");
        assertEquals("token-1", member("maria.rivera").getAsJsonObject("device").get("PushToken").getAsString());
        firebase().onNewToken("token-2");
        host.run();
        assertEquals("token-2", member("maria.rivera").getAsJsonObject("device").get("PushToken").getAsString());

        // a type the app does not know opens the app's start, which goes on home
        assertEquals(HomeActivity.class, open(push("99", "1", "Aviso del plan")).getClass());
        // a type that is no number drops the message
        assertThrows(NumberFormatException.class, () -> firebase().onMessageReceived(message("lab", "7731", "Sin tipo")));
        assertNull(shown("Sin tipo"));
        // with push notifications turned off nothing is shown
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("pref_key_push_notifications", false).commit();
        assertNull(push("20", "7731", "Apagadas"));
    }

    private MMMFirebaseMessagingService firebase() {
        if (firebase == null) {
            firebase = Robolectric.buildService(MMMFirebaseMessagingService.class).create().get();
        }
        return firebase;
    }

    /** A push as Firebase hands it on: a notification payload and the data the server sends. */
    private static RemoteMessage message(String type, String referenceId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", title + ".");
        bundle.putString("notificationTypeId", type);
        if (referenceId != null) {
            bundle.putString("referenceId", referenceId);
        }
        bundle.putString("title", title);
        bundle.putString("body", title + ".");
        return new RemoteMessage(bundle);
    }

    /** Firebase delivers a push; returns the notification shown for it, or null. */
    private Notification push(String type, String referenceId, String title) throws Exception {
        firebase().onMessageReceived(message(type, referenceId, title));
        host.run();
        return shown(title);
    }

    private Notification shown(String title) {
        for (Notification notification : shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        return null;
    }

    /** The user taps the notification; returns the screen the app reaches. */
    private Activity open(Notification notification) throws Exception {
        notification.contentIntent.send();
        return host.run();
    }
}
