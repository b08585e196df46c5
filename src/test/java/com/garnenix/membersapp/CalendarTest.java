package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnenix.membersapp.calendarActivities.AddEventActivity;
import com.garnenix.membersapp.calendarActivities.EventsActivity;
import com.garnenix.membersapp.calendarActivities.ViewEventActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The member's calendar, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends AppTest {

    @Test
    public void memberEditsDeletesAndAddsHerEvents() throws Exception {
        JsonArray stored = member("maria.rivera").getAsJsonArray("calendarEvents");
        JsonObject appointment = new JsonObject();
        appointment.addProperty("userCalendarEventId", 1);
        appointment.addProperty("userCalendarEventProtectedId", "UE-1");
        appointment.addProperty("title", "Cita con el Dr. Ortiz");
        appointment.addProperty("description", "Chequeo anual");
        appointment.addProperty("location", "Centro Médico");
        appointment.addProperty("startDate", new SimpleDateFormat("yyyy-MM-dd'T'23:59:00", Locale.US).format(new Date()));
        stored.add(appointment);
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");

        Activity events = tap(menuEntry(home, home.getString(R.string.home_button_calendar)));
        assertEquals(EventsActivity.class, events.getClass());
        ListView ofTheDay = events.findViewById(R.id.events_for_current_date);
        assertEquals("Cita con el Dr. Ortiz", eventTitle(ofTheDay, 1));
        // the day's header row holds no event and opens nothing
        assertEquals(events, tapItem(ofTheDay, 0));

        Activity view = tapItem(ofTheDay, 1);
        assertEquals(ViewEventActivity.class, view.getClass());
        assertEquals("Centro Médico", text(view, R.id.event_place));
        Activity form = tap(view.findViewById(R.id.profile_ab_action));
        assertEquals("11", text(form, R.id.event_star_date_hour));
        ((EditText) form.findViewById(R.id.event_edit_title)).setText("Cita anual con el Dr. Ortiz");
        assertEquals(view, tap(form.findViewById(R.id.event_add_button)));
        assertEquals("Cita anual con el Dr. Ortiz", text(view, R.id.event_title));
        assertEquals("Cita anual con el Dr. Ortiz", stored.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(events, back());
        String day = new SimpleDateFormat("MM.dd.yyyy", Locale.US).format(new Date());
        assertTrue(byDay(events).startsWith(day + ": Cita anual con el Dr. Ortiz|"));
        view = tapItem(ofTheDay, 1);

        tap(view.findViewById(R.id.btn_remove_event));
        events = answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(EventsActivity.class, events.getClass());
        assertEquals(0, stored.size());
        assertEquals(1, ((ListView) events.findViewById(R.id.events_for_current_date)).getCount());

        // new events, kept by the server and shown in their month: today's, then one next month
        Calendar today = Calendar.getInstance();
        form = tap(events.findViewById(R.id.profile_ab_action));
        assertEquals(AddEventActivity.class, form.getClass());
        fill(form, "Caminata", today, today.get(Calendar.DAY_OF_MONTH), "11:58", "", true);
        assertEquals(events, tap(form.findViewById(R.id.event_add_button)));
        assertEquals("Caminata", stored.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("Caminata", eventTitle((ListView) events.findViewById(R.id.events_for_current_date), 1));
        assertEquals(1, ((ListView) events.findViewById(R.id.list_events_by_day)).getCount());
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        form = tap(events.findViewById(R.id.profile_ab_action));
        fill(form, "Vacuna de influenza", next, 10, "10:30", "11:30", false);
        assertEquals(events, tap(form.findViewById(R.id.event_add_button)));
        assertEquals(2, stored.size());
        String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(next.getTime());
        assertEquals(month + "10T10:30:00", stored.get(1).getAsJsonObject().get("startDate").getAsString());
        assertEquals(month + "10T11:30:00", stored.get(1).getAsJsonObject().get("endDate").getAsString());
        tap(events.findViewById(R.id.calendar_next_button));
        pressDay(events, next, 10);
        assertEquals("Vacuna de influenza", eventTitle((ListView) events.findViewById(R.id.events_for_current_date), 1));

        // moved to the month after: it leaves its old day, and the List tab shows it once, on its new day
        view = tapItem((ListView) events.findViewById(R.id.events_for_current_date), 1);
        form = tap(view.findViewById(R.id.profile_ab_action));
        Calendar later = (Calendar) next.clone();
        later.set(Calendar.DAY_OF_MONTH, 10);
        later.add(Calendar.MONTH, 1);
        fill(form, "Vacuna de influenza", later, 10, "10:30", "11:30", false);
        assertEquals(view, tap(form.findViewById(R.id.event_add_button)));
        assertEquals(events, back());
        assertEquals(1, ((ListView) events.findViewById(R.id.events_for_current_date)).getCount());
        String list = byDay(events);
        assertTrue(list.contains(new SimpleDateFormat("MM.dd.yyyy", Locale.US).format(later.getTime()) + ": Vacuna de influenza|"));
        assertEquals(list.indexOf("Vacuna"), list.lastIndexOf("Vacuna"));
        tap(events.findViewById(R.id.calendar_next_button));
        pressDay(events, later, 10);
        assertEquals("Vacuna de influenza", eventTitle((ListView) events.findViewById(R.id.events_for_current_date), 1));
    }

    /** The List tab: each day ("MM.dd.yyyy") with the titles of its events. */
    private static String byDay(Activity events) {
        ListView days = events.findViewById(R.id.list_events_by_day);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < days.getCount(); i++) {
            android.view.View day = days.getAdapter().getView(i, null, days);
            android.widget.Adapter details = ((ListView) day.findViewById(R.id.list_item_details)).getAdapter();
            shown.append(text(day, R.id.event_title_day)).append(":");
            for (int j = 0; j < details.getCount(); j++) {
                shown.append(" ").append(((com.garnenix.membersapp.common.Event) details.getItem(j)).getTitle());
            }
            shown.append("|");
        }
        return shown.toString();
    }

    /**
     * The form refuses a day its month lacks and an end before the start, and sends nothing; the
     * calendar moves a month at a time, also from a month's last days.
     */
    @Test
    public void formRefusesWrongDatesAndMonthsFollowEachOther() throws Exception {
        Activity home = signInToHome("maria.rivera", "Maria2026", "Canela");
        Activity events = tap(menuEntry(home, home.getString(R.string.home_button_calendar)));
        Activity form = tap(events.findViewById(R.id.profile_ab_action));
        Calendar february = Calendar.getInstance();
        february.set(february.get(Calendar.YEAR) + 1, Calendar.FEBRUARY, 1);
        fill(form, "Charla", february, 31, "10:00", "", false);
        tap(form.findViewById(R.id.event_add_button));
        assertNotNull(((EditText) form.findViewById(R.id.event_star_date_day)).getError());

        fill(form, "Charla", february, 28, "10:00", "9:00", false);
        tap(form.findViewById(R.id.event_add_button));
        assertEquals(form.getString(R.string.error_end_date_minor_than_start),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(host.server.posted.get("/api/events/add"));
        assertFalse(host.server.requests.contains("POST /api/events/add"));
        assertEquals(events, back());

        Calendar shown = Calendar.getInstance();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            tap(events.findViewById(R.id.calendar_next_button));
            shown.add(Calendar.MONTH, 1);
            assertShows(events, shown);
        }
        for (int i = 0; i < 12; i++) {
            tap(events.findViewById(R.id.calendar_prev_button));
            shown.add(Calendar.MONTH, -1);
            assertShows(events, shown);
        }
    }

    /** Fills the event form: a title, and a start and an end ("h:mm", or "" for none) on one day. */
    private static void fill(Activity form, String title, Calendar month, int day, String start, String end, boolean pm) {
        String[] date = {String.valueOf(month.get(Calendar.MONTH) + 1), String.valueOf(day), String.valueOf(month.get(Calendar.YEAR))};
        String[] from = start.split(":");
        String[] to = end.isEmpty() ? new String[]{"", ""} : end.split(":");
        set(form, R.id.event_edit_title, title);
        set(form, R.id.event_star_date_month, date[0]);
        set(form, R.id.event_star_date_day, date[1]);
        set(form, R.id.event_star_date_year, date[2]);
        set(form, R.id.event_star_date_hour, from[0]);
        set(form, R.id.event_star_date_minute, from[1]);
        set(form, R.id.event_end_date_month, end.isEmpty() ? "" : date[0]);
        set(form, R.id.event_end_date_day, end.isEmpty() ? "" : date[1]);
        set(form, R.id.event_end_date_year, end.isEmpty() ? "" : date[2]);
        set(form, R.id.event_end_date_hour, to[0]);
        set(form, R.id.event_end_date_minute, to[1]);
        ((Spinner) form.findViewById(R.id.event_start_date_am)).setSelection(pm ? 1 : 0);
        ((Spinner) form.findViewById(R.id.event_end_date_am)).setSelection(pm ? 1 : 0);
    }

    private static void set(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String eventTitle(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.event_title)).getText().toString();
    }

    /** The user presses a day of the month shown. */
    private void pressDay(Activity events, Calendar month, int day) throws Exception {
        GridView grid = events.findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            Calendar date = Calendar.getInstance();
            date.setTime((Date) grid.getItemAtPosition(i));
            if (date.get(Calendar.DAY_OF_MONTH) == day && date.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                tapItem(grid, i);
                return;
            }
        }
    }

    private static void assertShows(Activity events, Calendar month) {
        String name = new SimpleDateFormat("MMM", Locale.forLanguageTag(Locale.getDefault().getLanguage())).format(month.getTime());
        assertEquals(name.toUpperCase() + " " + month.get(Calendar.YEAR),
                text(events, R.id.calendar_date_month_display) + " " + text(events, R.id.calendar_date_year_display));
    }
}
