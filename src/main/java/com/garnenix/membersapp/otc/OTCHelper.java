/*
 * Maps numeric order statuses from the server to the Status enum, and from there to strings,
 * animated icons and a four-step radio-button tracker, both for the last-order panel on an
 * activity and for a list view holder. Static fields act as shared state. selectedCatalog picks
 * between the OTC catalog and the other catalog for labels, icons, feature checks and delivery-day
 * settings. otcHistory must be filled before setLastOrderUI or the activity form of setStatusUI
 * runs, since both read its first order. setLastOrderUI is the entry point for the panel and calls
 * setOrderStatus, setStatusUI and getStatusIcon in turn.
 */
package com.garnenix.membersapp.otc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnenix.membersapp.Benefits.LastOrderAdapterDelegate;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.OTCOrder;

public class OTCHelper {

    /**
     * Defaults to the OTC catalog. OTCCategoriesActivity and the methods here read it, so it must
     * be set before a screen for the other catalog is built.
     */
    public static MembersCatalogs selectedCatalog = MembersCatalogs.OTC_CATALOG;
    /**
     * Pattern passed to UIHelper.maskDateWithFormat for both the order date and the delivery date.
     */
    public static String DATE_PATTERN = "dd/MMMM/yyyy";
    /**
     * Result of the last history load; the order at index 0 is treated as the most recent one.
     */
    public static OTCHistory otcHistory;

    /**
     * NEW has no case and falls through to the default new-order icon. IN_PROCESS is the only
     * status whose icon depends on the catalog.
     */
    public static int getStatusIcon(Status status) {
        switch (status) {
            case IN_TRANSIT:
            case IN_TRANSIT_DELAYED:
                return R.drawable.in_transit_anim;
            case IN_TRANSIT_MAIL_DELAYED:
            case IN_TRANSIT_MAIL:
                return R.drawable.in_transit_mail_anim;
            case DELIVERED:
                return R.drawable.delivered_anim;
            case RETURNED:
                return R.drawable.return_anim;
            case CANCELLED:
                return R.drawable.cancel_anim;
            case IN_PROCESS:
                if(selectedCatalog == MembersCatalogs.OTC_CATALOG){
                    return R.drawable.inprocess_anim;
                } else{
                    return R.drawable.in_progress_a_tu_mesa;
                }
            default:
                return R.drawable.new_order_anim;
        }
    }

    /**
     * The raw code is converted first, so an unmapped code such as 6 becomes IN_PROCESS and shows
     * the in-process text; the default branch returns the same text as NEW.
     */
    public static int getStatusName(int status) {
        
        Status statusEnum = Status.getStatus(status);
        
        switch (statusEnum) {
            case IN_PROCESS:
                return R.string.inprocess;
            case IN_TRANSIT:
            case IN_TRANSIT_DELAYED:
                return R.string.intransit;
            case IN_TRANSIT_MAIL_DELAYED:
            case IN_TRANSIT_MAIL:
                return R.string.in_transit_mail;
            case DELIVERED:
                return R.string.delivered;
            case NEW:
                return R.string.statusNew;
            case RETURNED:
                return R.string.returned;
            case CANCELLED:
                return R.string.orderCancelled;
            default:
                return R.string.statusNew;
        }
    }

    public static void setStatusUI(Activity activity) {
        // The status is a numeric string; a null or non-numeric value makes parseInt throw
        // NumberFormatException.
        int status = Integer.parseInt(otcHistory.getOrders().get(0).getOrderStatus());
        // Exactly one of the four buttons below ends up checked, because every Status value falls
        // into one group: NEW, IN_PROCESS, any in-transit kind, or a final state of delivered,
        // returned or cancelled.
        Status statusEnum = Status.getStatus(status);

        ((RadioButton) activity.findViewById(R.id.newradioButton)).setChecked(statusEnum == Status.NEW);
        ((RadioButton) activity.findViewById(R.id.inprocessradioButton)).setChecked(statusEnum == Status.IN_PROCESS);
        ((RadioButton) activity.findViewById(R.id.intransitradioButton2)).setChecked((statusEnum == Status.IN_TRANSIT || statusEnum == Status.IN_TRANSIT_MAIL || statusEnum == Status.IN_TRANSIT_DELAYED || statusEnum == Status.IN_TRANSIT_MAIL_DELAYED));
        ((RadioButton) activity.findViewById(R.id.deliveredradioButton3)).setChecked((statusEnum == Status.DELIVERED || statusEnum == Status.RETURNED || statusEnum == Status.CANCELLED));

        //Canceled and Return status
        if (statusEnum == Status.CANCELLED || statusEnum == Status.RETURNED) {
            // Returned and cancelled orders reuse the final step but mark it with a red checked
            // background.
            activity.findViewById(R.id.deliveredradioButton3).setBackgroundResource(R.drawable.ic_baseline_radio_button_red_checked_48);
        }
    }

