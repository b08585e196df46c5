/*
 * Renders a list of Beneficiary entries as rows from beneficiary_item, each showing the display
 * name in FontCache's Montserrat regular typeface. Views passed in for reuse are rebound in place.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class MemberAdapter extends ArrayAdapter<Beneficiary> {

    private ArrayList<Beneficiary> arrayListBeneficiaries;
    private Context mContext;

    public MemberAdapter(Context context, ArrayList<Beneficiary> beneficiaries) {

        // Resource id 0 is passed because getView inflates beneficiary_item itself, so
        // ArrayAdapter's default row creation is never used.
        super(context, 0, beneficiaries);
        this.arrayListBeneficiaries = beneficiaries;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Beneficiary beneficiary = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.beneficiary_item, parent, false);
        }

        TextView title = convertView.findViewById(R.id.menu_item_label);
        // A null entry at this position would throw here, so the list must hold no nulls.
        title.setText(beneficiary.getDisplayName());
        // The typeface is set on every bind, for fresh and reused rows alike.
        title.setTypeface(FontCache.getMonserratRegular(mContext));

        return convertView;
    }
}
