/*
 * Renders Beneficiary entries in beneficiary_item_edit rows, each with the display name and a
 * delete button. Both views use FontCache's Montserrat regular typeface. Views passed in for reuse
 * are rebound in place.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class MemberEditAdapter extends ArrayAdapter<Beneficiary> {

    private final ArrayList<Beneficiary> arrayListBeneficiaries;
    private final Context mContext;

    public MemberEditAdapter(Context context, ArrayList<Beneficiary> beneficiaries) {

        // Resource id 0 is passed because getView inflates the edit layout itself.
        super(context, 0, beneficiaries);
        this.arrayListBeneficiaries = beneficiaries;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Beneficiary beneficiary = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.beneficiary_item_edit, parent, false);
        }

        TextView title = convertView.findViewById(R.id.menu_item_label);
        // Only the button's typeface is set here, and no click listener is attached in this
        // adapter.
        Button deleteBtn = convertView.findViewById(R.id.delete_affiliate);
        deleteBtn.setTypeface(FontCache.getMonserratRegular(mContext));

        // A null entry would throw here, so the list must hold no nulls.
        title.setText(beneficiary.getDisplayName());
        title.setTypeface(FontCache.getMonserratRegular(mContext));

        return convertView;
    }
}
