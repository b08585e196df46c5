/*
 * Binds a list of Flexicard requests to RecyclerView history rows, each showing the case id, the
 * reformatted creation date, and the category and status labels. An empty list appears as one
 * placeholder row: getItemCount reports 1 and onCreateViewHolder inflates the no-requests layout.
 * The ViewHolder then skips its view lookups and onBindViewHolder does nothing. All four steps
 * read the same list reference, so they only agree while its emptiness does not change under this
 * adapter.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FlexicardRequestsAdapter extends RecyclerView.Adapter<FlexicardRequestsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference as passed in. Each emptiness check below reads it directly.
     */
    private final List<FlexicardRequest> requestsHistoryList;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat originalDateFormatter ;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat newDateFormatter;

    public FlexicardRequestsAdapter(Context context, List<FlexicardRequest> requests) {
        this.mContext = context;
        this.requestsHistoryList = requests;
        // Parses the server's 24-hour timestamp. Both formatters use the device's default locale,
        // which also sets the AM/PM marker in the output.
        this.originalDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Output uses a 12-hour clock, e.g. a time of 14:05:00 is shown as 02:05 PM.
        this.newDateFormatter = new SimpleDateFormat("MM/dd/yyyy - hh:mm a", Locale.getDefault());
    }

    @NonNull
    @Override
    public FlexicardRequestsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen by list emptiness rather than viewType, because the placeholder row
        // is the only other kind of row.
        if(requestsHistoryList.isEmpty()){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefits_request_history_cell_no_requests, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefits_request_history_cell, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The placeholder row has no fields to fill, and its holder's TextViews are null.
        if (!requestsHistoryList.isEmpty()){
            // Reads the holder's current adapter position and uses it instead of the position
            // argument.
            int n = holder.getAdapterPosition();
            FlexicardRequest request = requestsHistoryList.get(n);
            holder.tv_caseNumber.setText(request.getCaseId());
            String requestDate;
            try {
                // A createdDate that does not match the input pattern raises ParseException, which
                // is caught below and gives an empty date.
                Date date =  originalDateFormatter.parse(request.getCreatedDate());
                requestDate = newDateFormatter.format(Objects.requireNonNull(date));
            } catch (ParseException e) {
                e.printStackTrace();
                requestDate = "";
            }
            holder.tv_requestDate.setText(requestDate);
            // Unknown category or status codes come back from the helper as empty strings, so
            // those cells stay blank.
            holder.tv_category.setText(FlexicardHelper.getCategoryFromCode(mContext, request.getCategoryCode()));
            holder.tv_status.setText(FlexicardHelper.getStatusFromCode(mContext, request.getStatus()));
        }
    }

    @Override
    public int getItemCount() {
        // a single placeholder row is shown when there are no requests
        if(requestsHistoryList.isEmpty())
            return 1;
        return requestsHistoryList.size();
    }

    /**
     * Declared as an inner class so it can check the adapter's list. For the placeholder layout,
     * every field stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_caseNumber;
        private TextView tv_requestDate;
        private TextView tv_category;
        private TextView tv_status;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if(!requestsHistoryList.isEmpty()){
                // The font is loaded from assets again for each new holder.
                Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
                tv_caseNumber = itemView.findViewById(R.id.tv_flexicard_history_case_number_value);
                tv_requestDate = itemView.findViewById(R.id.tv_flexicard_history_request_date_value);
                tv_category = itemView.findViewById(R.id.tv_flexicard_history_category_value);
                tv_status = itemView.findViewById(R.id.tv_flexicard_history_status_value);

                TextView tvCase = itemView.findViewById(R.id.tv_flexicard_history_case_number_text);
                TextView tvRequestDate = itemView.findViewById(R.id.tv_flexicard_history_request_date_text);
                TextView tvCategory = itemView.findViewById(R.id.tv_flexicard_history_category_text);
                TextView tvStatus = itemView.findViewById(R.id.tv_flexicard_history_status_text);

                tvCase.setTypeface(tf);
                tvRequestDate.setTypeface(tf);
                tvCategory.setTypeface(tf);
                tvStatus.setTypeface(tf);

                tv_caseNumber.setTypeface(tf);
                tv_requestDate.setTypeface(tf);
                tv_category.setTypeface(tf);
                tv_status.setTypeface(tf);
            }
        }
    }
}
