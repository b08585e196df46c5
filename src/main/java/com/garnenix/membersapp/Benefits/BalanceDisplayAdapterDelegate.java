/*
 * Renders one benefit balance card in a RecyclerView list. The delegate claims positions holding a
 * BenefitBalanceDisplayOption and view type 10, inflates the flexicard balance layout, and binds a
 * ProductBenefit's amounts into labels and a donut chart. Binding picks label text by the benefit
 * key ("moop", "transportation", "lima", "otc" or any other), computes used and accumulated
 * percentages against the rollover maximum, and hands the remainder to generateChart. The view
 * holder records the layout's default text sizes and header visibility so each bind can restore
 * them before a branch changes them, which stops a recycled holder from carrying one card's
 * styling into another.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMDonutChart;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.model.Benefits.BenefitBalanceDisplayOption;
import com.numetriclabz.numandroidcharts.ChartData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BalanceDisplayAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {
    private final Context mContext;
    /**
     * Fixing the symbols to Locale.US keeps a period as the decimal mark and a comma for grouping
     * whatever the device locale is, so 1234.5 formats as "1,234.50"; only the "moop" branch uses
     * this formatter.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private DecimalFormat decim = new DecimalFormat("#,##0.00",symbols);

    public BalanceDisplayAdapterDelegate(Context context) {
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<AdapterItemView> items, int position) {
        // Matches on the runtime type of the item, so a list can mix this card with other
        // AdapterItemView types served by other delegates.
        return items.get(position) instanceof BenefitBalanceDisplayOption;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself, while parent
        // still supplies the layout params.
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benefits_flexicard_balance_display, parent, false);


        return new BalanceDisplayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<AdapterItemView> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Both casts rely on the adapter having routed this position here through isForViewType;
        // any other holder or item type would throw ClassCastException.
        BalanceDisplayViewHolder viewholder = (BalanceDisplayViewHolder) holder;
        final BenefitBalanceDisplayOption item = (BenefitBalanceDisplayOption) items.get(position);

        final ProductBenefit productItem = item.getBalanceDisplay();

        // With no ProductBenefit attached, nothing on the holder is set or reset.
        if(productItem != null) {

            BigDecimal bigMaxBalance = productItem.getMaxBalance();
            BigDecimal bigAccumulativeBalance = productItem.getAccumulativeBalance();
            BigDecimal bigAvailableBalance = productItem.getAvailableBalance();
            // Despite the variable name, this is the rollover maximum, and it is the divisor for
            // both percentages below.
            BigDecimal bigTotalUsed = productItem.getMaxBalanceRollOver();
            BigDecimal bigAccumulated = productItem.getAccumulated();


            // Stays 0 when the rollover maximum is zero or missing. Example: rollover 500, available
            // 125 gives (500 - 125) * 100 / 500 = 75. Results round toward zero.
            int percentUsed = 0;
            if(bigTotalUsed != null && bigTotalUsed.compareTo(BigDecimal.ZERO) != 0){
                percentUsed = bigTotalUsed.subtract(bigAvailableBalance)
                        .multiply(BigDecimal.valueOf(100))
                        .divide(bigTotalUsed, RoundingMode.DOWN).intValue();

            }

            int accumulatedPercent = 0;

            String accumulateVal = "";
            String limitVal = "";
            String spentVal = "";
            String txtBenefitLabel = "";

            // Resets to the defaults captured in the holder constructor. Later branches shrink
            // text (unlimited transportation, homerepairs, roadassistance) or show the header
            // (lima, otc), and without this reset a recycled holder would keep those changes.
            // Pixel units are used because getTextSize returned pixels.
            viewholder.donut_percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewholder.donutPercentTextSize);
            viewholder.limit_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewholder.limitValueTextSize);
            viewholder.balance_header.setVisibility(viewholder.balanceHeaderVisibility);

            // "moop" shows the used percentage in the donut centre and formats the raw BigDecimals
            // itself; a maximum of 6700 gives "$6,700.00".
            if("moop".equals(item.getBalanceDisplay().getProductBenefitKey())){

                txtBenefitLabel = percentUsed + "%";
                limitVal = "$"+decim.format(bigMaxBalance);
                spentVal = "$"+decim.format(bigAccumulativeBalance);
                viewholder.tv_annual_limit.setText(R.string.deductible_tracking_activity_limit);

            } else if("transportation".equals(item.getBalanceDisplay().getProductBenefitKey())){

                String trips = viewholder.itemView.getContext().getResources().getString(R.string.trips);
                // compareTo ignores scale, so 99999 and 99999.00 both match. That exact maximum
                // switches to the unlimited strings and shrinks both texts.
                if (bigMaxBalance.compareTo(BigDecimal.valueOf(99999.0)) == 0){

                    limitVal = viewholder.itemView.getContext().getResources().getString(R.string.unlimited_trips);
                    txtBenefitLabel = viewholder.itemView.getContext().getResources().getString(R.string.unlimited);

                    // The single-argument setTextSize uses scaled-pixel units, unlike the
                    // pixel-unit reset at the top of the bind.
                    viewholder.donut_percent.setTextSize(14);
                    viewholder.limit_value.setTextSize(12);
                }else{

                    // The localized "trips" word is appended only when the formatted text does not
                    // already contain it. A formatted value that already includes the word is
                    // shown unchanged; a bare number gets the word added after a space.
                    if(Strings.nullToEmpty(productItem.getMaxBalanceFormatted()).contains(trips)){

                        limitVal = Strings.nullToEmpty(productItem.getMaxBalanceFormatted());
                        txtBenefitLabel = Strings.nullToEmpty(productItem.getAvailableBalanceFormatted());
                    }else{

                        limitVal = Strings.nullToEmpty(productItem.getMaxBalanceFormatted() + " " + trips);
                        txtBenefitLabel = Strings.nullToEmpty(productItem.getAvailableBalanceFormatted())+ " " + trips;
                    }

                }

                // The used total gets the same containment check, so the word is never shown
                // twice.
                if (Strings.nullToEmpty(productItem.getTotalUsedFormatted()).contains(trips)) {
                    spentVal = Strings.nullToEmpty(productItem.getTotalUsedFormatted());
                } else {
                    spentVal = Strings.nullToEmpty(productItem.getTotalUsedFormatted() + " " + trips);
                }
                viewholder.tv_annual_limit.setText(R.string.benefit);
            } else if ("lima".equals(item.getBalanceDisplay().getProductBenefitKey())) {
                // lima and otc show the balance header and copy the available balance into its
                // title as well as the donut centre.
                viewholder.balance_header.setVisibility(View.VISIBLE);
                viewholder.tv_annual_limit.setText(R.string.benefit);
                txtBenefitLabel = Strings.nullToEmpty(productItem.getAvailableBalanceFormatted());
                viewholder.tv_balance.setText(txtBenefitLabel);
                limitVal = Strings.nullToEmpty(productItem.getMaxBalanceFormatted());
                spentVal = Strings.nullToEmpty(productItem.getTotalUsedFormatted());
            }else if ("otc".equals(item.getBalanceDisplay().getProductBenefitKey())) {
                viewholder.balance_header.setVisibility(View.VISIBLE);
                viewholder.tv_annual_limit.setText(R.string.benefit);
                txtBenefitLabel = Strings.nullToEmpty(productItem.getAvailableBalanceFormatted());
                viewholder.tv_balance.setText(txtBenefitLabel);
                limitVal = Strings.nullToEmpty(productItem.getMaxBalanceFormatted());
                spentVal = Strings.nullToEmpty(productItem.getTotalUsedFormatted());
            } else {
                txtBenefitLabel = Strings.nullToEmpty(productItem.getAvailableBalanceFormatted());
                limitVal = Strings.nullToEmpty(productItem.getMaxBalanceFormatted());
                spentVal = Strings.nullToEmpty(productItem.getTotalUsedFormatted());
                viewholder.tv_annual_limit.setText(R.string.benefit);

                // Only these two keys get a fixed 15sp donut text; every other key in this branch
                // keeps the default restored above.
                if("homerepairs".equals(item.getBalanceDisplay().getProductBenefitKey()) || "roadassistance".equals(item.getBalanceDisplay().getProductBenefitKey())){
                    viewholder.donut_percent.setTextSize(15);
                }

            }


            //Accumulate Views
            if(bigAccumulated != null && bigAccumulated.compareTo(BigDecimal.ZERO) > 0) {
                // Reached only for a positive accumulated amount. Otherwise the group is hidden
                // and accumulatedPercent stays 0. Example: accumulated 50 of a
                // 500 rollover gives 10.
                viewholder.accumulateViewsGroup.setVisibility(View.VISIBLE);
                accumulateVal = Strings.nullToEmpty(productItem.getAccumulatedFormatted());
                viewholder.accumulate_value.setText(accumulateVal);
                if (bigTotalUsed != null && bigTotalUsed.compareTo(BigDecimal.ZERO) != 0) {
                    accumulatedPercent = bigAccumulated.multiply(BigDecimal.valueOf(100))
                            .divide(bigTotalUsed, RoundingMode.DOWN).intValue();
                }
            } else {
                viewholder.accumulateViewsGroup.setVisibility(View.GONE);
            }

            // The first sector gets whatever is left after used and accumulated. With 75 used and
            // 10 accumulated, the sectors are 15, 75 and 10.
            generateChart(holder, 100-percentUsed-accumulatedPercent, accumulatedPercent, percentUsed);


            viewholder.limit_value.setText(limitVal);
            viewholder.my_expenses_value.setText(spentVal);
            viewholder.donut_percent.setText(txtBenefitLabel);
            viewholder.tv_my_expenses.setText(R.string.deductible_tracking_activity_my_expenses);


        }


    }

    /**
     * Clears the chart's sectors before adding new ones so a rebind does not stack on old data.
     * Sectors go in the order remaining, used, then accumulated (only when above zero), and the
     * colour array grows from two to three entries in step, keeping one colour per sector.
     * rightPercentage carries the accumulated share and spentPercentage the used share.
     */
    private void generateChart(RecyclerView.ViewHolder holder, int leftPercentage, int rightPercentage, int spentPercentage) {

        int[] chartColors = {R.color.colorPrimary, R.color.colorAccent};
        BalanceDisplayViewHolder viewholder = (BalanceDisplayViewHolder)holder;

        ChartData chartDataLeft = new ChartData();
        ChartData chartDataRight = new ChartData();
        viewholder.donut.clearSectors();
        chartDataLeft.setSectorValue(leftPercentage);
        viewholder.donut.addSector(chartDataLeft);

        chartDataRight.setSectorValue(spentPercentage);
        viewholder.donut.addSector(chartDataRight);

        if(rightPercentage > 0){
            ChartData chartDataAccumulate = new ChartData();
            chartDataAccumulate.setSectorValue(rightPercentage);
            viewholder.donut.addSector(chartDataAccumulate);

            chartColors = new int[] {R.color.colorPrimary, R.color.colorAccent,R.color.accumulatedColor};
        }


        viewholder.donut.setColors(chartColors);

    }

    @Override
    public int getItemViewType(int viewType) {
        // Returns 10 whatever the argument is. isForViewType accepts only that same value, so the
        // two must change together.
        return 10;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return (10 == viewType);
    }


    /**
     * Looks up every view once per inflated layout. The title and available-balance block inside
     * the included content are hidden here, and no bind touches them again.
     */
    static class BalanceDisplayViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_balance;
        private final LinearLayout balance_header;
        private final View balance_content;
        private final TextView donut_percent;
        private final TextView tv_annual_limit;
        private final TextView limit_value;
        private final TextView tv_accumulate;
        private final TextView accumulate_value;
        private final TextView tv_my_expenses;
        private final TextView my_expenses_value;
        private final MMMDonutChart donut;
        /**
         * One group toggles the accumulate label and value together; onBindViewHolder sets it
         * visible or gone on every bind.
         */
        Group accumulateViewsGroup;
        private final float donutPercentTextSize;
        private final float limitValueTextSize;
        private final int balanceHeaderVisibility;

        public BalanceDisplayViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tv_balance = itemView.findViewById(R.id.flexicard_title_balance);
            this.balance_header = itemView.findViewById(R.id.flexicar_balance_title);

            this.balance_content = itemView.findViewById(R.id.expenses_display);
            balance_content.findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
            balance_content.findViewById(R.id.layout_available_Balance).setVisibility(View.INVISIBLE);
            donut_percent = itemView.findViewById(R.id.donut_percent);
            tv_annual_limit = balance_content.findViewById(R.id.tv_annual_limit);
            limit_value = balance_content.findViewById(R.id.limit_value);
            tv_accumulate = balance_content.findViewById(R.id.tv_accumulate);
            accumulate_value = balance_content.findViewById(R.id.accumulate_value);
            tv_my_expenses = balance_content.findViewById(R.id.tv_my_expenses);
            my_expenses_value = balance_content.findViewById(R.id.my_expenses_value);
            donut = balance_content.findViewById(R.id.donut_chart);
            accumulateViewsGroup = balance_content.findViewById(R.id.group_accumulate_views);
            // Captured right after inflation, before any bind has changed them, so these hold the
            // layout's own values for the reset at the start of each bind.
            donutPercentTextSize = donut_percent.getTextSize();
            limitValueTextSize = limit_value.getTextSize();
            balanceHeaderVisibility = balance_header.getVisibility();

        }
    }
}