    /**
     * Same mapping as the activity form, applied to one list row's buttons; it takes the order
     * directly instead of reading otcHistory.
     */
    public static void setStatusUI(LastOrderAdapterDelegate.LastOrderViewHolder component, OTCOrder order) {

        int status = Integer.parseInt(order.getOrderStatus());
        Status statusEnum = Status.getStatus(status);

        component.radioNew.setChecked(statusEnum == Status.NEW);
        component.radioInProcess.setChecked(statusEnum == Status.IN_PROCESS);
        component.radioInTransit.setChecked((statusEnum == Status.IN_TRANSIT || statusEnum == Status.IN_TRANSIT_MAIL || statusEnum == Status.IN_TRANSIT_DELAYED || statusEnum == Status.IN_TRANSIT_MAIL_DELAYED));
        component.radioDelivered.setChecked((statusEnum == Status.DELIVERED || statusEnum == Status.RETURNED || statusEnum == Status.CANCELLED));

        //Canceled and Return status
        if (statusEnum == Status.CANCELLED || statusEnum == Status.RETURNED) {
            component.radioDelivered.setBackgroundResource(R.drawable.ic_baseline_radio_button_red_checked_48);
        }
    }

    public static void setLastOrderUI(Activity activity, boolean onFailure) {
        // The spinner is hidden before the feature check, so it goes away even when the panel is
        // not filled.
        activity.findViewById(R.id.loadingHistprogressBar2).setVisibility(View.GONE);

        // Each catalog is gated by a different feature flag; without it the method stops here and
        // leaves the rest of the panel untouched.
        if ((selectedCatalog == MembersCatalogs.OTC_CATALOG && User.hasFeature(15084)) || (selectedCatalog != MembersCatalogs.OTC_CATALOG && User.hasFeature(15097))) {

            // On failure the order details are hidden, the history menu is rewired to repeat the
            // network error when tapped, and both dismiss listeners do nothing.
            if (onFailure) {
                activity.findViewById(R.id.lastOrderInfoconstraintLayout2).setVisibility(View.GONE);
                ((RelativeLayout) activity.findViewById(R.id.menuOTCHistory)).setOnClickListener(v -> {
                    UIHelper.promptMessage(
                            activity.getString(R.string.error_generic_title),
                            activity.getString(R.string.error_network),
                            activity,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    //nothing here
                                }
                            }
                    );
                });
                // The same error is also shown once right away, separate from the click handler
                // set above.
                UIHelper.promptMessage(
                        activity.getString(R.string.error_generic_title),
                        activity.getString(R.string.error_network),
                        activity,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                //nothing here
                            }
                        }
                );
            } else if (otcHistory != null && otcHistory.getOrders() != null && !otcHistory.getOrders().isEmpty()) {

                // Reached only when there is at least one order; the analytics event name depends
                // on the catalog.
                if (selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    LogManager.logApiAndFirebaseEvents(activity.getApplicationContext(), "OTCLastOrderStatus", Constants.GoogleAnalytics.EventGroups.OTC);
                } else {
                    LogManager.logApiAndFirebaseEvents(activity.getApplicationContext(), "ATuMesaLastOrderStatus", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                }

                // The first order is taken as the latest, and its status string is parsed as in
                // setStatusUI, so it throws on a non-numeric value.
                int status = Integer.parseInt(otcHistory.getOrders().get(0).getOrderStatus());

                Status statusEnum = Status.getStatus(status);

                // The disclaimer and the final-step label are set before the rest of the panel is
                // filled.
                setOrderStatus(activity, statusEnum);

                // Set order Date
                String orderDate = UIHelper.maskDateWithFormat(otcHistory.getOrders().get(0).getIssueDate().toDate(), DATE_PATTERN);

                // With a delivery date, the date is shown, and its label switches to the delivered
                // wording only for DELIVERED. Without a delivery date, both the date and its label
                // are hidden.
                if (otcHistory.getOrders().get(0).getDeliveryDate() != null) {

                    String deliveryDate = UIHelper.maskDateWithFormat(otcHistory.getOrders().get(0).getDeliveryDate().toDate(), DATE_PATTERN);
                    ((TextView) activity.findViewById(R.id.lastOrderDeliveryDatetextView35)).setText(deliveryDate);

                    if (statusEnum == Status.DELIVERED) {
                        ((TextView) activity.findViewById(R.id.expectedDeliveryDateLbltextView)).setText(R.string.deliveryDate);
                    }

                } else {
                    activity.findViewById(R.id.lastOrderDeliveryDatetextView35).setVisibility(View.GONE);
                    activity.findViewById(R.id.expectedDeliveryDateLbltextView).setVisibility(View.GONE);
                }

                // Make layout visible
                activity.findViewById(R.id.lastOrderInfoconstraintLayout2).setVisibility(View.VISIBLE);

                ((TextView) activity.findViewById(R.id.lastOrderTotalTitletextView)).setText(activity.getApplicationContext().getString(R.string.order_number));
                ((TextView) activity.findViewById(R.id.lastOrderTotaltextView)).setText(otcHistory.getOrders().get(0).getOrderNumber());
                ((TextView) activity.findViewById(R.id.lastOrderDatetextView)).setText(orderDate);

                //Set status UI
                setStatusUI(activity);

                // The loading row is hidden only on this path; the empty-history path leaves it
                // and writes the no-orders text into lastOrderLoadingtextView36 instead.
                activity.findViewById(R.id.loadingLinearLayout).setVisibility(View.GONE);
                int statusIcon = getStatusIcon(statusEnum);

                // Mail shipments relabel the in-transit step so the tracker shows the mail wording
                // instead of the generic one.
                if (statusEnum == Status.IN_TRANSIT_MAIL || statusEnum == Status.IN_TRANSIT_MAIL_DELAYED) {
                    ((TextView) activity.findViewById(R.id.intransitLbltextView28)).setText(R.string.in_transit_mail);
                }

                ImageView imageView = (ImageView) activity.findViewById(R.id.lastOrderimageView15);
                // The icon is a drawable resource id, loaded through Glide into the image view
                // using the application context.
                Glide.with(activity.getApplicationContext()).load(statusIcon)
                        .into(imageView);

            } else {
                //Set OTC Status empty
                activity.findViewById(R.id.lastOrderInfoconstraintLayout2).setVisibility(View.VISIBLE);

                // The panel is made visible with a catalog-specific no-orders message and an
                // analytics event; this also happens when the history or its order list is null.
                if (selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    ((TextView) activity.findViewById(R.id.lastOrderLoadingtextView36)).setText(R.string.no_orders_found);
                    LogManager.logApiAndFirebaseEvents(activity.getApplicationContext(), "OTCNoOrdersFound", Constants.GoogleAnalytics.EventGroups.OTC);
                } else {
                    ((TextView) activity.findViewById(R.id.lastOrderLoadingtextView36)).setText(R.string.a_tu_mesa_no_orders_found);
                    LogManager.logApiAndFirebaseEvents(activity.getApplicationContext(), "ATuMesaNoOrdersFound", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                }
            }
        }
    }

    /**
     * RETURNED and CANCELLED only relabel the final step and leave the disclaimer's visibility
     * unchanged. NEW and IN_PROCESS hide the disclaimer through the default branch.
     */
    public static void setOrderStatus(Activity activity, Status status) {
        switch (status) {

            case DELIVERED:
                activity.findViewById(R.id.otcDisclaimertextView28).setVisibility(View.GONE);
                break;
            case RETURNED:
                ((TextView) activity.findViewById(R.id.deliveredLbltextView29)).setText(R.string.returned);
                break;
            case CANCELLED:
                ((TextView) activity.findViewById(R.id.deliveredLbltextView29)).setText(R.string.orderCancelled);
                break;
            case IN_TRANSIT:
                activity.findViewById(R.id.otcDisclaimertextView28).setVisibility(View.VISIBLE);
                String orderDisclaimer;

                // The day count for standard transit comes from a catalog-specific setting and is
                // formatted into the same template for both catalogs.
                if(selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    orderDisclaimer = String.format(activity.getString(R.string.otc_delivery_days), Helper.getRX30OrderDaysDeliver(activity.getApplicationContext()));
                }else{
                    orderDisclaimer = String.format(activity.getString(R.string.otc_delivery_days), Helper.getATuMesaOrderDaysDeliver(activity.getApplicationContext()));
                }

                ((TextView) activity.findViewById(R.id.otcDisclaimertextView28)).setText(orderDisclaimer);
                break;
            // Both delayed kinds show the fixed delay text instead of a day count.
            case IN_TRANSIT_DELAYED:
            case IN_TRANSIT_MAIL_DELAYED:
                activity.findViewById(R.id.otcDisclaimertextView28).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.otcDisclaimertextView28)).setText(R.string.orderDelayed);
                break;
            case IN_TRANSIT_MAIL:
                activity.findViewById(R.id.otcDisclaimertextView28).setVisibility(View.VISIBLE);
                // Mail transit always uses the mail day count, whichever catalog is selected.
                orderDisclaimer = String.format(activity.getString(R.string.otc_delivery_days), Helper.getRX30OrderDaysDeliverMail(activity.getApplicationContext()));
                ((TextView) activity.findViewById(R.id.otcDisclaimertextView28)).setText(orderDisclaimer);
                break;
            default:
                activity.findViewById(R.id.otcDisclaimertextView28).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Mirrors the activity form for a list row, reading strings and day counts through the given
     * context; selectedCatalog still chooses the standard transit days.
     */
    public static void setOrderStatus(LastOrderAdapterDelegate.LastOrderViewHolder component, Status status, Context context) {
        String orderDisclaimer;

        switch (status) {
            case DELIVERED:
                component.disclaimer.setVisibility(View.GONE);
                break;

            case RETURNED:
                component.lastStatusLbl.setText(R.string.returned);
                break;
            case CANCELLED:
                component.lastStatusLbl.setText(R.string.orderCancelled);
                break;
            case IN_TRANSIT:
                component.disclaimer.setVisibility(View.VISIBLE);
                if(selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    orderDisclaimer = String.format(context.getString(R.string.otc_delivery_days), Helper.getRX30OrderDaysDeliver(context));
                }else{
                    orderDisclaimer = String.format(context.getString(R.string.otc_delivery_days), Helper.getATuMesaOrderDaysDeliver(context));
                }

                component.disclaimer.setText(orderDisclaimer);
                break;
            case IN_TRANSIT_DELAYED:
            case IN_TRANSIT_MAIL_DELAYED:
                component.disclaimer.setVisibility(View.VISIBLE);
                component.disclaimer.setText(R.string.orderDelayed);
                break;
            case IN_TRANSIT_MAIL:
                component.disclaimer.setVisibility(View.VISIBLE);
                orderDisclaimer = String.format(context.getString(R.string.otc_delivery_days), Helper.getRX30OrderDaysDeliverMail(context));
                component.disclaimer.setText(orderDisclaimer);
                break;
            default:
                component.disclaimer.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * getStatus turns a server code into one of these values, and several codes can share one
     * value.
     */
    public enum Status {
        IN_PROCESS, IN_TRANSIT, DELIVERED, NEW, IN_TRANSIT_DELAYED, RETURNED, CANCELLED, IN_TRANSIT_MAIL, IN_TRANSIT_MAIL_DELAYED;

        /**
         * Codes 2, 3 and 4 all give IN_PROCESS, and any code without a case, such as 0, 6, 10 or
         * 11, also falls back to IN_PROCESS, so an unknown code never yields NEW or a final state.
         * For example, 12 gives IN_TRANSIT_MAIL, which getStatusName shows as the in-transit-mail
         * text and for which setStatusUI checks the in-transit button.
         */
        public static Status getStatus(int status) {
            switch (status) {
                case 1:
                    return NEW;
                case 2: 
                case 3:
                case 4:
                    return IN_PROCESS;
                case 5:
                    return IN_TRANSIT;
                case 7:
                    return DELIVERED;
                case 8:
                    return CANCELLED;
                case 9:
                    return RETURNED;
                case 12:
                    return IN_TRANSIT_MAIL;
                case 99:
                    return IN_TRANSIT_DELAYED;
                case 100:
                    return IN_TRANSIT_MAIL_DELAYED;
                default:
                    return IN_PROCESS;
            }
        }
    }
}
