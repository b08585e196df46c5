/*
 * Keeps the member's calendar events in memory and feeds them to two list adapters. Events are
 * bucketed by month in a static map keyed as month * 10000 + year, and they are also kept in a set
 * from which the upcoming-events list grouped by day is built. setEventsAdapter must run before
 * setSelectedDate or updateEvent, because both use the month adapter it creates. The by-day
 * adapter is built once and reused until resetAdapterByDay or resetInstance clears it.
 */
package com.garnenix.membersapp.managers;

import android.content.Context;

import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.EventGroup;
import com.garnenix.membersapp.components.EventAdapter;
import com.garnenix.membersapp.components.EventByDayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class EventsManager {
    private static EventsManager instance = null;
    private EventByDayAdapter eventsByDayAdapter;
    /**
     * Holds every added event, with duplicates collapsed by Event's equals and hashCode, and the
     * by-day list is built from this set.
     */
    private HashSet<Event> eventos = new HashSet<>();
    private Context context;
    private Event updatedEvent;

    private static HashMap<Integer, ArrayList<Event>> events = new HashMap<>();
    private EventAdapter eventsAdapter;

    private Event selectedEvent;
    private static Date selectedDate;

    private EventsManager() {
    }

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
            selectedDate = new Date();
        }
        return instance;
    }

    public void addEvent(Event event) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getStartDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = 0;
        // The key uses the zero-based Calendar month: March 2024 gives 2 * 10000 + 2024 = 22024,
        // and January 2024 gives 2024.
        date = date * 100 + month;
        date = date * 10000 + year;

        ArrayList<Event> arrayList = events.get(date);
        if (arrayList == null) {
            ArrayList<Event> eventsAux = new ArrayList<>();
            eventsAux.add(event);
            events.put(date, eventsAux);
        } else {
            arrayList.add(event);
        }
        eventos.add(event);
    }

    public ArrayList<Event> getEventsForMonth(Calendar currentDate) {
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int date = 0;
        date = date * 100 + month;
        date = date * 10000 + year;

        // Returns the stored bucket itself, or null when the month has no events, so callers must
        // check for null, and any change they make alters the store.
        return events.get(date);
    }

    public HashSet<Date> getEventsAsDatesForMonth(Calendar currentDate) {
        HashSet<Date> datesAux = new HashSet<>();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int date = 0;
        date = date * 100 + month;
        date = date * 10000 + year;

        ArrayList<Event> aux = events.get(date);
        if (aux != null) {
            for (Event event : aux) {
                datesAux.add(event.getStartDate());
            }
        }

        return datesAux;
    }

    public EventAdapter getEventsAdapter() {
        return eventsAdapter;
    }

    public void setEventsAdapter(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = 0;
        date = date * 100 + month;
        date = date * 10000 + year;
        ArrayList<Event> list = new ArrayList<>();
        // The adapter gets a shallow copy of the bucket, so adding or removing rows there leaves
        // the stored month untouched. It shows the whole month until setSelectedDate filters it.
        ArrayList<Event> aux = events.get(date) != null ? ((ArrayList<Event>) events.get(date).clone()) : list;

        this.eventsAdapter = new EventAdapter(context, aux);
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int dateInt = 0;
        dateInt = dateInt * 100 + month;
        dateInt = dateInt * 10000 + year;

        // Clears the adapter from the last row down so that each removal leaves the remaining
        // indices valid.
        for (int i = eventsAdapter.getCount() - 1; i > -1; i--) {
            Event aux = eventsAdapter.getItem(i);
            eventsAdapter.remove(aux);
        }
        ArrayList<Event> list = new ArrayList<>();
        if (events.get(dateInt) != null)
            list = (ArrayList<Event>) events.get(dateInt).clone();

        for (int i = 0; i < list.size(); i++) {
            Event event = list.get(i);
            Calendar aux = Calendar.getInstance();
            aux.setTime(event.getStartDate());
            // The bucket key already fixes the year, so day and month pick out the selected date:
            // 15 March 2024 reads bucket 22024 and keeps the events whose day is 15.
            if (aux.get(Calendar.DATE) == day && aux.get(Calendar.MONTH) == month) {
                eventsAdapter.add(event);

            }
        }
        eventsAdapter.notifyDataSetChanged();


    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public Event getSelectedEvent() {
        return selectedEvent;
    }

    public void setSelectedEvent(Event selectedEvent) {
        this.selectedEvent = selectedEvent;
    }

    public EventByDayAdapter getEventsByDayAdapter() {

        this.setEventsByDayAdapter();
        return eventsByDayAdapter;
    }

    public void setEventsByDayAdapter() {

        // Built only while null, so events added later do not appear until resetAdapterByDay or
        // resetInstance clears it, and it uses the context stored by setEventsAdapter.
        if (eventsByDayAdapter == null) {
            ArrayList<EventGroup> list = new ArrayList<>();

            for (Event event : eventos) {
                if (event.getStartDate().compareTo(Calendar.getInstance().getTime()) > 0) {

                    boolean flag = false;
                    for (int i = 0; i < list.size(); i++) {
                        EventGroup group = list.get(i);
                        // Date's deprecated getters compare day of month, month and year, so
                        // events on the same calendar day join one group.
                        if (group.getDate().getDate() == event.getStartDate().getDate() && group.getDate().getMonth() == event.getStartDate().getMonth() && group.getDate().getYear() == event.getStartDate().getYear()) {
                            group.addEvent(event);
                            flag = true;
                        }
                    }
                    if (!flag) {

                        EventGroup eventGroup = new EventGroup(event.getStartDate());
                        eventGroup.addEvent(event);
                        list.add(eventGroup);

                    }

                }
            }
            // Groups are ordered by the date they were created with, which is the full start time
            // of the first event placed in them.
            Collections.sort(list, new Comparator<EventGroup>() {
                @Override
                public int compare(EventGroup eventGroup, EventGroup t1) {
                    return eventGroup.getDate().compareTo(t1.getDate());
                }
            });
            eventsByDayAdapter = new EventByDayAdapter(context, list);

        }
    }

    /**
     * The bucket is looked up from the new start date: an event that stays in its month is
     * replaced in place, one moved from another month leaves that month's bucket for the new one.
     * eventos, which the list by day is built from, holds the new event in place of the old.
     */
    public void updateEvent(Event event) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getStartDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = 0;
        date = date * 100 + month;
        date = date * 10000 + year;
        // If the new month has no bucket, list is a fresh list outside the map, so the loop below
        // finds nothing and old copies are removed from the other buckets.
        ArrayList<Event> list = new ArrayList<>();
        if (events.get(date) != null)
            list = events.get(date);

            for (int i = 0; i < list.size(); i++) {
                Event eventaux = list.get(i);
                if (eventaux.getEventId() == event.getEventId()) {
                    // The new event enters the adapter only when the old one was shown there, and
                    // it goes at the end of the adapter rather than at the old row.
                    int shownCount = this.eventsAdapter.getCount();
                    this.eventsAdapter.remove(eventaux);
                    if (this.eventsAdapter.getCount() < shownCount) {
                        this.eventsAdapter.add(event);
                    }
                    list.remove(i);
                    list.add(i, event);
                }
            }
        boolean moved = false;
        // Scans every other bucket from the end so that removals skip nothing, and finding a copy
        // there marks the event as moved to a new month.
        for (ArrayList<Event> monthEvents : events.values()) {
            if (monthEvents == list) {
                continue;
            }
            for (int i = monthEvents.size() - 1; i >= 0; i--) {
                if (monthEvents.get(i).getEventId() == event.getEventId()) {
                    monthEvents.remove(i);
                    moved = true;
                }
            }
        }
        for (Iterator<Event> it = eventos.iterator(); it.hasNext(); ) {
            if (it.next().getEventId() == event.getEventId()) {
                it.remove();
            }
        }
        // A moved event goes through addEvent, which adds it to the new bucket and to eventos.
        // Otherwise the bucket was already updated in place, or the id was in no bucket, and only
        // eventos gains it. The by-day adapter is not rebuilt here.
        if (moved) {
            addEvent(event);
        } else {
            eventos.add(event);
        }
        this.eventsAdapter.notifyDataSetChanged();

    }

    public Event getUpdatedEvent() {
        return updatedEvent;
    }

    public void setUpdatedEvent(Event updatedEvent) {
        this.updatedEvent = updatedEvent;
    }

    public void resetAdapterByDay() {
        this.eventsByDayAdapter = null;
    }

    public void resetInstance() {
        // this.events reaches the static map. The month adapter, selected date and selected event
        // are kept.
        this.events = new HashMap<>();
        this.eventos = new HashSet<>();
        this.eventsByDayAdapter = null;
    }
}
