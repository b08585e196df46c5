/*
 * Feeds an expandable list of pre-authorization records, where each record is one group holding
 * exactly one child. The group header and the child view both read the record at the group
 * position, so expanding a header reveals the details of that same record. The header shows the
 * record's number, a status icon chosen from its status id, and an expand or collapse icon. The
 * child fills a detail layout, with "--" standing in for absent values. Views are inflated only
 * when none is supplied for reuse, and every field is rewritten on each bind.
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
import com.garnenix.membersapp.common.BeneficiaryPreAuthorization;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class PreAuthAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    /**
     * Backs both groups and children: its size is the group count, and positions index it
     * directly.
     */
    private final ArrayList<BeneficiaryPreAuthorization> preAuthData;

    public PreAuthAdapter(Context context, ArrayList<BeneficiaryPreAuthorization> providerList) {
        this._context = context;
        this.preAuthData = providerList;
    }

    /**
     * Returns the group's own record whatever childPosition is, which fits the single child per
     * group.
     */
    public BeneficiaryPreAuthorization getChild(int groupPosition, int childPosititon) {
        return this.preAuthData.get(groupPosition);
    }

    /**
     * This is 0 for every row, since each group has one child.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final BeneficiaryPreAuthorization child = getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(this._context);
            convertView = infalInflater.inflate(R.layout.pre_auth_item, null);
        }

        // Missing dates fall back to "--".
        if(child.getReceivedDate()!=null) this._setFieldData(UIHelper.maskUtcTime(child.getReceivedDate()),R.id.preauthrization_date,convertView);
        else this._setFieldData("--",R.id.preauthrization_date,convertView);

        // Service type falls back to "--" only on null, while referring provider and approval date
        // below also fall back when empty.
        if(child.getServiceType()!=null){
            this._setFieldData(child.getServiceType(),R.id.preauthrization_service_type,convertView);
        }else{
            this._setFieldData("--",R.id.preauthrization_service_type,convertView);
        }

        if(child.getDecisionDate()!=null){
            this._setFieldData(UIHelper.maskUtcTime(child.getDecisionDate()),R.id.preauthrization_evaluation_date,convertView);
        }else{
            this._setFieldData("--",R.id.preauthrization_evaluation_date,convertView);
        }

        // Status and requester are written as they are, without a "--" fallback.
        this._setFieldData(child.getStatus(),R.id.preauthrization_status,convertView);
        this._setFieldData(child.getRequester(),R.id.preauthrization_requester,convertView);

        if(child.getReferringProvider()!=null && child.getReferringProvider().length()>0){
            this._setFieldData(child.getReferringProvider(), R.id.preauthrization_referringProvider, convertView);
        }else{
            this._setFieldData("--", R.id.preauthrization_referringProvider, convertView);
        }

        if(child.getAprovalDate()!=null && child.getAprovalDate().length()>0){
            this._setFieldData(UIHelper.maskUtcTime(child.getAprovalDate()), R.id.preauthrization_approvalDate, convertView);
        }else{
            this._setFieldData("--", R.id.preauthrization_approvalDate, convertView);
        }

        return convertView;
    }

    /**
     * Null values clear the field, so a reused view does not keep text from another record.
     */
    private void _setFieldData(String fieldData, int fieldId, View rootView){
        ((TextView) rootView.findViewById(fieldId)).setText(fieldData);
    }

    /**
     * One detail row per record, which is why getChild and getChildView ignore the child position.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public BeneficiaryPreAuthorization getGroup(int groupPosition) {
        return this.preAuthData.get(groupPosition);
    }

    public int getGroupCount() {
        return this.preAuthData.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupHolder groupHolder = null;
        // The header reads the same record as the child view, through getChild with the group
        // position.
        BeneficiaryPreAuthorization headerTitle = getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(this._context);
            convertView = infalInflater.inflate(R.layout.pre_auth_item_header, null);
        }
        groupHolder = new GroupHolder();
        groupHolder.img = (ImageView) convertView.findViewById(R.id.expandable_icon);
        // The icon is reset on every bind, so a reused header view shows the state of the group it
        // is bound to now.
        if(isExpanded) {
            groupHolder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        }else{
            groupHolder.img.setImageResource(R.drawable.expand_list_icon);
        }

        TextView preAuthorizationNumber = (TextView) convertView.findViewById(R.id.pre_auth_number);

        ImageView iv = (ImageView) convertView.findViewById(R.id.pre_auth_status);

        // Status id 4 maps to the ok icon, 5 and 6 map to the not-ok icon, and every other id,
        // including unknown ones, maps to the pending icon.
        switch (headerTitle.getStatusId()){
            case 4:
                iv.setImageResource(R.mipmap.condition_ok);
            break;
            case 5:
            case 6:
                iv.setImageResource(R.mipmap.condition_not_ok);
            break;
            default:
                iv.setImageResource(R.mipmap.pendientes);
            break;
        }



        // The header text is the localized label, a space, then the number, so label L and number
        // 77 give "L 77".
        preAuthorizationNumber.setText(this._context.getString(R.string.preauthrization_number)+" "+headerTitle.getPaNumber());
        return convertView;
    }

    /**
     * Ids are plain positions, so they do not follow a record when the list changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Detail rows accept clicks.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private static class GroupHolder {
        TextView textView;
        ImageView img;
    }
}
