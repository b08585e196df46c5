/*
 * Presents Reimbursement records as an expandable list in which each record is one group with
 * exactly one child. The group row shows an expand or collapse icon, a status icon chosen from the
 * status's service-request id, and a header built from a string resource plus the record's
 * pre-authorization number. The child row shows the record's detail fields. getGroup and getChild
 * index the same list, so the group and child at a position always refer to the same record. The
 * constructor keeps the list by reference, and each call reads it as it is at that moment.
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
import com.garnenix.membersapp.common.Reimbursement;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class ReimbursementAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    /**
     * Backing records, one group per element, so the group count follows the list's current size.
     */
    private final ArrayList<Reimbursement> preAuthData;

    public ReimbursementAdapter(Context context, ArrayList<Reimbursement> preAuthData) {
        this._context = context;
        this.preAuthData = preAuthData;
    }

    @Override
    public int getGroupCount() {
        return preAuthData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each record expands to exactly one detail row, so 0 is the only child position ever
        // requested.
        return 1;
    }

    @Override
    public Reimbursement getGroup(int groupPosition) {
        return this.preAuthData.get(groupPosition);
    }

    @Override
    public Reimbursement getChild(int groupPosition, int childPosititon) {
        // The child position is ignored, so the detail row for group n is record n itself.
        return this.preAuthData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions rather than record keys and shift when the list changes, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Looks up by group only, because getChild ignores its second argument.
        Reimbursement preAuth = getChild(groupPosition, groupPosition);
        // A recycled row is reused when one is given, and every field below is rewritten so that
        // no value from a previously bound record lingers.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = infalInflater.inflate(R.layout.reimbursement_item, null);
        }

        // Each field is set only when its value is present; otherwise the text view is cleared.
        if (preAuth.getDateOfService() != null) {
            _setFieldData(UIHelper.maskUtcTime(preAuth.getDateOfService()), R.id.service_date, convertView);
        } else {
            _setFieldData(null, R.id.service_date, convertView);
        }

        if (preAuth.getProvider() != null) {
            _setFieldData(preAuth.getProvider().getFirstName(), R.id.ref_provider, convertView);
        } else {
            _setFieldData(null, R.id.ref_provider, convertView);
        }

        if (preAuth.getProvider() != null) {
            _setFieldData(preAuth.getProvider().getFirstName(), R.id.ref_provider, convertView);
        }

        // -1 marks an absent amount. Any other value, including 0, is printed through
        // String.valueOf.
        if (preAuth.getAmountPaidByMember() != -1) {
            _setFieldData(String.valueOf(preAuth.getAmountPaidByMember()), R.id.amount_paid, convertView);
        } else {
            _setFieldData(null, R.id.amount_paid, convertView);
        }

        // Status is read without a null check, so every record must carry a status.
        _setFieldData(preAuth.getStatus().getName(), R.id.status,
                convertView);

        if (preAuth.getStatusDeterminationDate() != null) {
            _setFieldData(UIHelper.maskUtcTime(preAuth.getStatusDeterminationDate()), R.id.determination_date, convertView);
        } else {
            _setFieldData(null, R.id.determination_date, convertView);
        }

        if (preAuth.getReimbursedAmount() != -1) {
            // Uses the same -1 sentinel as the paid amount, but the printed value gets a leading
            // dollar sign.
            _setFieldData("$" + String.valueOf(preAuth.getReimbursedAmount()), R.id.reimb_amount, convertView);
        } else {
            _setFieldData(null, R.id.reimb_amount, convertView);
        }

        // Check fields are strings, so both null and empty count as absent.
        if(preAuth.getCheckNumber() != null && preAuth.getCheckNumber().length() > 0) {
            _setFieldData(preAuth.getCheckNumber(), R.id.check_number, convertView);
        } else {
            _setFieldData(null, R.id.check_number, convertView);
        }

        if(preAuth.getCheckDate() != null && preAuth.getCheckDate().length() > 0) {
            // The check date is formatted through the same maskUtcTime call as the other dates.
            _setFieldData(UIHelper.maskUtcTime(preAuth.getCheckDate()), R.id.check_date, convertView);
        } else {
            _setFieldData(null, R.id.check_date, convertView);
        }

        return convertView;
    }

    /**
     * Null data clears the view.
     */
    private void _setFieldData(String data, int tvId, View convertView) {
        ((TextView) convertView
                .findViewById(tvId)).setText(data != null ? data : "");
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The header also uses getChild, which returns the same record as getGroup would.
        final Reimbursement preAuth = getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.pre_auth_item_header,
                    null);
        }

        // A fresh holder is created on every call. It only holds the icon reference for this call
        // and is not attached to the view.
        GroupHolder groupHolder = new GroupHolder();

        groupHolder.img = (ImageView) convertView.findViewById(R.id.expandable_icon);
        // The icon tracks the expansion state: the remove icon while the group is open, the expand
        // icon while it is closed.
        if (isExpanded) {
            groupHolder.img.setImageResource(R.drawable.ic_remove_black_24dp);

        } else {
            groupHolder.img.setImageResource(R.drawable.expand_list_icon);
        }

        ImageView status_img = (ImageView) convertView.findViewById(R.id.pre_auth_status);
        // Status id 4 gets the ok icon, ids 5 and 6 get the not-ok icon, and any other id gets the
        // pendientes icon.
        switch (preAuth.getStatus().getServiceRequestStatusId()) {
            case 4:
                status_img.setImageResource(R.mipmap.condition_ok);
                break;
            case 5:
                status_img.setImageResource(R.mipmap.condition_not_ok);
                break;
            case 6:
                status_img.setImageResource(R.mipmap.condition_not_ok);
                break;
            default:
                status_img.setImageResource(R.mipmap.pendientes);
                break;
        }

        TextView header = (TextView) convertView
                .findViewById(R.id.pre_auth_number);
        // The header is the localized label, a space, then the pre-authorization number.
        // getPreAuth must therefore be non-null.
        header.setText(_context.getString(R.string.preauthrization_number) + " " + preAuth.getPreAuth().getPANumber());

        return convertView;
    }

    private static class GroupHolder {
        TextView textView;
        ImageView img;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows can be selected, so child clicks reach any listener on the list.
        return true;
    }

}
