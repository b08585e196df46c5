package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryExpenses;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List rows for BeneficiaryExpenses showing date, amount, type and description, built from
 * ded_tracking_item.
 */
public class DedTrackingAdapter extends ArrayAdapter<BeneficiaryExpenses> {
    private Context mContext;

    public DedTrackingAdapter(Context context, ArrayList<BeneficiaryExpenses> expensesList) {
        super(context, 0, expensesList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        BeneficiaryExpenses expense = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Recycled rows are reused. Every field below is overwritten on each call, so no values
        // from an earlier item remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ded_tracking_item, parent, false);
        }

        // Lookup view for data population
        TextView expenseDate = (TextView) convertView.findViewById(R.id.expense_date);
        TextView expenseAmount = (TextView) convertView.findViewById(R.id.expense_amount);
        TextView expenseType = (TextView) convertView.findViewById(R.id.expense_type);
        TextView expenseDetail = (TextView) convertView.findViewById(R.id.expense_detail);

        // Populate the data into the template view using the data object
        expenseDate.setText(UIHelper.maskUtcTime(expense.getDate()));
        // The amount keeps its cents: an amount of 12.99 shows as "$12.99".
        expenseAmount.setText("$" + String.format(Locale.US, "%.2f", expense.getAmount().doubleValue()));
        expenseType.setText(expense.getType());
        expenseDetail.setText(expense.getDescription());

        // Return the completed view to render on screen
        return convertView;
    }
}
