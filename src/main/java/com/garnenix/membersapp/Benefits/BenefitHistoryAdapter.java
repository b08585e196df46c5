/*
 * Shows a list of product benefit service transactions, or a single placeholder row when the list
 * is empty. That empty check decides the layout in onCreateViewHolder, whether the ViewHolder
 * looks up its child views, what onBindViewHolder does and getItemCount's answer of 1. Each
 * transaction row shows its id, its date and an icon chosen by the static
 * BenefitsRequestServiceHelper.isRoadAssistanceHelper flag. A tap stores the transaction in
 * BenefitsRequestServiceHelper.currentTransaction before opening
 * BenefitsRequestsHistoryDetailActivity.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BenefitHistoryAdapter extends RecyclerView.Adapter<BenefitHistoryAdapter.ViewHolder>{
    private final Context mContext;
    private final List<ProductBenefitTransaction> productBenefitTransactionList;
    /**
     * Prints dates as month/day/year followed by a 12-hour clock time and an AM/PM marker.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm a");

    public BenefitHistoryAdapter(Context context, List<ProductBenefitTransaction> items, boolean b) {
        this.mContext = context;
        this.productBenefitTransactionList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // viewType is ignored; every row uses the same layout, chosen by whether the list is
        // empty.
        if(this.productBenefitTransactionList.isEmpty()){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefits_request_service_cell_no_requests, parent, false);
        }else{
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefits_road_assistance_service_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The placeholder row has no fields to fill and gets no click listener.
        if (!this.productBenefitTransactionList.isEmpty()) {
            // The transaction is fetched by the holder's current adapter position rather than by
            // the position argument.
            final int pos = holder.getAdapterPosition();
            final ProductBenefitTransaction transaction = this.productBenefitTransactionList.get(pos);

            holder.tvNumberDescription.setText(transaction.transactionId.toString());

            holder.tvRequestDate.setText(this.dateFormatter.print(transaction.transactionDate));

            if(BenefitsRequestServiceHelper.isRoadAssistanceHelper){
                holder.imageViewBenefit.setImageResource(R.drawable.car_icon);
            }else{
                holder.imageViewBenefit.setImageResource(R.drawable.home_icon);
            }

            holder.itemView.setClickable(true);
            // The transaction reaches the detail activity through the static currentTransaction
            // field; the Intent carries no extras.
            holder.itemView.setOnClickListener(v -> {

                BenefitsRequestServiceHelper.currentTransaction = transaction;
                Intent itemClick = new Intent(mContext, BenefitsRequestsHistoryDetailActivity.class);
                mContext.startActivity(itemClick);

            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the no-requests layout is shown.
        return this.productBenefitTransactionList.isEmpty() ? 1 : this.productBenefitTransactionList.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{

        private TextView tvNumberDescription;
        private TextView tvRequestDate;
        private ImageView imageViewBenefit;

        public ViewHolder(View itemView) {
            super(itemView);

            // Being an inner class, the holder can check the adapter's list. The placeholder
            // layout has none of these views, so with an empty list the fields stay null.
            if(!productBenefitTransactionList.isEmpty()) {
                this.tvNumberDescription = itemView.findViewById(R.id.tv_number_description);
                this.tvRequestDate = itemView.findViewById(R.id.tv_request_date_description);
                this.imageViewBenefit = itemView.findViewById(R.id.imageView_benefit);
            }
        }
    }
}
