package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

/**
 * List rows for Event showing the title plus optional start and end times, built from event_item.
 */
public class EventAdapter extends ArrayAdapter<Event> {
    private Context mContext;
    private Typeface tf;
    private Typeface tfLight;

    public EventAdapter(Context context, ArrayList<Event> eventsArrayList) {
        super(context, 0, eventsArrayList);
        this.mContext = context;
        //Init fonts
        this.tf = FontCache.getMonserratRegular(this.mContext);
        this.tfLight = FontCache.getMonserratLight(this.mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Event event = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_item, parent, false);
        }

        // Lookup view for data population
        TextView eventStartDate = (TextView) convertView.findViewById(R.id.event_start_date);
        TextView eventEndDate = (TextView) convertView.findViewById(R.id.event_end_date);
        TextView eventTitle = (TextView) convertView.findViewById(R.id.event_title);

        // Populate the data into the template view using the data object
        eventTitle.setText(event.getTitle());

        // Visibility is set in both branches, so a recycled row never keeps a hidden view or a
        // stale time from another event.
        if(event.getStartDate() != null) {
            // The pattern gives 12-hour time with an AM/PM marker and no date. For example, 14:30
            // shows as "02:30PM".
            eventStartDate.setText(UIHelper.maskDateWithFormat(event.getStartDate(), "hh:mma"));
            eventStartDate.setVisibility(View.VISIBLE);
        } else {
            eventStartDate.setVisibility(View.GONE);
        }

        // The end time follows the same rule: it is hidden when null and shown again otherwise.
        if(event.getEndDate() != null) {
            eventEndDate.setText(UIHelper.maskDateWithFormat(event.getEndDate(), "hh:mma"));
            eventEndDate.setVisibility(View.VISIBLE);
        } else {
            eventEndDate.setVisibility(View.GONE);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
