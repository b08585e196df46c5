/*
 * Binds the list row for the member's most recent OTC order. Until the item reports that loading
 * finished, the row shows a loading message with a spinner. After that it shows either a no-orders
 * message or the order's status, dates, number and status icon. Clicking a row that has an order
 * logs an event and opens the order-history screen with that order as an extra. The event name
 * depends on the static OTCHelper.selectedCatalog, which is shared with other OTC code. The row is
 * matched by item class, or by the constant 40 that getItemViewType returns and isForViewType(int)
 * checks, so the two must stay equal.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.Benefits.BenefitLastOrderOption;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;
import com.garnenix.membersapp.otc.OTCHistoryActivity;

import java.util.List;

public class LastOrderAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {

    /**
     * Used to start the history activity, read strings, load images and log analytics events.
     */
    private final Context mContext;

    public LastOrderAdapterDelegate(Context context) {
        mContext = context;
    }

    @Override
    public boolean isForViewType(List<AdapterItemView> items, int position) {
        // The position must be valid for items, or get throws IndexOutOfBoundsException.
        return items.get(position) instanceof BenefitLastOrderOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.otc_last_order_layout, parent, false);
        return new LastOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<AdapterItemView> items, int position, RecyclerView.ViewHolder holder) {
        // The cast holds only for items that isForViewType(items, position) accepted; any other
        // item class throws ClassCastException.
        BenefitLastOrderOption lastOrderOption = (BenefitLastOrderOption) items.get(position);

        LastOrderViewHolder lastOrderViewHolder = (LastOrderViewHolder) holder;

        // While loading, the loading container is reused to show the spinner and loading text, and
        // the order group is hidden.
        if(!lastOrderOption.didFinishLoading()) {
            lastOrderViewHolder.loadingScreen.setVisibility(View.VISIBLE);
            lastOrderViewHolder.loadScreenSpinner.setVisibility(View.VISIBLE);
            lastOrderViewHolder.noOrderFoundTextView.setText(R.string.otc_last_order_loading);
            lastOrderViewHolder.lastOrderLayout.setVisibility(View.GONE);
        }
        else {
            // Can be null when loading finished but no order exists; setupLastOrder then shows the
            // no-orders text, and the click handler below does nothing.
            OTCOrder lastOrder = lastOrderOption.getLastOrder();

            setupLastOrder(lastOrderViewHolder, lastOrder);

            holder.itemView.setClickable(true);
            // The lambda captures lastOrder from this bind; each rebind of a loaded item replaces
            // the listener.
            holder.itemView.setOnClickListener(v -> {
                if (lastOrder != null) {
                    Intent intent = new Intent(mContext, OTCHistoryActivity.class);
                    // The catalog only chooses the event name; both catalogs open the same
                    // activity with the same extra.
                    if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                        LogManager.logApiAndFirebaseEvents(mContext, "OTCLastOrderDetails", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    }
                    else {
                        LogManager.logApiAndFirebaseEvents(mContext, "ATuMesaLastOrderDetails", Constants.GoogleAnalytics.EventGroups.MyBenefits);
                    }
                    Bundle transactBundle = new Bundle();
                    // The order travels as a Serializable extra under the key "otcOrder".
                    transactBundle.putSerializable("otcOrder",lastOrder);
                    intent.putExtras(transactBundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Fills the holder for a finished load: a null order shows a catalog-specific no-orders
     * message, and any other order fills the status, dates, number and icon and swaps the loading
     * container for the order group.
     */
    private void setupLastOrder(LastOrderViewHolder vh, OTCOrder lastOrder) {
        // For no order, the loading container stays visible but only as a message box: its text
        // changes and the spinner is hidden.
        if(lastOrder== null){

            vh.lastOrderLayout.setVisibility(View.GONE);
            if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                vh.noOrderFoundTextView.setText(R.string.no_orders_found);
                // The no-orders events are logged under the OTC or ATuMesa group, while the other
                // events in this file use MyBenefits.
                LogManager.logApiAndFirebaseEvents(mContext.getApplicationContext(), "OTCNoOrdersFound", Constants.GoogleAnalytics.EventGroups.OTC);
            }
            else {
                vh.noOrderFoundTextView.setText(R.string.a_tu_mesa_no_orders_found);
                LogManager.logApiAndFirebaseEvents(mContext.getApplicationContext(), "ATuMesaNoOrdersFound", Constants.GoogleAnalytics.EventGroups.ATuMesa);
            }
            vh.loadingScreen.setVisibility(View.VISIBLE);
            vh.loadScreenSpinner.setVisibility(View.GONE);


        } else {

            // This status event is logged on every bind of a loaded order, not once per load.
            if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                LogManager.logApiAndFirebaseEvents(mContext.getApplicationContext(), "OTCLastOrderStatus", Constants.GoogleAnalytics.EventGroups.MyBenefits);
            }
            else {
                LogManager.logApiAndFirebaseEvents(mContext.getApplicationContext(), "ATuMesaLastOrderStatus", Constants.GoogleAnalytics.EventGroups.MyBenefits);

            }
            // The status arrives as text and is parsed to an int before the lookup; text such as
            // "3" becomes 3, and non-numeric text throws NumberFormatException.
            final OTCHelper.Status status = OTCHelper.Status.getStatus(Integer.parseInt(lastOrder.getOrderStatus()));
            OTCHelper.setOrderStatus(vh, status, mContext);

            // The issue date is read without a null check, so every order must carry one; it is
            // formatted with the same OTCHelper.DATE_PATTERN as the delivery date.
            final String issueDate = UIHelper.maskDateWithFormat(lastOrder.getIssueDate().toDate(), OTCHelper.DATE_PATTERN);
            final String deliveryDate;
            // The delivery date is optional: its label and its value are shown or hidden together.
            if (lastOrder.getDeliveryDate() != null) {
                deliveryDate = UIHelper.maskDateWithFormat(lastOrder.getDeliveryDate().toDate(), OTCHelper.DATE_PATTERN);
                vh.deliveryDateText.setText(deliveryDate);
                vh.deliveryDateText.setVisibility(View.VISIBLE);
                vh.deliveryDateLbl.setVisibility(View.VISIBLE);
                // Only DELIVERED changes the label text; other statuses leave it as it is.
                if (status == OTCHelper.Status.DELIVERED) {
                    vh.deliveryDateLbl.setText(R.string.deliveryDate);
                }
            } else {
                vh.deliveryDateText.setVisibility(View.GONE);
                vh.deliveryDateLbl.setVisibility(View.GONE);
            }
            // orderNumberLbl and orderNumberText point at the layout's lastOrderTotal views, which
            // here hold the order-number label and value.
            vh.orderNumberLbl.setText(mContext.getString(R.string.order_number));
            vh.orderNumberText.setText(lastOrder.getOrderNumber());
            vh.orderPlacedText.setText(issueDate);

            OTCHelper.setStatusUI(vh, lastOrder);

            // getStatusIcon returns a drawable resource id, which Glide loads into the status
            // image.
            final int orderImage = OTCHelper.getStatusIcon(status);
            // The in-transit label text is set only for the two mail in-transit statuses.
            if (status == OTCHelper.Status.IN_TRANSIT_MAIL || status == OTCHelper.Status.IN_TRANSIT_MAIL_DELAYED) {
                vh.inTransitLbl.setText(R.string.in_transit_mail);
            }
            ImageView imageView = vh.orderImage;
            Glide.with(mContext).load(orderImage).into(imageView);

            // The reverse of the no-order branch: the loading container is hidden and the order
            // group is shown.
            vh.loadingScreen.setVisibility(View.GONE);
            vh.lastOrderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The same constant is returned for every position; it must equal the value in
        // isForViewType(int) and differ from the other delegates' constants, such as 50 and 30.
        return 40;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return 40 == viewType;
    }

    /**
     * Looks up every view once when a row is inflated. The fields are public, and
     * OTCHelper.setOrderStatus and setStatusUI receive this holder.
     */
    public static class LastOrderViewHolder extends RecyclerView.ViewHolder {
        public final Group lastOrderLayout;
        public final ImageView orderImage;
        public final LinearLayout loadingScreen;
        public final TextView noOrderFoundTextView;
        public final TextView disclaimer;
        public final ProgressBar loadScreenSpinner;
        public final TextView deliveryDateText;
        public final TextView deliveryDateLbl;
        public final TextView lastStatusLbl;
        public final TextView inTransitLbl;
        public final TextView orderNumberText;
        public final TextView orderNumberLbl;
        public final TextView orderPlacedText;
        public final RadioButton radioNew;
        public final RadioButton radioInProcess;
        public final RadioButton radioInTransit;
        public final RadioButton radioDelivered;

        public LastOrderViewHolder(View view) {
            super(view);

            lastOrderLayout = (Group)view.findViewById(R.id.last_order_layout_group);
            orderImage = (ImageView)view.findViewById(R.id.lastOrderimageView15);
            loadingScreen = (LinearLayout)view.findViewById(R.id.loadingLinearLayout);
            noOrderFoundTextView = (TextView)view.findViewById(R.id.lastOrderLoadingtextView36);
            disclaimer = (TextView)view.findViewById(R.id.otcDisclaimertextView28);
            // The disclaimer is made visible once, when the holder is created, and no bind changes
            // it.
            disclaimer.setVisibility(View.VISIBLE);
            loadScreenSpinner = (ProgressBar)view.findViewById(R.id.loadingHistprogressBar2);
            lastStatusLbl = (TextView)view.findViewById(R.id.deliveredLbltextView29);
            deliveryDateText = (TextView)view.findViewById(R.id.lastOrderDeliveryDatetextView35);
            deliveryDateLbl = (TextView)view.findViewById(R.id.expectedDeliveryDateLbltextView);
            inTransitLbl = (TextView)view.findViewById(R.id.intransitLbltextView28);
            orderNumberText = (TextView)view.findViewById(R.id.lastOrderTotaltextView);
            orderNumberLbl = (TextView)view.findViewById(R.id.lastOrderTotalTitletextView);
            orderPlacedText = (TextView)view.findViewById(R.id.lastOrderDatetextView);
            radioNew = (RadioButton)view.findViewById(R.id.newradioButton);
            radioInProcess = (RadioButton)view.findViewById(R.id.inprocessradioButton);
            radioInTransit = (RadioButton)view.findViewById(R.id.intransitradioButton2);
            radioDelivered = (RadioButton)view.findViewById(R.id.deliveredradioButton3);
        }
    }
}
