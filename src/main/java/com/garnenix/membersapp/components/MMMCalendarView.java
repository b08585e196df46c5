package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMTextView;
import com.garnenix.membersapp.managers.EventsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Compound view that shows one month as a grid of day cells, with the month and year in a header
 * above it. The previous and next buttons only notify the EventHandler. The month itself changes
 * only through moveToNextMonth and moveToPreviousMonth.
 */
public class MMMCalendarView extends LinearLayout {
    // for logging
    private static final String LOGTAG = "MMM Calendar";

    // how many days to show, defaults to six weeks, 42 days
    private static final int DAYS_COUNT = 42;

    // default date format
    private static final String DATE_FORMAT_MONTH = "MMM";

    // date format
    private static final String DATE_FORMAT_YEAR = "yyyy";

    // date format
    private String dateFormatMonth;

    // date format
    private String dateFormatYear;

    // current displayed month
    private Calendar currentDate = Calendar.getInstance();


    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDateMonth;
    private TextView txtDateYear;
    private GridView grid;
    private LinearLayout header;

    private EventHandler eventHandler = null;

    // internal components
    private View currentSelectedDate;
    private Drawable currentSelectedDateBg;

    // season index for each month, January to December
    int[] monthSeason = new int[]{2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2};


    private Context mContext;

    public MMMCalendarView(Context context) {
        super(context);
        initControl(context, null);
    }

