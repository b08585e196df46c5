/*
 * Renders each phone of a provider location as a row with a numbered type label and the number
 * masked by UIHelper.maskTelephoneNumber. A recycled view is reused when one is passed in;
 * otherwise the row layout is inflated. ProviderAddressesAdapter creates one of these adapters for
 * each location whose phone list is not empty.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class ProvidersPhoneAdapter extends ArrayAdapter<Beneficiary.Phone> implements Filterable {

    private Context mContext;

    public ProvidersPhoneAdapter(Context mContext, ArrayList<Beneficiary.Phone> phones) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default.
        super(mContext, 0, phones);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Get the data item for this position
        Beneficiary.Phone phone = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (v == null) {

            v = LayoutInflater.from(getContext()).inflate(R.layout.provider_location_phones_item, parent, false);

        }
        TextView phoneType = (TextView) v.findViewById(R.id.phone_type);
        Log.v("postion", "position:" + position);
        // The label numbers rows from 1, so type name T at position 1 gives "T 2: ".
        phoneType.setText(phone.getPhoneTypeName()+" "+(position+1)+": ");

        TextView phoneNumber = (TextView) v.findViewById(R.id.phone_number);
        phoneNumber.setText(UIHelper.maskTelephoneNumber(phone.getPhoneNumber()));
        // Link text, such as an auto-linked number, uses the normal text color resolved through
        // mContext.
        phoneNumber.setLinkTextColor(ContextCompat.getColor(this.mContext, R.color.textNormal));
        return v;
    }

}
