/*
 * Shows each kept benefit as a card with a donut chart, a limit, an amount used and, for some
 * keys, an extra balance line. The constructor filters the incoming benefits once and keeps the
 * result for the adapter's life. Each bind runs in a fixed order: it restores the row's layout
 * defaults, computes the used share from the rollover limit, fills labels by benefit key, adds an
 * optional accumulated share, and then redraws the chart. The restore step comes first because the
 * key branches change sizes, visibilities and listeners on recycled rows.
 */
package com.garnenix.membersapp.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMDonutChart;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.model.UserSettingsModels.ProductBalancesFormat;
import com.garnenix.membersapp.model.UserSettingsModels.ProductFormat;
import com.garnenix.membersapp.servicesActivities.FlexicardTransactionSummary;
import com.numetriclabz.numandroidcharts.ChartData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public class MyExpensesAdapter extends RecyclerView.Adapter<MyExpensesAdapter.ViewHolder> {

    private final List<ProductBenefit> mDataSet;
    private final Context mContext;
    /**
     * Locale.US fixes the grouping and decimal marks whatever the device locale is, so 1234.5
     * always formats as "1,234.50".
     */
    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat decim = new DecimalFormat("#,##0.00", symbols);



    /**
     * Caches the row's views. At inflation it also records the layout's own text sizes and
     * visibilities, so that every bind can put a recycled row back to that state before changing
     * it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView donut_percent;
        private final TextView tv_annual_limit;
        private final TextView limit_value;
        private final TextView tv_my_expenses;
        private final TextView my_expenses_value;
        private final TextView accumulate_value;
        private final MMMDonutChart donut;
        private final ImageView iv_flexicard_transaction;
        private final TextView tv_displayTransactions;


        Group accumulateViewsGroup;
        private final TextView tv_availableBalanceTitle;
        private final TextView tv_availableBalanceTitleValue;

        private final LinearLayout tv_availableBalanceContainer;

        private final float donutPercentTextSize;
        private final float limitValueTextSize;
        private final int flexicardIconVisibility;
        private final int displayTransactionsVisibility;
        private final int accumulateGroupVisibility;

        ViewHolder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            donut_percent = v.findViewById(R.id.donut_percent);
            tv_annual_limit = v.findViewById(R.id.tv_annual_limit);
            limit_value = v.findViewById(R.id.limit_value);
            tv_my_expenses = v.findViewById(R.id.tv_my_expenses);
            my_expenses_value = v.findViewById(R.id.my_expenses_value);
            accumulate_value = v.findViewById(R.id.accumulate_value);
            donut = v.findViewById(R.id.donut_chart);
            tv_displayTransactions = v.findViewById(R.id.tv_display_flexicard_transactions);
            iv_flexicard_transaction = v.findViewById(R.id.iv_flexicard_transaction);

            accumulateViewsGroup = v.findViewById(R.id.group_accumulate_views);

            tv_availableBalanceTitle = v.findViewById(R.id.tv_availableBalanceTitle);
            tv_availableBalanceTitleValue = v.findViewById(R.id.tv_available_balance_value);
            tv_availableBalanceContainer = v.findViewById(R.id.layout_available_Balance);
            // Hidden by default because only "lima" and "otc" rows show this line; INVISIBLE still
            // reserves its space in the layout.
            tv_availableBalanceContainer.setVisibility(View.INVISIBLE);

            // These values are read before any bind can alter them, so they are the layout's
            // defaults and not values left over from an earlier row.
            donutPercentTextSize = donut_percent.getTextSize();
            limitValueTextSize = limit_value.getTextSize();
            flexicardIconVisibility = iv_flexicard_transaction.getVisibility();
            displayTransactionsVisibility = tv_displayTransactions.getVisibility();
            accumulateGroupVisibility = accumulateViewsGroup.getVisibility();
        }
    }

    /**
     * Builds the rows shown, one per benefit: a benefit is kept only if it is available, and either
     * a product format's key matches it case-insensitively or it is "moop" with feature 15072 on.
     * With no format settings, only that "moop" entry can get through.
     */
    public MyExpensesAdapter(Context context, List<ProductBenefit> dataSet) {

        mContext = context;

        List<ProductBenefit> productFiltered = new ArrayList<>();

        ProductBalancesFormat productBalancesFormat;
        productBalancesFormat = Helper.getProductBalancesFormat(context);
        for (ProductBenefit pstaticProductBenefit: dataSet) {

            // The "moop" entry is added here, before the format check, which is why the format
            // check below has to skip entries already in the list.
            if (User.hasFeature(15072) && pstaticProductBenefit.getProductBenefitKey().equals("moop") &&
                    pstaticProductBenefit.getProductBenefitAvailable()) {
                            productFiltered.add(pstaticProductBenefit);
            }

            if (productBalancesFormat != null) {
                // Every format is compared with every benefit, and each format key must be
                // non-null because equalsIgnoreCase is called on it.
                List<ProductFormat> conditionalProductFormat = StreamSupport.stream(productBalancesFormat.getProductFormats()).filter(t -> t.getProductBenefitKey().equalsIgnoreCase(pstaticProductBenefit.getProductBenefitKey())).collect(Collectors.toList());

                // The contains check depends on ProductBenefit equality and stops "moop" being
                // added a second time when it also matches a format.
                if (!conditionalProductFormat.isEmpty() && pstaticProductBenefit.getProductBenefitAvailable()
                        && !productFiltered.contains(pstaticProductBenefit)) {
                    productFiltered.add(pstaticProductBenefit);
                }
            }
        }

        // Only this filtered copy is kept, so later changes to the caller's list do not reach the
        // adapter.
        mDataSet = productFiltered;
    }

    @Override
    public MyExpensesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_expenses_item, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyExpensesAdapter.ViewHolder holder, final int position) {

        BigDecimal maxBalance = mDataSet.get(position) != null ? mDataSet.get(position).getMaxBalance() : BigDecimal.ZERO;
        BigDecimal accumulativeBalance = mDataSet.get(position) != null ? mDataSet.get(position).getAccumulativeBalance() : BigDecimal.ZERO;
        BigDecimal availableBalance = mDataSet.get(position) != null ? mDataSet.get(position).getAvailableBalance() : BigDecimal.ZERO;
        BigDecimal maxBalanceRollOver = mDataSet.get(position) != null ? mDataSet.get(position).getMaxBalanceRollOver() : BigDecimal.ZERO;
        BigDecimal accumulated = mDataSet.get(position) != null ? mDataSet.get(position).getAccumulated() : BigDecimal.ZERO;

        String donutPercent;
        String max_value;
        String accumulated_value;
        String my_expenses_value;
        // This localized unit word is appended to transportation values whose formatted text does
        // not already contain it.
        final String trips = holder.itemView.getContext().getResources().getString(R.string.trips);
        int remaining_percent;
        int accumulated_percent = 0;
        int donut_fill_percent = 0;
        ProductBenefit benefit = mDataSet.get(position);

        // The text sizes are restored in pixels because getTextSize reports pixels, and the
        // transportation branch may have shrunk them on a recycled row.
        holder.donut_percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.donutPercentTextSize);
        holder.limit_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.limitValueTextSize);
        holder.tv_availableBalanceContainer.setVisibility(View.INVISIBLE);
        holder.iv_flexicard_transaction.setVisibility(holder.flexicardIconVisibility);
        holder.tv_displayTransactions.setVisibility(holder.displayTransactionsVisibility);
        // The listener is cleared so that a recycled row that once showed "lima" does not go on
        // opening the transaction summary.
        holder.tv_displayTransactions.setOnClickListener(null);
        holder.accumulateViewsGroup.setVisibility(holder.accumulateGroupVisibility);

        // With a zero or missing rollover limit the fill stays 0 and the division below is skipped.
        if (maxBalanceRollOver != null && maxBalanceRollOver.compareTo(BigDecimal.ZERO) != 0)
        {
            // For example, with a rollover of 500 and 125 available: (500 - 125) * 100 = 37500,
            // and 37500 / 500 = 75. DOWN truncates at the dividend's scale, so with 123.45
            // available the result is 75.31 and intValue gives 75. If the available amount is
            // above the limit, the result is negative.
            donut_fill_percent = maxBalanceRollOver
                    .subtract(availableBalance)
                    .multiply(BigDecimal.valueOf(100L))
                    .divide(maxBalanceRollOver, RoundingMode.DOWN)
                    .intValue();
        }


        // For "moop", the center of the donut shows the computed fill percent, and the two amounts
        // are formatted locally with a dollar sign instead of using the server's formatted
        // strings.
        if ("moop".equals(mDataSet.get(position).getProductBenefitKey())) {
            donutPercent = donut_fill_percent + "%";
            max_value = "$" + decim.format(maxBalance);
            my_expenses_value = "$" + decim.format(accumulativeBalance);
            holder.tv_title.setText(R.string.copay_expenses);
            holder.tv_annual_limit.setText(R.string.deductible_tracking_activity_limit);
        } else if ("transportation".equals(mDataSet.get(position).getProductBenefitKey())) {

                // 99999 marks an unlimited number of trips
                if (maxBalance.compareTo(BigDecimal.valueOf(99999.0)) == 0) {
                    donutPercent = holder.itemView.getContext().getResources().getString(R.string.unlimited);
                    max_value = holder.itemView.getContext().getResources().getString(R.string.unlimited_trips);
                    // The one-argument setTextSize uses scaled-pixel units, which differ from the
                    // pixel sizes restored at the top of each bind.
                    holder.donut_percent.setTextSize(14);
                    holder.limit_value.setTextSize(12);
                } else {
                    // The unit is appended only when it is missing: "10" becomes "10 trips", and
                    // "10 trips" is left as it is. A null value becomes just the space and the
                    // unit.
                    max_value = Strings.nullToEmpty(benefit.getMaxBalanceFormatted()).contains(trips) ? Strings.nullToEmpty(benefit.getMaxBalanceFormatted()) :
                            Strings.nullToEmpty(benefit.getMaxBalanceFormatted()) + " " + trips;
                    donutPercent = Strings.nullToEmpty(benefit.getAvailableBalanceFormatted()).contains(trips) ? Strings.nullToEmpty(benefit.getAvailableBalanceFormatted()) :
                            Strings.nullToEmpty(benefit.getAvailableBalanceFormatted()) + " " + trips;
                }
                my_expenses_value = Strings.nullToEmpty(benefit.getTotalUsedFormatted()).contains(trips) ? Strings.nullToEmpty(benefit.getTotalUsedFormatted()) :
                        Strings.nullToEmpty(benefit.getTotalUsedFormatted() + " " + trips);

                holder.tv_title.setText(Strings.nullToEmpty(benefit.getProductBenefitLabel()));
                holder.tv_annual_limit.setText(R.string.benefit);

        } else if ("lima".equals(mDataSet.get(position).getProductBenefitKey())){
            donutPercent = Strings.nullToEmpty(benefit.getAvailableBalanceFormatted());
            max_value = Strings.nullToEmpty(benefit.getMaxBalanceFormatted());
            my_expenses_value = Strings.nullToEmpty(benefit.getTotalUsedFormatted());
            holder.tv_title.setText(Strings.nullToEmpty(benefit.getProductBenefitLabel()));

            //######## Display Lima flexicard balance value #########
            holder.tv_availableBalanceContainer.setVisibility(View.VISIBLE);

            // The title gets a trailing colon. The value next to it is the same available-balance
            // text that appears in the donut center.
            String availbeBalanceTitletext = String.format("%s:", mContext.getString(R.string.benefits_flexicard_balance_display_title_text));
            holder.tv_availableBalanceTitle.setText(availbeBalanceTitletext);
            holder.tv_availableBalanceTitleValue.setText(donutPercent);

            holder.tv_annual_limit.setText(R.string.benefit);

            // ######### Display Lima card Transactions #########
            if (User.hasFeature(15111)) {
                holder.iv_flexicard_transaction.setVisibility(View.VISIBLE);

                holder.tv_displayTransactions.setVisibility(View.VISIBLE);
                holder.tv_displayTransactions.setText(R.string.deductible_tracking_activity_displayTranscations_button);
                holder.tv_displayTransactions.setPaintFlags(holder.tv_displayTransactions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.tv_displayTransactions.setClickable(true);
                // The click starts the summary screen from the adapter's context and logs the
                // analytics event just before it does.
                holder.tv_displayTransactions.setOnClickListener(v -> {

                    Intent fTransaction = new Intent(mContext, FlexicardTransactionSummary.class);
                    LogManager.logApiAndFirebaseEvents(mContext, Constants.GoogleAnalytics.Services.FlexicardTransactionsSummary, Constants.GoogleAnalytics.EventGroups.Services);
                    mContext.startActivity(fTransaction);

                });
            }

        } else {
            donutPercent = Strings.nullToEmpty(benefit.getAvailableBalanceFormatted());
            max_value = Strings.nullToEmpty(benefit.getMaxBalanceFormatted());
            my_expenses_value = Strings.nullToEmpty(benefit.getTotalUsedFormatted());
            holder.tv_title.setText(Strings.nullToEmpty(benefit.getProductBenefitLabel()));
            holder.tv_annual_limit.setText(R.string.benefit);
        }

        // This check runs after the key chain. An "otc" row has already gone through the default
        // branch, so donutPercent holds its available balance text.
        if ("otc".equals(mDataSet.get(position).getProductBenefitKey())){

            holder.tv_availableBalanceContainer.setVisibility(View.VISIBLE);
            String availbeBalanceTitletext = String.format("%s:", mContext.getString(R.string.benefits_flexicard_balance_display_title_text));
            holder.tv_availableBalanceTitle.setText(availbeBalanceTitletext);
            holder.tv_availableBalanceTitleValue.setText(donutPercent);
        }


        // The accumulated views appear only for a positive amount; otherwise the group keeps the
        // default visibility restored at the top of the bind.
        if (accumulated != null && accumulated.compareTo(BigDecimal.ZERO) > 0) {

            holder.accumulateViewsGroup.setVisibility(View.VISIBLE);
            accumulated_value =  Strings.nullToEmpty(benefit.getAccumulatedFormatted());
            holder.accumulate_value.setText(accumulated_value);
            if (maxBalanceRollOver != null && maxBalanceRollOver.compareTo(BigDecimal.ZERO) != 0) {
                // The accumulated share is measured against the rollover limit too. For example,
                // 50 accumulated on a 500 limit gives 5000 / 500 = 10.
                accumulated_percent = accumulated.multiply(BigDecimal.valueOf(100L)).divide(maxBalanceRollOver, RoundingMode.DOWN).intValue();
            }
        }

        // This is the empty part of the donut. With 75 used and 10 accumulated it is 15, and it
        // turns negative if the two shares add up to more than 100.
        remaining_percent = 100 - donut_fill_percent - accumulated_percent;

        generateChart(holder,remaining_percent,accumulated_percent,donut_fill_percent);
        holder.limit_value.setText(max_value);
        holder.my_expenses_value.setText(my_expenses_value);
        holder.donut_percent.setText(donutPercent);
        holder.tv_my_expenses.setText(R.string.deductible_tracking_activity_my_expenses);
    }

    @Override
    public int getItemCount() {

        return mDataSet.size();
    }

    /**
     * Clears the donut's sectors and then adds empty, used and, if its share is positive,
     * accumulated, in that order. The colors array lists one color per sector in the same order.
     * The arguments are empty, accumulated and used, which is a different order from the sectors.
     */
    private void generateChart(RecyclerView.ViewHolder holder ,int emptyPercent,int accumulatedPercent,int usedPercent){

        int[] colors = {R.color.colorPrimary, R.color.colorAccent};
        ViewHolder viewHolder = (ViewHolder) holder;
        ChartData emptyData = new ChartData();
        ChartData usedData = new ChartData();
        // Without this clear, every rebind of a recycled row would stack new sectors on top of the
        // old ones.
        viewHolder.donut.clearSectors();
        emptyData.setSectorValue(emptyPercent);
        viewHolder.donut.addSector(emptyData);
        usedData.setSectorValue(usedPercent);
        viewHolder.donut.addSector(usedData);

        if (accumulatedPercent > 0){

            ChartData accumulatedData = new ChartData();
            accumulatedData.setSectorValue(accumulatedPercent);
            viewHolder.donut.addSector(accumulatedData);
            colors = new int[]{R.color.colorPrimary, R.color.colorAccent, R.color.accumulatedColor};
        }

        viewHolder.donut.setColors(colors);
    }

}
