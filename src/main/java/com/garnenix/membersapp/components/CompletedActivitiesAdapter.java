/*
 * Feeds an expandable list of completed activities grouped under date headers. From each list
 * element, a TreeMap, only the first entry is used. Its key is the group header shown in
 * completed_date, and its value holds the child activities, each shown as points and title in an
 * activities_item row. Group headers switch their icon according to expanded state.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryCompletedActivity;

import java.util.ArrayList;
import java.util.TreeMap;

public class CompletedActivitiesAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Each map must hold at least one entry, because firstEntry and firstKey are read without
     * checks and an empty map throws when its group is read.
     */
    private final ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> activitiesList;

    private static class GroupHolder {
        TextView textView;
        ImageView img;
    }

    public CompletedActivitiesAdapter(Context context, ArrayList<TreeMap<String, ArrayList<BeneficiaryCompletedActivity>>> activities) {
        this._context = context;
        this.activitiesList = activities;
    }

    @Override
    public BeneficiaryCompletedActivity getChild(int groupPosition, int childPosititon) {
        // Entries after the first, in the TreeMap's sorted key order, are never reached. For
        // example, {"A": [x, y], "B": [z]} shows group A with children x and y only.
        return activitiesList.get(groupPosition).firstEntry().getValue().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(
            int groupPosition,
            int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {

        BeneficiaryCompletedActivity activityToShow = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the inflater does not apply layout params from the row's
            // root.
            convertView = infalInflater.inflate(R.layout.activities_item, null);
        }

        TextView tvHome = (TextView) convertView.findViewById(R.id.activity_point);
        TextView tvHome2 = (TextView) convertView.findViewById(R.id.activity_name);

        // Points are shown after a leading space, e.g. 15 appears as " 15".
        tvHome.setText(" " + activityToShow.getPoints());
        tvHome2.setText(activityToShow.getTitle());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activitiesList.get(groupPosition).firstEntry().getValue().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return activitiesList.get(groupPosition).firstKey();
    }

    @Override
    public int getGroupCount() {
        return this.activitiesList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        GroupHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.completed_activities_item_header, null);
        }
        // A fresh holder is made on every call and never stored on the view, so it only groups the
        // icon lookup locally.
        holder = new GroupHolder();
        holder.img = (ImageView) convertView.findViewById(R.id.expandable_icon);
        // The icon is set on every bind, because a recycled header keeps its previous image.
        if (isExpanded) {
            holder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        } else {
            holder.img.setImageResource(R.drawable.expand_list_icon);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.completed_date);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable, so child clicks reach a listener set on the list.
        return true;
    }

}
