/*
 * Backs the benefits list. The constructor keeps only available benefits whose key is one of seven
 * known keys, and four of those keys are also gated by a user feature. Binding shows each
 * benefit's label and balance text. A balance of "99999" reads as unlimited, transportation
 * balances get the trips word appended, and a missing balance shows "$0.00". Tapping a row opens
 * BenefitDetailsActivity with the benefit key and logs an analytics event chosen by that key.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.App;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BenefitsMainAdapter extends RecyclerView.Adapter<BenefitsMainAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ProductBenefit> mDataSet;
    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat decim = new DecimalFormat("#,##0.00",symbols);

    /**
     * Intent extra name under which the tapped row's benefit key goes to BenefitDetailsActivity.
     */
    static final String parameterBenefitName = "benefitKeyName";

    //region ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_benefitName;
        private final TextView tv_balance_value;

        public ViewHolder(View v){
            super(v);

            // Both fonts are loaded from assets each time a holder is created.
            Typeface bold = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Montserrat-Bold.ttf");
            Typeface regular = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Montserrat-Regular.ttf");


            tv_benefitName = (TextView) v.findViewById(R.id.benefitsCell_tv_name);
            tv_balance_value = (TextView) v.findViewById(R.id.benefitsCell_tv_attribute_value);

            tv_benefitName.setTypeface(regular);
            tv_balance_value.setTypeface(bold);
        }

    }
    //endregion

    //region Constructor
    public BenefitsMainAdapter(Context context, List<ProductBenefit> dataSet){
        this.mContext = context;

        // Input order is kept. An item can match at most one branch, since its key equals only one
        // of the strings, so none is added twice.
        ArrayList<ProductBenefit> filteredArray = new ArrayList<>();

        for (ProductBenefit o: dataSet) {
            // benefits to display
            if(User.hasFeature(15072) && o.getProductBenefitKey().equals("moop") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }

            if(User.hasFeature(15074) && o.getProductBenefitKey().equals("lima") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }

            if(User.hasFeature(15073) && o.getProductBenefitKey().equals("otc") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }

            if(o.getProductBenefitKey().equals("transportation") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }
            if(User.hasFeature(15075) && o.getProductBenefitKey().equals("inhome") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }
            if(o.getProductBenefitKey().equals("homerepairs") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }
            if(o.getProductBenefitKey().equals("roadassistance") && o.getProductBenefitAvailable())
            {
                filteredArray.add(o);
            }
        }
        this.mDataSet = filteredArray;
    }

    //endregion

    //region onCreateViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the custom layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefits_options_cell,parent,false);
        // Return a new holder instance
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    //endregion

    //region @Override onBindViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Get the data model based on position
        ProductBenefit benefit = this.mDataSet.get(holder.getAdapterPosition());

        //Set Name
        holder.tv_benefitName.setText(benefit.getProductBenefitLabel());

        // A null formatted balance shows "$0.00" instead.
        if (benefit.getAvailableBalanceFormatted() != null) {
            String trips = App.getContext().getResources().getString(R.string.trips);
            // The value "99999", alone or followed by a space and the trips string, shows the
            // unlimited text.
            if (benefit.getAvailableBalanceFormatted().equals("99999") || benefit.getAvailableBalanceFormatted().equals("99999 " + trips)) {

                holder.tv_balance_value.setText(App.getContext().getResources().getString(R.string.unlimited));

            }else
            {
                holder.tv_balance_value.setText(benefit.getAvailableBalanceFormatted());
                // For transportation, a balance such as "3" becomes "3" plus a space and the trips
                // string; a balance that already contains the trips string is shown unchanged.
                if (benefit.getProductBenefitKey().equals("transportation")) {
                    if(benefit.getAvailableBalanceFormatted().contains(trips))
                    {
                        holder.tv_balance_value.setText(benefit.getAvailableBalanceFormatted());
                    }else{
                        holder.tv_balance_value.setText(benefit.getAvailableBalanceFormatted() + " " + trips);
                    }
                }
            }
        }else{
            holder.tv_balance_value.setText("$0.00");
        }

        // The listener captures this row's benefit, starts the detail screen first and then logs
        // the tap.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext,BenefitDetailsActivity.class);
            intent.putExtra(parameterBenefitName,benefit.getProductBenefitKey());
            mContext.startActivity(intent);
            LogTap(benefit.getProductBenefitKey());
        });
    }
    //endregion

    //region LogTap
    private void LogTap(String benefitKeyName)
    {
        // Stays empty for any key outside the switch, so such taps log nothing.
        String logEventTitle = "";
        switch(benefitKeyName) {
            case "transportation":
                logEventTitle = "MyBenefitsViewTransportation";
                break;
            case "otc":
                logEventTitle = "MyBenefitsViewOTC";
                // Besides naming the event, the otc case sets the shared OTCHelper.selectedCatalog
                // to the OTC catalog.
                OTCHelper.selectedCatalog = MembersCatalogs.OTC_CATALOG;
                break;
            case "lima":
                logEventTitle = "MyBenefitsViewFlexiCard";
                break;
            case "moop":
                logEventTitle = "MyBenefitsViewMoop";
                break;
            case "inhome":
                logEventTitle = "MyBenefitsViewInHome";
                break;
            case "homerepairs":
                logEventTitle = "MyBenefitsViewHomeRepairs";
                break;
            case "roadassistance":
                logEventTitle = "MyBenefitsViewRoadAssistance";
                break;
        }
        if (!logEventTitle.equals("")){
            LogManager.logApiAndFirebaseEvents(mContext, logEventTitle, Constants.GoogleAnalytics.EventGroups.MyBenefits);
        }
    }
    //endregion

    //region getItemCount
    @Override
    public int getItemCount() {
        // Counts the filtered list, not the list given to the constructor.
        return this.mDataSet.size();
    }
    //endregion

}
