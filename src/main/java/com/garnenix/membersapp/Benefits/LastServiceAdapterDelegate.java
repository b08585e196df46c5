/*
 * Binds the list row for the latest road assistance or home repair request. The row shows an icon
 * for the benefit type and description, request-date and status lines; in the description and
 * status lines, the value after the prefix is bold. A null transaction clears the row. Clicking
 * logs an event for the benefit type and opens the request detail screen. The transaction is
 * handed over through the static BenefitsRequestServiceHelper.currentTransaction, not through an
 * Intent extra. The row is matched by item class, or by the constant 50.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.model.Benefits.BenefitLastServiceOption;
import com.garnenix.membersapp.model.Benefits.BenefitServiceType;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LastServiceAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {

    private final Context mContext;
    /**
     * A Joda formatter with two-digit month and day and a four-digit year, separated by slashes.
     * It is immutable, so one instance serves every bind.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");

    public LastServiceAdapterDelegate(Context context) {
        mContext = context;
    }

    @Override
    public boolean isForViewType(List<AdapterItemView> items, int position) {
        // An index outside items throws IndexOutOfBoundsException.
        return items.get(position) instanceof BenefitLastServiceOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.benefits_road_assistance_last_service, parent, false);
        return new LastServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<AdapterItemView> items, int position, RecyclerView.ViewHolder holder) {
        // The cast relies on isForViewType having accepted this item.
        BenefitLastServiceOption lastServiceOption = (BenefitLastServiceOption) items.get(position);

        LastServiceViewHolder lastServiceViewHolder = (LastServiceViewHolder) holder;

        // The fields are filled before the listener is set. A null transaction clears the views.
        setupLastService(lastServiceViewHolder, lastServiceOption.getLastTransaction(), lastServiceOption.getBenefitType());

        // The listener is attached even when the transaction is null; a click then stores null in
        // currentTransaction.
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(v -> {
            // Any benefit type other than ROAD_ASSISTANCE logs the home repairs event.
            if(lastServiceOption.getBenefitType() == BenefitServiceType.ROAD_ASSISTANCE) {
                LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsRoadAssistanceHistoryServices", Constants.GoogleAnalytics.EventGroups.MyBenefits);
            }
            else {
                LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsHomeRepairsHistoryServices", Constants.GoogleAnalytics.EventGroups.MyBenefits);
            }
            // Read at click time from the option, so the detail screen gets whatever transaction
            // the option holds when the row is tapped.
            BenefitsRequestServiceHelper.currentTransaction = lastServiceOption.getLastTransaction();
            Intent intent = new Intent(mContext, BenefitsRequestsHistoryDetailActivity.class);
            mContext.startActivity(intent);
        });

    }

    /**
     * Fills or clears the holder. The description and status are each placed after a localized
     * prefix, with only the value in bold.
     */
    private void setupLastService(LastServiceViewHolder lastServiceViewHolder, ProductBenefitTransaction lastTransaction, BenefitServiceType benefitServiceType) {
        if(lastTransaction != null) {

            // Any type other than ROAD_ASSISTANCE gets the home icon.
            if(benefitServiceType == BenefitServiceType.ROAD_ASSISTANCE) {
                lastServiceViewHolder.imageViewService.setImageResource(R.drawable.car_icon);
            }
            else {
                lastServiceViewHolder.imageViewService.setImageResource(R.drawable.home_icon);
            }

            // transactionDescription must not be null, since length() below would throw. If the
            // prefix were "Service:" and the description "Tow", the title is "Service: Tow", the
            // start is 9 and the end is 12, so exactly "Tow" is bold.
            String service_description_title = mContext.getString(R.string.benefits_service) + " " +lastTransaction.transactionDescription;
            Integer serviceDescriptionLength = lastTransaction.transactionDescription.length();
            // indexOf finds the first match, so if the description text also occurs inside the
            // prefix, the bold span starts there instead.
            Integer serviceDescriptioStart = service_description_title.indexOf(lastTransaction.transactionDescription);
            Integer serviceDescriptionEnd = serviceDescriptioStart + serviceDescriptionLength;

            if(serviceDescriptionEnd > service_description_title.length()) {
                serviceDescriptionEnd = serviceDescriptionEnd -1;
            }

            //create a SpannableStringBuilder with the string you want
            SpannableStringBuilder spanservice_description_title = new SpannableStringBuilder(service_description_title);
            //specify bold text
            spanservice_description_title.setSpan(new StyleSpan(Typeface.BOLD), serviceDescriptioStart, serviceDescriptionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            lastServiceViewHolder.serviceDescriptionTextView.setText(spanservice_description_title);


            // Formatted with the shared formatter and put after the request-date prefix; this line
            // gets no bold span.
            String transactionDATE = dateFormatter.print(lastTransaction.transactionDate);
            lastServiceViewHolder.serviceDateTextView.setText(mContext.getString(R.string.benefits_request_date) + " " + transactionDATE);

            // Same bolding as the description: prefix plus space plus status, with the span over
            // the first match of the status text; statusDescription must not be null.
            String service_status_title = mContext.getString(R.string.benefits_status) + " " +lastTransaction.statusDescription;
            Integer serviceStatusLength = lastTransaction.statusDescription.length();
            Integer serviceStatusStart = service_status_title.indexOf(lastTransaction.statusDescription);
            Integer serviceStatusEnd = serviceStatusStart + serviceStatusLength;

            if(serviceStatusEnd > service_status_title.length()) {
                serviceStatusEnd = serviceStatusEnd -1;
            }

            //create a SpannableStringBuilder with the string you want
            SpannableStringBuilder spanservice_status_title = new SpannableStringBuilder(service_status_title);
            //specify bold text
            spanservice_status_title.setSpan(new StyleSpan(Typeface.BOLD), serviceStatusStart, serviceStatusEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            lastServiceViewHolder.statusTextView.setText(spanservice_status_title);
        }
        else {
            // Clearing every view keeps a recycled holder from showing an earlier transaction.
            lastServiceViewHolder.imageViewService.setImageDrawable(null);
            lastServiceViewHolder.serviceDescriptionTextView.setText("");
            lastServiceViewHolder.serviceDateTextView.setText("");
            lastServiceViewHolder.statusTextView.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match isForViewType(int) and differ from the other delegates' constants, such as 40
        // and 30.
        return 50;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return 50 == viewType;
    }

    /**
     * Looks up the four views once when a row is inflated.
     */
    public static class LastServiceViewHolder extends RecyclerView.ViewHolder {
        public final TextView serviceDescriptionTextView;
        public final TextView serviceDateTextView;
        public final TextView statusTextView;
        public final ImageView imageViewService;

        public LastServiceViewHolder(View view) {
            super(view);

            serviceDescriptionTextView = (TextView)view.findViewById(R.id.tv_service_description);
            serviceDateTextView = (TextView)view.findViewById(R.id.tv_service_date);
            statusTextView = (TextView)view.findViewById(R.id.tv_service_status);
            imageViewService = (ImageView)view.findViewById(R.id.imageView_benefit);
        }
    }
}
