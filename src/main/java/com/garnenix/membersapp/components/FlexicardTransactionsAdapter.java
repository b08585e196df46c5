/*
 * Lists FlexicardTransaction entries in a RecyclerView, showing each one's description, its date
 * printed with the month.day.year pattern, and its amount formatted by UIHelper. Each ViewHolder
 * sets the Montserrat Bold font and the light gray colour on its three fields once, when it is
 * created. On each bind, the amount colour is set again from the transaction type.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.services.FlexicardTransaction;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FlexicardTransactionsAdapter extends RecyclerView.Adapter<FlexicardTransactionsAdapter.ViewHolder> {

    /**
     * The list is kept by reference, so later changes to the caller's list show only after the
     * adapter is notified. It must be non-null, because getItemCount reads its size.
     */
    private final List<FlexicardTransaction> mArrayListTransactions;
    /**
     * Joda formatters are immutable and thread-safe, so this one instance serves every bind.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM.dd.yyyy");
    Context mContext;

    public FlexicardTransactionsAdapter(List<FlexicardTransaction> arrayList, Context context) {
        this.mArrayListTransactions = arrayList;
        this.mContext = context;
    }

    @Override
    public FlexicardTransactionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flexicard_transaction_item, parent, false);
        return new FlexicardTransactionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FlexicardTransactionsAdapter.ViewHolder holder, int position) {

        final FlexicardTransaction flexicardTransaction = mArrayListTransactions.get(position);
        holder.establishment_value.setText(flexicardTransaction.transactionDescription);
        holder.date_value.setText(dateFormatter.print(flexicardTransaction.transactionDate));
        holder.amount_value.setText(UIHelper.getCurrencyFormat(flexicardTransaction.transactionAmount));

        // Only type id 0 changes the amount colour here. Other types get the light gray also set in
        // the ViewHolder constructor.
        if (flexicardTransaction.transactionTypeId == 0) {
           // Both branches set the colour because holders are recycled. Without the else branch, a
           // holder last bound to a type 0 row would keep deleteColor for its next item.
           holder.amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.deleteColor));
        } else {
           holder.amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.text_light_gray));
        }
    }

    @Override
    public int getItemCount() {
        return this.mArrayListTransactions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView establishment_value;
        private TextView amount_value;
        private TextView date_value;
        /**
         * Field initializers run after super(itemView), so itemView is already set here. The font
         * is created from assets for each new holder rather than taken from FontCache.
         */
        Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Montserrat-Bold.ttf");

        public ViewHolder(View itemView) {
            super(itemView);
            establishment_value = itemView.findViewById(R.id.tv_establishment_value);
            amount_value = itemView.findViewById(R.id.tv_amount_value);
            date_value = itemView.findViewById(R.id.tv_date_value);

            establishment_value.setTypeface(tf);
            amount_value.setTypeface(tf);
            date_value.setTypeface(tf);

            establishment_value.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_light_gray));
            amount_value.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_light_gray));
            date_value.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_light_gray));
        }
    }
}
