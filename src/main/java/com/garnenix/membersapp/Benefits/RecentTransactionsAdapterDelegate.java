/*
 * Adapter delegate that draws the Flexicard recent-transactions row in a list of mixed item types.
 * It claims items that are BenefitRecentTransactionsOption, inflates the recent-transactions
 * layout and fills it from the option's last transaction. A filled row opens the transaction
 * summary screen when tapped and logs an analytics event. A row without data is cleared and made
 * unclickable. The view type is fixed at 20, and getItemViewType and both isForViewType overloads
 * must keep using the same number for creation and binding to reach this delegate.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.Benefits.BenefitRecentTransactionsOption;
import com.garnenix.membersapp.model.services.FlexicardTransaction;
import com.garnenix.membersapp.servicesActivities.FlexicardTransactionSummary;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RecentTransactionsAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {

    private Context mContext;
    /**
     * Joda formatters are immutable, so this one instance serves every bind. It prints
     * month.day.year separated by dots.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM.dd.yyyy");

    public RecentTransactionsAdapterDelegate(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public boolean isForViewType(@NonNull List<AdapterItemView> items, int position) {
        // A null item is not an instance, so the delegate does not claim it.
        return items.get(position) instanceof BenefitRecentTransactionsOption;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.benefits_flexicard_recent_transactions, parent, false);
        return new RecentTransactionsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<AdapterItemView> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        RecentTransactionsViewHolder transactionHolder =  (RecentTransactionsViewHolder) holder;
        // The cast relies on isForViewType having matched this position first.
        BenefitRecentTransactionsOption recentTransactionsOption = (BenefitRecentTransactionsOption) items.get(position);

        // With no option or no transaction list, the row is cleared and has no click listener.
        if(recentTransactionsOption != null && recentTransactionsOption.getTransactions() != null){
            // Only the last transaction of the option's list is shown on the row.
            FlexicardTransaction transction = recentTransactionsOption.getLastTransction();
            transactionHolder.tv_establishment_value.setText(transction.transactionDescription);
            transactionHolder.tv_amount_value.setText(UIHelper.getCurrencyFormat(transction.transactionAmount));
            // transactionDate is printed with the dotted pattern above.
            transactionHolder.tv_date_value.setText(dateFormatter.print(transction.transactionDate));
            // transaction type 0 is shown in the delete color
            if(transction.transactionTypeId == 0)
                transactionHolder.tv_amount_value.setTextColor(ContextCompat.getColor(mContext,R.color.deleteColor));
            else
                transactionHolder.tv_amount_value.setTextColor(transactionHolder.defaultAmountColors);

            holder.itemView.setClickable(true);
            // Each tap logs the event and then starts the summary screen; the intent carries no
            // extras.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FlexicardTransactionSummary.class);
                LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsFlexiCardTransactions", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                mContext.startActivity(intent);
            });
        } else {
            // Holders are recycled, so every field and the click behavior must be reset, or text
            // from an earlier transaction row would remain.
            transactionHolder.tv_establishment_value.setText("");
            transactionHolder.tv_amount_value.setText("");
            transactionHolder.tv_date_value.setText("");
            transactionHolder.tv_amount_value.setTextColor(transactionHolder.defaultAmountColors);
            holder.itemView.setOnClickListener(null);
            // This comes after removing the listener because setOnClickListener, even with null,
            // can mark the view clickable again.
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 20, the value both isForViewType overloads accept.
        return 20;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return 20 == viewType;
    }

    /**
     * Static, so the holder keeps no reference to the delegate or its Context.
     */
    static class RecentTransactionsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recent_transaction_name;

        TextView tv_establishment_value;
        TextView tv_amount_value;
        TextView tv_date_value;
        ColorStateList defaultAmountColors;

        public RecentTransactionsViewHolder(View view) {
            super(view);
            tv_establishment_value = view.findViewById(R.id.tv_establishment_value);
            tv_amount_value = view.findViewById(R.id.tv_amount_value);
            // Read right after lookup, before any bind changes the color, so it holds the layout's
            // own colors for later resets.
            defaultAmountColors = tv_amount_value.getTextColors();
            tv_date_value = view.findViewById(R.id.tv_date_value);
            tv_recent_transaction_name = view.findViewById(R.id.tv_recent_transaction_name);
        }
    }
}
