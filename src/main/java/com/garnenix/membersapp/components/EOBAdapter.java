package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.EOBItem;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

/**
 * List rows for EOBItem that show only the created date, masked through UIHelper.maskUtcTime, in
 * eob_item.
 */
public class EOBAdapter extends ArrayAdapter<EOBItem> {
    private Context mContext;

    public EOBAdapter(Context context, ArrayList<EOBItem> expensesList) {
        super(context, 0, expensesList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        EOBItem expense = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new view is inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.eob_item, parent, false);
        }

        // Lookup view for data population
        TextView expenseDate = (TextView) convertView.findViewById(R.id.expense_date);

        // Populate the data into the template view using the data object
        expenseDate.setText(UIHelper.maskUtcTime(expense.getCreatedDate()));

        // Return the completed view to render on screen
        return convertView;
    }
}
