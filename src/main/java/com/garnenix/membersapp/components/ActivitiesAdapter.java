/*
 * Shows reward activities in a list, binding each RewardActivity's points and title into an
 * activities_item row.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.RewardActivity;

import java.util.ArrayList;

public class ActivitiesAdapter extends ArrayAdapter<RewardActivity> {

    public ActivitiesAdapter(Context context, ArrayList<RewardActivity> activities) {
        super(context, 0, activities);
    }

    /**
     * Reuses convertView when the list hands one back and inflates activities_item only for new
     * rows; attachToRoot is false because the list adds the row itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardActivity activity = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activities_item, parent, false);
        }
        TextView tvHome = (TextView) convertView.findViewById(R.id.activity_point);
        TextView tvHome2 = (TextView) convertView.findViewById(R.id.activity_name);

        // Points are shown after a leading space, e.g. 20 appears as " 20".
        tvHome.setText(" " + activity.getActivityPoints());
        tvHome2.setText(activity.getTitle());

        return convertView;
    }
}
