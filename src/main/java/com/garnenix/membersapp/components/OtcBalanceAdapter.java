/*
 * Shows balance detail records as an expandable list in which each record is one group with
 * exactly one child. The header shows the fill date, the deductible paid and an expand or collapse
 * icon. The child shows the claim number, pharmacy and drug name. Group and child lookups both
 * return mItems.get(groupPosition), and both ids are the group position.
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
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OtcBalance;

import java.util.List;
import java.util.Locale;

public class OtcBalanceAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<OtcBalance.Details> mItems;


    public OtcBalanceAdapter(Context context, List<OtcBalance.Details> items) {
        this.mContext = context;
        this.mItems = items;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OtcBalance.Details item = (OtcBalance.Details) getGroup(groupPosition);
        GroupHolder holder;
        // The layout is inflated only when no recycled view is passed in; every later step rebinds
        // the view, so a reused header shows the current record.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.otc_balance_header, null);
        }
        holder = new GroupHolder();
        holder.img = convertView.findViewById(R.id.expandable_icon);
        // The icon is set from the current expanded state on every call, so it flips as the group
        // opens or closes.
        if (isExpanded) holder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        else holder.img.setImageResource(R.drawable.expand_list_icon);
        holder.textView = convertView.findViewById(R.id.expense_date);
        String title = UIHelper.maskUtcTime(item.getFillDate());
        // The amount is shown with two decimal places: 12.75 shows as "$12.75".
        title += " - $" + String.format(Locale.US, "%.2f", item.getDeductablePaid());
        holder.textView.setText(title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild ignores the child position, so this is the group's own record.
        OtcBalance.Details item = (OtcBalance.Details) getChild(groupPosition, groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(mContext);
            convertView = infalInflater.inflate(R.layout.otc_balance_item, null);
        }
        TextView textViewNumber = convertView.findViewById(R.id.number);
        textViewNumber.setText(item.getClaimNumber());
        TextView farmaciaLabel = convertView.findViewById(R.id.farmacia);
        farmaciaLabel.setText(item.getPharmacyName());
        TextView drogaLabel = convertView.findViewById(R.id.drioga);
        drogaLabel.setText(item.getDrugName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the list changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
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
    public OtcBalance.Details getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each record has a single child holding its claim details.
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public OtcBalance.Details getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition);
    }

    private static class GroupHolder {
        ImageView img;
        TextView textView;
    }
}
