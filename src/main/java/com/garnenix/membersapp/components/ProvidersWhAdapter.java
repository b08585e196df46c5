/*
 * Lists the working hours of a provider location, one row each, with the text taken from each
 * entry's toString(). A recycled row view is reused when passed in; otherwise the row layout is
 * inflated. ProviderAddressesAdapter creates one of these adapters for each location that has
 * hours.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcpLocationData;

import java.util.ArrayList;

public class ProvidersWhAdapter extends ArrayAdapter<AffiliatesPcpLocationData.WorkingHour> implements Filterable {

    private Context mContext;

    public ProvidersWhAdapter(Context mContext, ArrayList<AffiliatesPcpLocationData.WorkingHour> phones) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(mContext, 0, phones);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Get the data item for this position
        AffiliatesPcpLocationData.WorkingHour workingHour = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (v == null) {

            v = LayoutInflater.from(getContext()).inflate(R.layout.provider_location_wh_item, parent, false);

        }
        TextView wh = (TextView) v.findViewById(R.id.wh);
        // The displayed text depends entirely on WorkingHour.toString().
        wh.setText(workingHour.toString());

        return v;
    }

}
