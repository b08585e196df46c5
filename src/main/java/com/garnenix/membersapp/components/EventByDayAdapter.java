/*
 * Binds each EventGroup to a row with a date header in month.day.year form, above a nested
 * ListView whose EventAdapter lists that group's events. The nested list gets a fixed height of
 * row_height times its event count, so all of its events are laid out inside the outer row.
 * Tapping a nested event stores it as EventsManager's selected event and then starts
 * ViewEventActivity.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.calendarActivities.ViewEventActivity;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.EventGroup;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.managers.EventsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventByDayAdapter extends ArrayAdapter<EventGroup> {
    private Context mContext;
    private Typeface tf, tfLight;
    ListView itemsPerDay;

    public EventByDayAdapter(Context context, ArrayList<EventGroup> list) {
        super(context, 0, list);
        mContext = context;
        tf = FontCache.getMonserratRegular(mContext);
        tfLight = FontCache.getMonserratLight(mContext);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        EventGroup item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.event_by_day_item, parent, false);
        }

        TextView dayHeader = convertView.findViewById(R.id.event_title_day);
        itemsPerDay = convertView.findViewById(R.id.list_item_details);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");

        dayHeader.setText(dateFormat.format(item.getDate()));

        EventAdapter itemAdapter = new EventAdapter(mContext, item.getEvents());
        itemsPerDay.setAdapter(itemAdapter);

        ViewGroup.LayoutParams params = itemsPerDay.getLayoutParams();
        int rowHeight = (int) mContext.getResources().getDimension(R.dimen.row_height);
        // The fixed height lets the nested list lay out every row without scrolling of its own,
        // provided each event row is row_height tall. For example, a row_height of 48px with 3
        // events gives 144px, and 0 events gives height 0.
        params.height = rowHeight * itemsPerDay.getCount();
        itemsPerDay.setLayoutParams(params);

        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // group's listener. The event is read from the nested list that was tapped, not from the
        // itemsPerDay field.
        itemsPerDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any exception from the cast or the launch is caught and dropped, so a failed tap
                // leaves the screen unchanged.
                try {
                    Event selectedItem = (Event) parent.getItemAtPosition(position);
                    EventsManager.getInstance().setSelectedEvent(selectedItem);
                    Intent intent = new Intent(mContext, ViewEventActivity.class);
                    // Starting an activity from a context that is not an Activity throws unless
                    // this flag is set, so the flag lets mContext be any context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        return convertView;
    }
}
