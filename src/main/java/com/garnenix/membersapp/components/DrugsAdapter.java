package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

/**
 * List rows for Beneficiary.Drugs. showDrugDate is fixed per adapter and decides whether the
 * dispense-date line appears in every row.
 */
public class DrugsAdapter extends ArrayAdapter<Beneficiary.Drugs> {
    private final Context mContext;
    private final Typeface tf, tfLight;
    private final boolean showDrugDate;

    public DrugsAdapter(Context context, ArrayList<Beneficiary.Drugs> drugsList, boolean showDrugDate) {
        super(context, 0, drugsList);
        this.mContext = context;
        //Init fonts
        this.tf = FontCache.getMonserratRegular(this.mContext);
        this.tfLight = FontCache.getMonserratLight(this.mContext);
        //Set boolean
        this.showDrugDate = showDrugDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Beneficiary.Drugs drug = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drugs_list_item, parent, false);
        }

        // Lookup view for data population
        ImageView drugIcon = (ImageView) convertView.findViewById(R.id.drugIcon);
        drugIcon.setImageDrawable(null);

        if(drug.getDrugType() != null) {
            int drugIconId = UIHelper.getDrugIconId(drug.getDrugType());

            // A result of 0 means no icon matches this drug type, and the image view is left
            // empty.
            if(drugIconId != 0) {
                drugIcon.setImageResource(drugIconId);
            }
        }

        TextView drugNameTextView = (TextView) convertView.findViewById(R.id.drugName);
        TextView drugStrengthTextView = (TextView) convertView.findViewById(R.id.drugStrength);
        TextView drugDateTextView = (TextView) convertView.findViewById(R.id.drugDate);
        // Populate the data into the template view using the data object
        drugNameTextView.setText(drug.getDrugName() + " (" + drug.getDrugQuantity() + ")");
        drugStrengthTextView.setText(drug.getDrugType() + ", " + drug.getDrugStrength());

        if(showDrugDate) {
            // The label resource is joined straight to the date, so any separator or space must be
            // part of the string resource.
            drugDateTextView.setText(getContext().getString(R.string.medications_drug_date_text) + drug.getDispenseDate());
        } else {
            // The date view is never made visible again. That is consistent only because
            // showDrugDate cannot change for this adapter.
            drugDateTextView.setVisibility(View.GONE);
        }

        // Set the fonts
        drugNameTextView.setTypeface(this.tf);
        drugStrengthTextView.setTypeface(this.tfLight);
        drugDateTextView.setTypeface(this.tfLight);

        // Return the completed view to render on screen
        return convertView;
    }
}
