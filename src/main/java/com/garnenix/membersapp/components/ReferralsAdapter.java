package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.ReferralItem;
import com.garnenix.membersapp.servicesActivities.ReferralDetail;
import com.garnenix.membersapp.servicesActivities.ReferralsActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Provide views to RecyclerView with data from mDataSet.
 */
public class ReferralsAdapter extends RecyclerView.Adapter<ReferralsAdapter.ViewHolder> {
    private Context context;
    /**
     * Per instance, so every adapter shows the list passed to its own constructor.
     */
    private ArrayList<ReferralItem> mDataSet;
    /**
     * Output format: two-digit month, two-digit day, four-digit year.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_number;
        private final TextView tv_referralDate;
        private final TextView tv_specialistName;
        /**
         * Set on every bind. The click handler reads it at click time, so it sends the item
         * currently shown in this row.
         */
        public ReferralItem referralItem;

        public ViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View.

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The referral is sent as Gson JSON under the extra key "referral".
                    // ReferralDetail has to read the same key and type.
                    Intent intent = new Intent(view.getContext(), ReferralDetail.class);
                    Gson gson = new Gson();
                    String referral = gson.toJson(referralItem);
                    intent.putExtra("referral", referral);
                    view.getContext().startActivity(intent);
                }
            });
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_referralDate = (TextView) view.findViewById(R.id.tv_referralDate);
            tv_specialistName = (TextView) view.findViewById(R.id.tv_specialistName);

        }


    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of referrals to populate views to be used
     * by RecyclerView.
     */
    public ReferralsAdapter(ArrayList<ReferralItem> dataSet, ReferralsActivity c) {
      mDataSet = dataSet;
      context = c;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_referral, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.referralItem = mDataSet.get(position);
        viewHolder.tv_number.setText(mDataSet.get(position).getReferralNumber());
        // DateTime.parse expects an ISO 8601 string and throws IllegalArgumentException for any
        // other format.
        DateTime dTime = DateTime.parse(mDataSet.get(position).getReferralDate());
        viewHolder.tv_referralDate.setText(dateFormatter.print(dTime));
        viewHolder.tv_specialistName.setText(mDataSet.get(position).getSpecialistName());

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
