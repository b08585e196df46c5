package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;

import java.util.ArrayList;

/**
 * One row per diagnosis code string, built from encounters_diagnosis_item.
 */
public class DiagnosisAdapter extends ArrayAdapter<String> {

    private final Context mContext;

    public DiagnosisAdapter(Context context, ArrayList<String> diagnosisCodes){
        super(context, 0, diagnosisCodes);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        String diagnosisItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A new view is inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.encounters_diagnosis_item, parent, false);
        }

        // Lookup view for data population
        TextView diagnosisTextItem = (TextView) convertView.findViewById(R.id.diagnosis_item);

        // Populate the data into the template view using the data object
        if(diagnosisItem != null || diagnosisItem != ""){
            diagnosisTextItem.setText(diagnosisItem);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
