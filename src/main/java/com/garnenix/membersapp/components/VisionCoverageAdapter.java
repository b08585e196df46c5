/*
 * Shows vision coverage claims in an expandable list with one group per claim and exactly one
 * child under each group. The group header shows the claim's date and whole-dollar amount, and the
 * child shows its id and provider name. Every lookup reads the same list by the group position, so
 * a group and its child always describe the same claim. Ids are simply positions, and hasStableIds
 * reports that they may change.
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
import com.garnenix.membersapp.common.VisionCoverage;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.List;

/**
 * Adapter for Vision Coverage History
 */

public class VisionCoverageAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<VisionCoverage.Claim> mItems;


    public VisionCoverageAdapter(Context mContext, List<VisionCoverage.Claim> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public VisionCoverage.Claim getChild(int groupPosition, int childPosition) {
        // childPosition is ignored; the child is the group's own claim, which is why
        // getChildrenCount can be a constant 1.
        return mItems.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every claim expands to a single detail row.
        return 1;
    }

    @Override
    public VisionCoverage.Claim getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        VisionCoverage.Claim detail = mItems.get(i);
        if (view == null) {

            // Inflated with a null parent, so the header is created only when no recycled view is
            // offered; a recycled view is reused as is and only rebound below.
            view = LayoutInflater.from(mContext).inflate(R.layout.otc_balance_header, null);

        }

        GroupHolder holder = new GroupHolder();

        //ExpandList Icons
        holder.img = view.findViewById(R.id.expandable_icon);
        // b is the expanded state; an open group shows the remove icon and a closed one the expand
        // icon, set again on every bind because headers are recycled.
        if (b) {
            holder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        } else {
            holder.img.setImageResource(R.drawable.expand_list_icon);
        }

        holder.textView = view.findViewById(R.id.expense_date);

        String date = UIHelper.maskUtcTime(detail.getDate());
        // The cast drops any fraction, so an amount of 25.99 is shown as "$25".
        String amount = "$" + (int)detail.getAmmount();
        holder.textView.setText(date + " - " + amount);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // getChild ignores its second argument, so passing groupPosition there still returns this
        // group's claim.
        VisionCoverage.Claim detail = getChild(groupPosition,groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vision_coverage_item, null);
        }

        TextView tvNumber = convertView.findViewById(R.id.number);
        tvNumber.setText(detail.getId());

        TextView tvFarmacia = convertView.findViewById(R.id.farmacia);
        tvFarmacia.setText(detail.getProviderName());

        return convertView;
    }
     private static class GroupHolder {
          TextView textView;
          ImageView img;
     }
}
