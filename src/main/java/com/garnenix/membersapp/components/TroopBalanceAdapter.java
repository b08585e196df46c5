/*
 * Shows balance Details entries as an expandable list, with one group per item and a single child
 * row holding the same item. Group rows show the expand icon and a line with the date and amount.
 * Child rows show the claim number, pharmacy name and drug name. Children cannot be selected.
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
import com.garnenix.membersapp.common.TroopBalance;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.List;

public class TroopBalanceAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, so the group count follows the list's current size.
     */
    private List<TroopBalance.Details> mItems;

    public TroopBalanceAdapter(Context context, List<TroopBalance.Details> parents) {
        mContext = context;
        mItems = parents;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public TroopBalance.Details getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public TroopBalance.Details getChild(int groupPosition, int childPosititon) {
        // The child position is ignored, so the child of group n is item n.
        return mItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Reuses the group position, so each group's only child has the same id number as its
        // group.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final TroopBalance.Details mItem = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.otc_balance_header,
                    null);
        }

        GroupHolder groupHolder = new GroupHolder();

        groupHolder.img = (ImageView) convertView
                .findViewById(R.id.expandable_icon);

        if (isExpanded) {
            groupHolder.img.setImageResource(R.drawable.ic_remove_black_24dp);

        } else {
            groupHolder.img.setImageResource(R.drawable.expand_list_icon);
        }

        TextView date = convertView.findViewById(R.id.expense_date);
        String dateVal = UIHelper.maskUtcTime(mItem.getDate());
        // The int cast truncates any fraction toward zero, so an amount of 12.75 shows as "<date>
        // - $12".
        String val = dateVal + " - $" + (int) mItem.getAmmount();
        date.setText(val);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Looks up by group only, because getChild ignores its second argument.
        final TroopBalance.Details detail = getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.otc_balance_item, null);
        }

        ((TextView) convertView.findViewById(R.id.number)).setText(detail.getClaimNumber());
        ((TextView) convertView.findViewById(R.id.farmacia)).setText(detail.getPharmacyName());
        ((TextView) convertView.findViewById(R.id.drioga)).setText(detail.getDrugName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are for display only, so child taps do not select anything.
        return false;
    }

    private static class GroupHolder {
        TextView textView;
        ImageView img;
    }
}
