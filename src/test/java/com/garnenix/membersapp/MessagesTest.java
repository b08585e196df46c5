package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenix.membersapp.calendarActivities.EventsActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.messageActivities.MessageDetailActivity;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.PreventiveCareActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J40: the member's inbox, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    @Test
    public void memberPagesReadsAndDeletesHerMessages() throws Exception {
        JsonArray stored = member("maria.rivera").getAsJsonArray("messages");
        for (int i = 4; i <= 35; i++) {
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

    /**
     * Each type's action button: the calendar's full path, and for the other areas the screen or
     * request that the button starts, with the message's reference.
     */
    @Test
    public void actionButtonStartsTheScreenOfItsType() throws Exception {
        JsonArray stored = member("maria.rivera").getAsJsonArray("messages");
        for (int type : new int[]{1, 20, 18}) {
            JsonObject message = message(40 + type, "Tipo " + type, type, true);
            message.addProperty("referenceId", "REF-" + type);
            stored.add(message);
        }
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity list = tap(menuEntry(home, home.getString(R.string.home_button_messages)));
        ListView rows = list.findViewById(R.id.messagesList);

        // pre-authorization: the member's own list is asked of the service
        tapItem(rows, 3).findViewById(R.id.btn_user_message_action_go).performClick();
        Intent service = shadowOf(host.app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(MMMIntentService.class.getName())) {
            service = shadowOf(host.app).getNextStartedService();
        }
        assertEquals("GET_PRE_AUTH", service.getAction());
        assertEquals("B-1001-X7", service.getStringExtra("com.garnenix.membersapp.common.paramBenId"));
        back();
        // lab result: its screen, for the message's sample
        tapItem(rows, 4).findViewById(R.id.btn_user_message_action_go).performClick();
        Intent screen = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LabResultDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("REF-20", screen.getStringExtra("sampleID"));
        back();
        // preventive care: its screen
        tapItem(rows, 2).findViewById(R.id.btn_user_message_action_go).performClick();
        assertEquals(PreventiveCareActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        back();
        // calendar: the events of the month
        Activity events = tap(tapItem(rows, 1).findViewById(R.id.btn_user_message_action_go));
        assertEquals(EventsActivity.class, events.getClass());
        assertTrue(host.server.requests.contains("POST /api/events/list"));
        back();
        back();
        // encounter rating: the encounter of the message's reference is asked for
        tap(tapItem(rows, 5).findViewById(R.id.btn_user_message_action_go));
        assertTrue(host.server.requests.contains("GET /api/health/beneficiary/encounters/REF-18"));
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
