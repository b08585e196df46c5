/*
 * Binds each LabResult to a lab_result_item row that shows its sample date and a "name (code)"
 * label, all in the regular Montserrat face. The typefaces come from FontCache once in the
 * constructor rather than on each row.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.LabResult;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class LabResultAdapter extends ArrayAdapter<LabResult> {

    Context mContext;

    Typeface tf, tfLight;

    public LabResultAdapter(Context context, ArrayList<LabResult> data) {
        super(context, 0, data);
        mContext = context;
        tf = FontCache.getMonserratRegular(mContext);
        tfLight = FontCache.getMonserratLight(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabResult data = getItem(position);

        if (convertView == null) {
            // attachToRoot is false because the list view adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lab_result_item, parent, false);
        }

        TextView label = convertView.findViewById(R.id.sample_date_lbl);
        TextView sampleDate = convertView.findViewById(R.id.sample_date);
        TextView cptName = convertView.findViewById(R.id.cpt_name);

        sampleDate.setText(data.getSampleDate());
        // Name "Glucose" with code "82947" gives "Glucose (82947)"; a null part prints as "null".
        cptName.setText(data.getCptName() + " (" + data.getCptCode() + ")");

        // The label's text comes from the layout; only its typeface is set here.
        label.setTypeface(tf);
        sampleDate.setTypeface(tf);
        cptName.setTypeface(tf);

        return convertView;
    }
}
