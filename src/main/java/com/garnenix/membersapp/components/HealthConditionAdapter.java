/*
 * Fills rows for Beneficiary.HealthConditions, showing each diagnosis title in the regular
 * Montserrat font and its description in the light one, both taken from FontCache in the
 * constructor.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class HealthConditionAdapter extends ArrayAdapter<Beneficiary.HealthConditions> {
    Context mContext;
    Typeface tf, tfLight;

    public HealthConditionAdapter(Context context, ArrayList<Beneficiary.HealthConditions> list) {
        // Resource id 0 is passed because getView inflates health_condition_item itself and never
        // uses ArrayAdapter's default view creation.
        super(context, 0, list);
        mContext = context;
        tf = FontCache.getMonserratRegular(mContext);
        tfLight = FontCache.getMonserratLight(mContext);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Beneficiary.HealthConditions item = getItem(position);

        // convertView is reused when one is offered, so both texts and fonts are set on each bind
        // to overwrite the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.health_condition_item, parent, false);
        }

        TextView title = convertView.findViewById(R.id.cond_title);
        TextView text = convertView.findViewById(R.id.cond_text);

        title.setText(item.getDiagnosisTitle());
        text.setText(item.getDiagnosisDescription());

        title.setTypeface(tf);
        text.setTypeface(tfLight);

        return convertView;
    }
}
