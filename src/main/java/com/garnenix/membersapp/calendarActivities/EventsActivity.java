/*
 * Shows a month calendar grid with the selected day's events, plus a second tab that lists events
 * by day, all read from the EventsManager singleton. When the user pages to a month whose events
 * EventsManager doesn't hold yet, the handler shows a spinner, records the direction in
 * goToNextMonth or goToPreviousMonth, and starts MMMIntentService. The eventsReceiver, registered
 * only between onResume and onPause, dismisses the spinner and on success makes the pending move,
 * or redraws through showEvents when no move is pending. Tapping a day or a listed event stores it
 * in EventsManager, and the event list opens ViewEventActivity, which reads the selection back
 * from there.
 */
package com.garnenix.membersapp.calendarActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.MMMCalendarView;
import com.garnenix.membersapp.managers.EventsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This will show a calendar with the events
 * for the current month and the current day.
 * Events of another month are fetched when the user moves to it
 * and they aren't loaded yet.
 */
public class EventsActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Calendar grid; onResume looks it up again from the same view id, so it's set before
     * showEvents uses it.
     */
    MMMCalendarView cv;
    /**
     * Replaced by a new dialog on each OnProgressShow and null until the first one, so dismissing
     * before any show would throw a NullPointerException.
     */
    ProgressDialog progress;
    ListView eventsForCurrentDay;
    ListView eventsByDay;
    /**
     * Pending month move for the receiver; each request sets one flag and clears the other, so at
     * most one is true at a time.
     */
    Boolean goToNextMonth = false;
    Boolean goToPreviousMonth = false;

    /**
     * Builds a new indeterminate dialog each call, whose message carries the activity's tf
     * typeface through a span covering the whole string.
     */
    @Override
    public void OnProgressShow(){
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String loading = getString(R.string.checking_data);
        SpannableStringBuilder SBuilder = new SpannableStringBuilder(loading);
        SBuilder.setSpan( new CustomTypefaceSpan("", tf), 0, loading.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SBuilder);
        progress.setIndeterminate(true);
        progress.show();
    }

    /**
     * Dismisses only the dialog created by the latest OnProgressShow.
     */
    @Override
    public void OnProgressDismiss(){
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        // Swaps the default title for a custom layout, whose title gets the tf typeface and whose
        // action view becomes the add-event button.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.events_activity, tf);
        setEditInfoAction(getSupportActionBar().getCustomView());

        eventsForCurrentDay = (ListView) findViewById(R.id.events_for_current_date);
        // The header counts as position 0 of the list, and getItemAtPosition returns its data
        // object, which is null here, so the click listener below ignores taps on it.
        View headerView = getLayoutInflater().inflate(R.layout.events_list_header, null);
        eventsForCurrentDay.addHeaderView(headerView);

        Resources res = getResources();
        TabHost tabs = (TabHost) findViewById(R.id.tabhost);
        tabs.setup();

        // The tags and indicators are localized strings; tab1 holds the grid and tab2 holds the
        // list by day.
        TabHost.TabSpec spec = tabs.newTabSpec(getString(R.string.calendar_activity_subtitle));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.calendar_activity_subtitle));
        tabs.addTab(spec);

        TabHost.TabSpec spec2 = tabs.newTabSpec(getString(R.string.calendar_activity_list));
        spec2.setContent(R.id.tab2);
        spec2.setIndicator(getString(R.string.calendar_activity_list));
        tabs.addTab(spec2);

        tabs.setCurrentTab(0);


        TabWidget tabWidget = tabs.getTabWidget();
        // Restyles each tab indicator, one child of the TabWidget per added tab.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);
            v.setBackgroundResource(R.drawable.tab_bar_background);
        }


        /* Grid View  ---------------------------------------- */
        Set<Date> events = new HashSet<>();
        events.add(new Date());

        cv = (MMMCalendarView) findViewById(R.id.calendar_view);
        // Draws the grid from EventsManager's current state before any handler is attached.
        cv.updateCalendar();

        // assign event handler
        cv.setEventHandler(new MMMCalendarView.EventHandler() {
            @Override
            public void onDayPress(Date date) {
                // Stores the tapped day as selected in EventsManager, then redraws the grid so it
                // reflects the new selection.
                EventsManager.getInstance().setSelectedDate(date);
                cv.updateCalendar();
            }

            /**
             * Get the next month events. If they aren't in the EventsManager yet
             * they are requested first, otherwise the calendar moves right away.
             * @param currentDate
             */
            @Override
            public void getNextMonth(Calendar currentDate ) {

                DateFormat df = SimpleDateFormat.getDateInstance();
                // Works on a copy so the caller's calendar isn't changed; add clamps the day, so
                // 31 January plus one month gives the last day of February.
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.setTime(currentDate.getTime());
                nextMonth.add(Calendar.MONTH, 1);

                // The two edge strings are sent as the range of the request for the new month.
                String[] dates = Helper.getMonthEdge(nextMonth.getTime());


                // Null means the month isn't loaded, so the move waits for the service broadcast,
                // and the flag tells the receiver which way to go.
                if(EventsManager.getInstance().getEventsForMonth(nextMonth) == null){
                    OnProgressShow();
                    goToNextMonth = true;
                    goToPreviousMonth = false;
                    MMMIntentService.startActionGetEventsList(getApplicationContext(), dates[0] , dates[1] );
                }
                else{
                    // Month already held, so the grid moves with no request and no spinner.
                    cv.moveToNextMonth();
                }

            }

            /**
             * Get events for previous month.
             * @param currentDate
             */
            @Override
            public void getPreviousMonth( Calendar currentDate ) {
                DateFormat df = SimpleDateFormat.getDateInstance();
                Calendar previousMonth = Calendar.getInstance();
                previousMonth.setTime(currentDate.getTime());
                // Clamped like the forward case, so 31 March minus one month gives the last day of
                // February.
                previousMonth.add(Calendar.MONTH, -1);

                String[] dates = Helper.getMonthEdge(previousMonth.getTime());

                // Same check as the forward case, with the backward flag set instead.
                if(EventsManager.getInstance().getEventsForMonth(previousMonth) == null){
                    OnProgressShow();
                    goToNextMonth = false;
                    goToPreviousMonth = true;
                    MMMIntentService.startActionGetEventsList(getApplicationContext(), dates[0] , dates[1] );
                }
                else{
                    cv.moveToPreviousMonth();
                }
            }

            @Override
            public void onDayLongPress(Date date) {
            }
        });
        /* End Grid View Events  ---------------------------------------- */


        /* Set up the list for events on the current date. */
        EventsManager.getInstance().setEventsAdapter(getApplicationContext());
        // The adapter is configured in EventsManager with the application context and then
        // attached, so its contents come from the manager rather than from this activity.
        eventsForCurrentDay.setAdapter(EventsManager.getInstance().getEventsAdapter());
        eventsForCurrentDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null for the header row, which then opens nothing.
                Event currentItem = (Event) eventsForCurrentDay.getItemAtPosition(position);
                if (currentItem == null) {
                    return;
                }
                // ViewEventActivity gets the event from EventsManager, not from intent extras, so
                // it must be stored before startActivity.
                EventsManager.getInstance().setSelectedEvent(currentItem);
                Intent intent = new Intent(getApplicationContext(), ViewEventActivity.class);
                startActivity(intent);
            }
        });


        /* Set up the My List Tab ------------------------------- */

        EventsManager.getInstance().setSelectedDate(new Date());
        // Today has just been made the selected date, so the list by day is built for the screen's
        // first display around today.
        eventsByDay = (ListView) findViewById(R.id.list_events_by_day);
        EventsManager.getInstance().setEventsByDayAdapter();
        eventsByDay.setAdapter(EventsManager.getInstance().getEventsByDayAdapter());

        // Logs one analytics event for each of the two tabs on every create.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Calendar.Main, Constants.GoogleAnalytics.EventGroups.Calendar);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Calendar.ListView, Constants.GoogleAnalytics.EventGroups.Calendar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only while resumed; a broadcast sent while another screen is in front is not
        // received here, and any pending flag stays set until a later broadcast arrives.
        registerReceiver(eventsReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.eventsList"));

        cv = (MMMCalendarView) findViewById(R.id.calendar_view);
        // Redraws on every return, for example after AddEventActivity or after an event is
        // removed.
        showEvents();
    }

    /**
     * Shows EventsManager's current events: the selected day's list, the month grid and the list
     * by day.
     */
    private void showEvents() {
        // Passes the current selection back in, so EventsManager reapplies it against whatever
        // events it now holds.
        EventsManager.getInstance().setSelectedDate(EventsManager.getInstance().getSelectedDate());
        cv.updateCalendar();
        // Rebuilds the list-by-day adapter and then attaches the one the manager now returns, so
        // the list doesn't keep an old adapter.
        EventsManager.getInstance().resetAdapterByDay();
        EventsManager.getInstance().setEventsByDayAdapter();
        eventsByDay.setAdapter(EventsManager.getInstance().getEventsByDayAdapter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; an unregistered receiver would throw here.
        unregisterReceiver(eventsReceiver);
    }

    /**
     * Reuses the profile action view as an add button, shown in the tf typeface.
     */
    private void setEditInfoAction(View customView) {
        TextView title = (TextView) customView.findViewById(R.id.profile_ab_action);
        title.setTypeface(tf);
        title.setText(getString(R.string.event_add));

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AddEventActivity opens with no event selected, unlike the edit path in
                // ViewEventActivity, which keeps the event set.
                EventsManager.getInstance().setSelectedEvent(null);
                Intent intent = new Intent(getApplicationContext(), AddEventActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both screens use this action string; here only the month move or the redraw depends on the
     * result.
     */
    private final BroadcastReceiver eventsReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // The swallow covers a broadcast that arrives when this screen never showed a
                    // dialog, such as one caused by a request from another screen, where progress
                    // is still null.
                    OnProgressDismiss();
                } catch(Exception e){}
                int result = bundle.getInt("result");
                // 28 is the service's success result
                if(result == 28) {

                    // The forward flag is checked first, so after a forward request the grid moves
                    // one month ahead and the flag is cleared for the next page.
                    if (goToNextMonth){
                        cv.moveToNextMonth();
                        goToNextMonth = false;
                    } else if (goToPreviousMonth) {
                        cv.moveToPreviousMonth();
                        goToPreviousMonth = false;
                    } else {
                        // The month's events came back with no move (after an event was added,
                        // this screen resumed first): the day list, grid and list by day show them.
                        showEvents();
                    }
                } else {
                    // On failure the grid stays on the current month and both flags are cleared,
                    // so paging again sends a fresh request.
                    goToNextMonth = false;
                    goToPreviousMonth = false;
                }
            }
        }
    };
}
