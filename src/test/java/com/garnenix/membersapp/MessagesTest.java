package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenix.membersapp.calendarActivities.EventsActivity;
import com.garnenix.membersapp.messageActivities.MessageDetailActivity;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.servicesActivities.PreauthorizationActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.PreventiveCareActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's inbox, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    @Test
    public void memberPagesReadsAndDeletesHerMessages() throws Exception {
        JsonArray stored = member("maria.rivera").getAsJsonArray("messages");
        for (int i = 7; i <= 35; i++) {
            stored.add(message(i, "Aviso " + i, 0, true));
        }
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        View entry = menuEntry(home, home.getString(R.string.home_button_messages));
        assertEquals("2", ((TextView) entry.findViewById(R.id.badgeMessageText)).getText().toString());

        Activity list = tap(entry);
        ListView rows = list.findViewById(R.id.messagesList);
        assertEquals(30, rows.getCount());
        assertEquals(list.getString(R.string.messages_unread_messages, 2), subtitle(list));
        // the next page comes when the list is scrolled to its end
        scrollToEnd(rows);
        assertEquals(35, rows.getCount());
        assertEquals("Aviso 35", title(rows, 34));

        Activity detail = tapItem(rows, 0);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        assertTrue(((TextView) detail.findViewById(R.id.user_message_body)).getText().toString().startsWith("Bienvenida al programa"));
        assertTrue(stored("MSG-1-A").get("isRead").getAsBoolean());
        assertSame(list, back());
        assertEquals(list.getString(R.string.messages_unread_messages, 1), subtitle(list));

        // delete from the detail: back to the same list, without it
        tapItem(rows, 1);
        tap(host.current.findViewById(R.id.btn_remove_message));
        assertSame(list, answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertNull(stored("MSG-2-B"));
        assertEquals(34, rows.getCount());

        // delete the unread "Cuidado preventivo" in edit mode
        tap(list.findViewById(R.id.profile_ab_action));
        assertEquals("Cuidado preventivo", title(rows, 1));
        tapItem(rows, 1);
        assertSame(list, answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertNull(stored("MSG-3-C"));
        assertEquals(33, rows.getCount());
        assertEquals(list.getString(R.string.messages_unread_messages, 0), subtitle(list));
        tap(list.findViewById(R.id.profile_ab_action));
        // the counter stays right after another message is read
        tapItem(rows, 1);
        back();
        assertEquals(list.getString(R.string.messages_unread_messages, 0), subtitle(list));

        home = back();
        assertEquals(HomeActivity.class, home.getClass());
        entry = menuEntry(home, home.getString(R.string.home_button_messages));
        assertEquals(View.GONE, entry.findViewById(R.id.badgeMessageText).getVisibility());
    }

    /** Each type's action button opens its screen with the record that the message names. */
    @Test
    public void actionButtonStartsTheScreenOfItsType() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity list = tap(menuEntry(home, home.getString(R.string.home_button_messages)));
        ListView rows = list.findViewById(R.id.messagesList);

        // pre-authorization: the member's own list
        Activity preAuth = tap(tapItem(rows, 3).findViewById(R.id.btn_user_message_action_go));
        assertEquals(PreauthorizationActivity.class, preAuth.getClass());
        assertEquals(2, ((ExpandableListView) preAuth.findViewById(R.id.preAuthListView)).getExpandableListAdapter().getGroupCount());
        backTo(list);
        // lab result: the message's sample with its tests
        Activity sample = tap(tapItem(rows, 5).findViewById(R.id.btn_user_message_action_go));
        assertEquals(LabResultDetailActivity.class, sample.getClass());
        assertEquals("Panel metabólico completo (80053)", text(sample, R.id.lab_result_name));
        assertEquals(2, ((ListView) sample.findViewById(R.id.labResultsListView)).getCount());
        backTo(list);
        // preventive care: her pending and completed measures
        Activity care = tap(tapItem(rows, 2).findViewById(R.id.btn_user_message_action_go));
        assertEquals(PreventiveCareActivity.class, care.getClass());
        assertEquals(1, ((ExpandableListView) care.findViewById(R.id.list_preventive_care)).getExpandableListAdapter().getGroupCount());
        assertEquals(1, ((ExpandableListView) care.findViewById(R.id.list_completed_care)).getExpandableListAdapter().getGroupCount());
        backTo(list);
        // calendar: the events of the month
        Activity events = tap(tapItem(rows, 1).findViewById(R.id.btn_user_message_action_go));
        assertEquals(EventsActivity.class, events.getClass());
        assertTrue(host.server.requests.contains("POST /api/events/list"));
        backTo(list);
        // encounter rating: the rating dialog of the message's encounter
        Activity detail = tap(tapItem(rows, 4).findViewById(R.id.btn_user_message_action_go));
        View rating = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("RateEncounterDialogFragment")).getView();
        assertEquals("Dr. Luis Ortiz", text(rating, R.id.tv_physician_name));
        assertEquals(View.VISIBLE, rating.findViewById(R.id.save).getVisibility());
        // leaving before the encounter arrives closes the message quietly
        backTo(list);
        tapItem(rows, 4).findViewById(R.id.btn_user_message_action_go).performClick();
        assertEquals(list, back());
    }

    /** The inbox opened with no session (a notification's tap): sign-in first, no messages asked. */
    @Test
    public void inboxWithNoSessionGoesToSignIn() throws Exception {
        Intent notification = new Intent(host.app, MessagesListActivity.class);
        notification.putExtra("notificationTypeId", 3);
        host.start(notification);
        assertEquals(LoginActivity.class, step().getClass());
        assertFalse(host.server.requests.contains("POST /api/messages/list"));
    }

    /** Maria's message with this protected id as the server keeps it, or null. */
    private JsonObject stored(String protectedId) {
        for (JsonElement message : member("maria.rivera").getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("protectedId").getAsString().equals(protectedId)) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject message(int id, String subject, int type, boolean read) {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", id);
        message.addProperty("protectedId", "MSG-" + id);
        message.addProperty("subject", subject);
        message.addProperty("body", subject + ".");
        message.addProperty("createdDate", "2026-09-01T08:00:00");
        message.addProperty("notificationTypeId", type);
        message.addProperty("isRead", read);
        return message;
    }

    private static String subtitle(Activity list) {
        return ((TextView) list.findViewById(R.id.activity_subtitle)).getText().toString();
    }

    private static String title(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.user_message_title)).getText().toString();
    }

    /** The user scrolls the list to its last row and lets it settle. */
    private void scrollToEnd(ListView rows) throws Exception {
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(rows);
        listener.onScroll(rows, rows.getCount() - 5, 5, rows.getCount());
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        step();
    }
}
