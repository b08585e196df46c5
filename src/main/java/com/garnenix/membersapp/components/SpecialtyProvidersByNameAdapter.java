/*
 * Lists providers by name, each row showing the comma-joined country names of the provider's
 * addresses.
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
import com.garnenix.membersapp.common.SpecialtyProviders;

import java.util.ArrayList;

public class SpecialtyProvidersByNameAdapter extends ArrayAdapter<SpecialtyProviders> implements Filterable {
    //Context to pass activity context to adapter view
    private Context mContext;

    public SpecialtyProvidersByNameAdapter(Context context, ArrayList<SpecialtyProviders> array) {
        super(context, 0, array);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpecialtyProviders providers = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.provider_by_name_item, parent, false);
        }

        // The same variable is reused further down for the name field.
        TextView textView = (TextView) convertView.findViewById(R.id.provider_city);
        // With no addresses the country text view is cleared.
        if(providers.getProviderAddresses().size() > 0) {
            StringBuilder countries = new StringBuilder();
            // i starts at 1 so that it equals the size on the last address, which is appended
            // without a trailing comma. For example, countries A, B and C give "A,B,C".
            int i = 1;
            for (SpecialtyProviders.ProvidersAddresses address: providers.getProviderAddresses()) {
                if(providers.getProviderAddresses().size() == i) {
                    countries.append(address.getCountryName());
                } else {
                    countries.append(address.getCountryName()).append(",");
                }
                i++;
            }
            textView.setText(countries.toString());
        } else {
            textView.setText("");
        }

        textView = (TextView) convertView.findViewById(R.id.provider_name);
        textView.setText(providers.getName());

        return convertView;
    }

}
