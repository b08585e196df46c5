/*
 * Shows each BeneficiaryPreventiveCare as a group with one child in an expandable list. The group
 * row shows the measure's code and title and an icon that follows the expanded state. The child
 * row shows the description. Group and child both read the same list entry by group position, and
 * ids are positions, not stable ids.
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
import com.garnenix.membersapp.common.BeneficiaryPreventiveCare;

import java.util.ArrayList;

public class MeasuresAdapter extends BaseExpandableListAdapter {

    private Context _context;

    /**
     * Stored as passed in, with no copy, and both group and child positions index into it.
     */
    private ArrayList<BeneficiaryPreventiveCare> measures;


    public MeasuresAdapter(Context context, ArrayList<BeneficiaryPreventiveCare> measures) {
        this._context = context;
        this.measures = measures;
    }

    @Override
    public int getGroupCount() {
        return measures.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each measure has exactly one child row, its description, so the child position is always
        // 0.
        return 1;
    }

    @Override
    public BeneficiaryPreventiveCare getGroup(int groupPosition) {
        return measures.get(groupPosition);
    }

    @Override
    public BeneficiaryPreventiveCare getChild(int groupPosition, int childPosititon) {
        // The child is the group's own measure, and childPosititon plays no part in the lookup.
        return measures.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this returns 0 for every child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // getChild ignores its second argument, so this returns the same entry as
        // getGroup(groupPosition).
        BeneficiaryPreventiveCare measure = getChild(groupPosition, groupPosition);

        final MeasuresAdapter.GroupHolder groupHolder;

        if (convertView == null) {
            LayoutInflater inflater=LayoutInflater.from(this._context);
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            convertView=inflater.inflate(R.layout.preventive_care_item_header, null);
        }

        groupHolder = new MeasuresAdapter.GroupHolder();
        groupHolder.img = convertView.findViewById(R.id.expandable_icon);

        // The icon is set on every bind, so a recycled header always matches its current expanded
        // state.
        if (isExpanded) {
            groupHolder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        } else {
            groupHolder.img.setImageResource(R.drawable.expand_list_icon);
        }

        TextView measureCode = convertView.findViewById(R.id.measure_code);
        TextView measureTitle = convertView.findViewById(R.id.measure_title);

        // If the entry is null, a recycled view keeps the code and title of the group it showed
        // before.
        if (measure != null) {
            // A trailing " - " is appended, so code "C01" shows as "C01 - " in front of the title
            // view.
            measureCode.setText(measure.getFiveStarsCode() + " - ");

            measureTitle.setText(measure.getTitle());
        }

        return convertView;
    }

    private static class GroupHolder {

        ImageView img;
        TextView textView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosititon, boolean isLastChild, View convertView, ViewGroup parent) {

        BeneficiaryPreventiveCare measure = getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater=LayoutInflater.from(this._context);
            convertView=infalInflater.inflate(R.layout.measure_item, null);
        }

        // If the entry is null, a recycled child keeps its earlier description.
        if (measure != null) {
            TextView description = convertView.findViewById(R.id.description);
            description.setText(measure.getDescription());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are reported as selectable, so the list can deliver clicks on descriptions.
        return true;
    }
}
