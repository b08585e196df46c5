/*
 * Binds a titled menu row whose click picks an action by matching the option's id string. The
 * actions start Flexicard, OTC, FAQ and service-history screens, or hand a road assistance SSO URL
 * or the OTC PDF catalog URL to whatever app handles ACTION_VIEW. Every branch except the
 * service-history one logs an analytics event. Two branches read static state: pending response
 * text in BenefitsRequestServiceHelper shows a dialog instead of the history list, and a null
 * OTCHelper.otcHistory makes the order-history click do nothing. An id with no matching case does
 * nothing. The row is matched by item class, or by the constant 30.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestFlexicardActivity;
import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestsHistoryActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.faq.FAQActivity;
import com.garnenix.membersapp.model.Benefits.BenefitMenuOption;
import com.garnenix.membersapp.otc.OTCCategoriesActivity;
import com.garnenix.membersapp.otc.OTCHelper;
import com.garnenix.membersapp.otc.OTCHistoryActivity;
import com.garnenix.membersapp.otc.OTCVendingMachineActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardMerchantsActivity;
import com.garnenix.membersapp.servicesActivities.FlexicardTransactionSummary;

import java.util.List;

public class MenuOptionAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {

    /**
     * Used to start activities, read strings and log events.
     */
    Context mContext;

    public MenuOptionAdapterDelegate(Context context) {
        mContext = context;
    }

    @Override
    public boolean isForViewType(List<AdapterItemView> items, int position) {
        return items.get(position) instanceof BenefitMenuOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_title_cell, parent, false);
        return new MenuOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<AdapterItemView> items, int position, RecyclerView.ViewHolder holder) {
        // The cast relies on onCreateViewHolder having made this holder; the item cast relies on
        // isForViewType.
        MenuOptionViewHolder optionViewHolder = (MenuOptionViewHolder) holder;

        BenefitMenuOption option = (BenefitMenuOption) items.get(position);

        // Each bind sets the title and replaces the click listener, so a recycled row always acts
        // for its current option.
        optionViewHolder.tv_name.setText(option.getOptionName());

        holder.itemView.setOnClickListener(view ->  {
            // A String switch compares with equals; a null option id throws NullPointerException
            // when the row is clicked.
            switch (option.getOptionId())
            {
                case "MyBenefitsFlexiCardTransactions":

                    Intent transactionsIntent = new Intent(mContext, FlexicardTransactionSummary.class);
                    LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsFlexiCardTransactions", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    mContext.startActivity(transactionsIntent);

                    break;

                case "OTCQRVendingMachine":
                {
                    LogManager.logApiAndFirebaseEvents(mContext, "OTCQRVendingMachine", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                    Intent qrVendingMachine = new Intent(mContext, OTCVendingMachineActivity.class);

                    mContext.startActivity(qrVendingMachine);

                }break;

                case "MyBenefitsMyFlexiCardRequests":

                    // This branch and the next start the activity before logging, while the others
                    // log first.
                    Intent requestHistoryIntent = new Intent(mContext, FlexicardRequestsHistoryActivity.class);
                    mContext.startActivity(requestHistoryIntent);
                    LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsMyFlexiCardRequests", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                    break;


                case "MyBenefitsFlexiCardRequest":

                    Intent requestFlexiCardIntent = new Intent(mContext, FlexicardRequestFlexicardActivity.class);
                    mContext.startActivity(requestFlexiCardIntent);
                    LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsFlexiCardRequest", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                    break;

                // Both history ids share one branch; the screen decides history type on its own,
                // as no extra is passed.
                case "MyBenefitsRoadAssistanceHistoryServices":
                case "MyBenefitsHomeRepairsHistoryServices":
                {
                    // Both static strings must be non-null. Only when both are empty does the list
                    // open; if either has text, a dialog shows them, and its dismiss callback does
                    // nothing.
                    if(BenefitsRequestServiceHelper.responseTitle.equals("") && BenefitsRequestServiceHelper.responseDescription.equals("")) {
                        Intent intent = new Intent(mContext, BenefitsRequestsHistoryActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        UIHelper.promptMessage(BenefitsRequestServiceHelper.responseTitle, BenefitsRequestServiceHelper.responseDescription, mContext, dialog -> {

                        });
                    }

                }break;

                case "MyBenefitsRequestRoadAssistance":

                    // The URL is opened with ACTION_VIEW, so the system chooses the app;
                    // startActivity throws ActivityNotFoundException when no app handles it.
                    String loadSSOURL = Helper.getConnectAssistanceSsoUrl(mContext);
                    Intent browserRoadAssitance = new Intent(Intent.ACTION_VIEW, Uri.parse(loadSSOURL));
                    LogManager.logApiAndFirebaseEvents(mContext, "MyBenefitsRequestRoadAssistance", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    mContext.startActivity(browserRoadAssitance);

                    break;

                case "OTCFaq":
                {
                    LogManager.logApiAndFirebaseEvents(mContext, "OTCFaq", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                    Intent otcFAQIntent = new Intent(mContext, FAQActivity.class);
                    // The FAQ screen receives its header text under the "titleHeader" key.
                    otcFAQIntent.putExtra("titleHeader", mContext.getString(R.string.faq_otc_title_header));
                    mContext.startActivity(otcFAQIntent);

                }break;

                case "OTCOrderHistory":
                {
                    // When no history is loaded, the click neither logs nor navigates.
                    if(OTCHelper.otcHistory != null) {
                        LogManager.logApiAndFirebaseEvents(mContext, "OTCOrderHistory", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                        Intent intent = new Intent(mContext, OTCHistoryActivity.class);
                        Bundle transactBundle = new Bundle();
                        transactBundle.putSerializable("otcHistory", OTCHelper.otcHistory);
                        intent.putExtras(transactBundle);
                        mContext.startActivity(intent);
                    }
                }break;

                case "OTCCatalog": {
                    Intent catalogVendingMachine = new Intent(mContext, OTCCategoriesActivity.class);
                    // The logged event name "OTCCategories" differs from the option id
                    // "OTCCatalog".
                    LogManager.logApiAndFirebaseEvents(mContext, "OTCCategories", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    mContext.startActivity(catalogVendingMachine);
                } break;

                case "OTCDownloadCatalog":{
                    // The PDF URL comes from Helper; as with the SSO link, a missing handler app
                    // makes startActivity throw.
                    Intent pdfCatalogOpener = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getOTCCatalogPDF(mContext)));
                    LogManager.logApiAndFirebaseEvents(mContext, "OTCPdfCatalogOpen", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    mContext.startActivity(pdfCatalogOpener);
                }break;

                case "DirectoryFlexicardMerchants": {
                    Intent qrVendingMachine = new Intent(mContext, FlexicardMerchantsActivity.class);
                    // The started screen receives the Services event group, while this click
                    // itself logs under MyBenefits.
                    qrVendingMachine.putExtra("EventGroup", Constants.GoogleAnalytics.EventGroups.Services);
                    LogManager.logApiAndFirebaseEvents(mContext, "DirectoryFlexicardMerchants", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    mContext.startActivity(qrVendingMachine);
                }break;
            }

        });
    }

    @Override
    public int getItemViewType(int position) {
        // Must match isForViewType(int) and differ from the other delegates' constants, such as 40
        // and 50.
        return 30;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return 30 == viewType;
    }

    /**
     * Styles the title once when the holder is created: font, then light gray color.
     */
    static class MenuOptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public MenuOptionViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            // The font file must exist under assets/fonts, or createFromAsset throws. It is read
            // again for each holder created.
            Typeface face = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
            tv_name.setTypeface(face);
            tv_name.setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_light_gray));
        }
    }
}