    public MMMCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
        mContext = context;
    }

    public MMMCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        // The layout must be inflated into this view first, because assignUiElements looks up its
        // children by id.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mmm_calendar, this);

        // The date format must load before updateCalendar, which formats the header with
        // dateFormatMonth.
        loadDateFormat(attrs);
        assignUiElements();
        // Click handlers come after assignUiElements because they dereference the buttons and the
        // grid.
        assignClickHandlers();
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs) {
        // A TypedArray must be recycled after use. The finally block recycles it even if reading
        // an attribute throws.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            // try to load provided date format (first styleable attribute), and fallback to default otherwise
            dateFormatMonth = ta.getString(0);
            if (dateFormatMonth == null) {
                dateFormatMonth = DATE_FORMAT_MONTH;
            }

            // The year format always uses the default. No attribute is read for it.
            dateFormatYear = DATE_FORMAT_YEAR;

        } finally {
            ta.recycle();
        }
    }

    private void assignUiElements() {
        header = findViewById(R.id.calendar_header);
        btnPrev = findViewById(R.id.calendar_prev_button);
        btnNext = findViewById(R.id.calendar_next_button);
        txtDateMonth = findViewById(R.id.calendar_date_month_display);
        txtDateYear = findViewById(R.id.calendar_date_year_display);
        grid = findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers() {
        // next / previous month buttons
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventHandler != null) {
                    // The handler receives the view's own Calendar instance, not a copy, so
                    // changes it makes also move the displayed date.
                    eventHandler.getNextMonth(currentDate);
                }
            }
        });

        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventHandler != null) {
                    eventHandler.getPreviousMonth(currentDate);
                }
            }
        });

        // Long press marks the pressed cell with a border and reports its date. Without a handler
        // it returns false, so the press is not consumed.
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id) {
                // handle long-press
                if (eventHandler == null)
                    return false;

                // reset currently selected date
                if (getCurrentSelectedDate() != null) {
                    // The previous cell gets its saved background back before the reference moves
                    // to the new cell. Otherwise its border would stay.
                    getCurrentSelectedDate().setBackground(getCurrentSelectedDateBg());
                }

                // remember currently selected date
                setCurrentSelectedDate(cell);
                // The background is saved before the border replaces it, so the next long press
                // can restore it.
                setCurrentSelectedDateBg(cell.getBackground());

                // Apply the border background to the clicked date
                cell.setBackground(getResources().getDrawable(R.drawable.calendar_selected_day_border));

                // Grid items are the Date values built in updateCalendar.
                eventHandler.onDayLongPress((Date) view.getItemAtPosition(position));
                return true;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventHandler != null) {
                    eventHandler.onDayPress((Date) parent.getItemAtPosition(position));
                }
            }
        });
    }


    /**
     * Display next month
     */
    public void moveToNextMonth() {
        // move date to next month
        currentDate.add(Calendar.MONTH, 1);
        // After the month shift, the day of month is replaced with today's day number, or the
        // month's last day when it is shorter. The stored selection then uses that date.
        currentDate.set(Calendar.DAY_OF_MONTH, Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Store selected date
        EventsManager.getInstance().setSelectedDate(currentDate.getTime());
        // The grid and header are rebuilt for the new month.
        updateCalendar();
    }

    /**
     * Display previous month
     */
    public void moveToPreviousMonth() {
        // move date to previous months
        currentDate.add(Calendar.MONTH, -1);
        // Same day-of-month rule as moveToNextMonth.
        currentDate.set(Calendar.DAY_OF_MONTH, Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Store selected date
        EventsManager.getInstance().setSelectedDate(currentDate.getTime());
        updateCalendar();
    }


    /**
     * Create a day-based calendar for the currently selected month
     */

    public void updateCalendar() {
        // update grid
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so that walking through the grid cells leaves currentDate untouched.
        Calendar calendar = (Calendar) currentDate.clone();

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6 leading cells, and column 0
        // is always Sunday. For example, a month starting on Wednesday (4) shows 3 days of the
        // previous month first.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        while (cells.size() < DAYS_COUNT) {
            // Always 42 cells, or six rows. That covers any month: a 31-day month starting on
            // Saturday needs 6 + 31 = 37 cells. Each Date keeps the time of day of currentDate.
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // days of the displayed month that have events
        HashSet<Date> eventDays = new HashSet<>();

        // Event days are requested for the month of currentDate.
        eventDays = EventsManager.getInstance().getEventsAsDatesForMonth(currentDate);

        // A new adapter is created on every update, so the event days and selection are re-read
        // each time.
        grid.setAdapter(new CalendarAdapter(getContext(), cells, eventDays));

        // update title
        SimpleDateFormat sdfMonth = new SimpleDateFormat(dateFormatMonth, Locale.forLanguageTag(Locale.getDefault().getLanguage()));
        SimpleDateFormat sdfYear = new SimpleDateFormat(dateFormatYear);
        // The month name uses a locale built from the language only, with the region dropped. Both
        // strings are upper-cased.
        txtDateMonth.setText(sdfMonth.format(currentDate.getTime()).toUpperCase());
        txtDateYear.setText(sdfYear.format(currentDate.getTime()).toUpperCase());
        int curMonth = currentDate.get(Calendar.MONTH);
        int season = monthSeason[curMonth];

        header.setBackgroundColor(getResources().getColor(R.color.white));
    }

    // internal component for passing the day currently selected
    public View getCurrentSelectedDate() {
        return currentSelectedDate;
    }

    public void setCurrentSelectedDate(View currentSelectedDate) {
        this.currentSelectedDate = currentSelectedDate;
    }

    public Drawable getCurrentSelectedDateBg() {
        return currentSelectedDateBg;
    }

    public void setCurrentSelectedDateBg(Drawable currentSelectedDateBg) {
        this.currentSelectedDateBg = currentSelectedDateBg;
    }

    /**
     * With no handler set, taps are ignored and long presses are not consumed.
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Assign event handler to be passed needed events
     */
    public interface EventHandler {
        void onDayPress(Date date);

        void onDayLongPress(Date date);

        /**
         * Called from the header buttons with the view's live Calendar.
         */
        void getNextMonth(Calendar currentDate);

        void getPreviousMonth(Calendar currentDate);
    }


    /**
     * Updated to support event days which are determined by changing days background
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {
        // days with events
        private HashSet<Date> eventDays;

        // for view inflation
        private LayoutInflater inflater;

        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays) {
            super(context, R.layout.mmm_calendar_day, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // day in question
            Date date = getItem(position);
            // The deprecated Date getters use the default time zone; the month is 0-based and the
            // year counts from 1900. Every comparison below uses the same getters, so all sides
            // match.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            // currently displayed month
            Date today = currentDate.getTime();

            // inflate item if it does not exist yet
            if (view == null)
                view = inflater.inflate(R.layout.mmm_calendar_day, parent, false);

            // if this day has an event, specify information
            int isEvent = 0;
            // A null event set means no day is marked as an event.
            if (eventDays != null) {
                for (Date eventDate : eventDays) {

                    // Matched field by field instead of by set lookup, so differing times of day
                    // on the Dates don't prevent a match.
                    if (eventDate.getDate() == day &&
                            eventDate.getMonth() == month &&
                            eventDate.getYear() == year) {
                        // mark this day for event

                        // set selected event day background
                        if (eventDate.getDate() == EventsManager.getInstance().getSelectedDate().getDate() &&
                                eventDate.getMonth() == EventsManager.getInstance().getSelectedDate().getMonth() &&
                                eventDate.getYear() == EventsManager.getInstance().getSelectedDate().getYear()) {

                            // Apply selected background to day
                            view.setBackground(getResources().getDrawable(R.drawable.calendar_day_border_background));

                        } else {
                            // Set the current event day background for non selected days
                            view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                        // Setting the flag skips the plain selection border below, so an event day
                        // keeps its event background.
                        isEvent = 1;
                        ((MMMTextView) view).setTextColor(getResources().getColor(R.color.white));
                        break;
                    }
                }
            }

            // Set a border around selected days that do not have events
            if (isEvent == 0) {
                // Only selected days without an event reach this border.
                if (day == EventsManager.getInstance().getSelectedDate().getDate() &&
                        month == EventsManager.getInstance().getSelectedDate().getMonth() &&
                        year == EventsManager.getInstance().getSelectedDate().getYear()) {

                    // Apply the border background to the selected date
                    view.setBackground(getResources().getDrawable(R.drawable.calendar_selected_day_border));
                }
            }

            // Compares year as well as month, so that a month with the same number in another year
            // is also greyed out. The day layout's root must be a TextView, and an MMMTextView for
            // event days.
            if (month != today.getMonth() || year != today.getYear()) {
                // if this day is outside current month, grey it out
                ((TextView) view).setTextColor(getResources().getColor(R.color.userProfileBackground));
            }

            // set text
            ((TextView) view).setText(String.valueOf(date.getDate()));

            return view;
        }
    }

}
