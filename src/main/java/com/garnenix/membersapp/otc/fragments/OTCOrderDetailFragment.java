/*
 * Shows one placed order as a read-only detail screen. getInstance stores the order in the
 * fragment arguments, onCreate reads it back, and onViewCreated calls setOrderUI. setOrderUI fills
 * in the status, number, date, delivery address and amounts, decides whether the discount row
 * appears, hides the completion controls, and then calls setOrderItemsUI to add one row per cart
 * item. The discount rule reads the static OTCHelper.selectedCatalog, which the orders list screen
 * also reads.
 */
package com.garnenix.membersapp.otc.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

public class OTCOrderDetailFragment extends Fragment {

    /**
     * The order travels in the arguments, so a fragment that Android recreates shows its own order.
     */
    private OTCOrder order;
    private static final String completeOrderModeKey = "completeOrderMode'";

    public OTCOrderDetailFragment()
    {

    }

    /**
     * The order is stored under "otcOrder", the same key onCreate reads, so this factory is the
     * way to build the fragment.
     */
    public static OTCOrderDetailFragment getInstance(OTCOrder order)
    {
        Bundle args = new Bundle();
        args.putSerializable("otcOrder", order);
        OTCOrderDetailFragment fragment = new OTCOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every options item, not only Up, acts as back. It pops the top back-stack entry, or finishes
     * the host activity when the stack is empty, and returns true to consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (getFragmentManager().getBackStackEntryCount() == 0)
            getActivity().finish();
        else
            getFragmentManager().popBackStack();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from getInstance. Without arguments, getArguments() returns
        // null and this line throws.
        order = (OTCOrder) getArguments().getSerializable("otcOrder");
        // Without this call the fragment gets no onOptionsItemSelected callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_otc_order_detail, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setOrderUI();

    }

    /**
     * Called from onViewCreated, so getView() is already non-null here. Every field is read from
     * the order of the arguments.
     */
    private void setOrderUI()
    {
        View mView = getView();

        // The status arrives as a numeric string, and parseInt throws on anything else. For
        // example, "3" becomes 3, which OTCHelper.getStatusName maps to a string resource id that
        // setText(int) resolves.
        int statusId = Integer.parseInt(order.getOrderStatus());
        int statusResourceId = OTCHelper.getStatusName(statusId);
        
        ((TextView) mView.findViewById(R.id.statusDetailtextView45)).setText(statusResourceId);
        ((TextView) mView.findViewById(R.id.orderNumDetailtextView43)).setText(order.getOrderNumber());
        ((TextView) mView.findViewById(R.id.orderDateDetailtextView44)).setText(UIHelper.maskDateWithFormat(order.getIssueDate().toDate(), OTCHelper.DATE_PATTERN));
        ((TextView) mView.findViewById(R.id.orderItemsDetailtextView46)).setText(String.valueOf(order.getItemsInCartCount()));
        ((TextView) mView.findViewById(R.id.orderAddr1DetailtextView48)).setText(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getAddressLine1());

        // TextUtils.isEmpty treats null and "" alike, so a missing second address line removes its
        // row instead of leaving a blank line.
        if (TextUtils.isEmpty(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getAddressLine2()))
        {
            mView.findViewById(R.id.orderAddr2DetailtextView49).setVisibility(View.GONE);
        }
        else
        {
            ((TextView) mView.findViewById(R.id.orderAddr2DetailtextView49)).setText(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getAddressLine2());
        }

        ((TextView) mView.findViewById(R.id.stateDetailtextView51)).setText(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getStateName());
        ((TextView) mView.findViewById(R.id.zipDetailtextView52)).setText(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getZipCode());
        ((TextView) mView.findViewById(R.id.cityDetailtextView50)).setText(order.getPrimaryDeliveryInfo().getBeneficiaryAddress().getCountryName());

        ((TextView) mView.findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(order.getTotal()));

        // Each amount is read once and shown through UIHelper.getCurrencyFormat.
        BigDecimal tax = order.getTaxAmount();
        BigDecimal subTotal = order.getSubtotalAmount();
        BigDecimal total = order.getTotal();
        BigDecimal taxMun = order.getTaxAmountMun();

        ((TextView) mView.findViewById(R.id.tv_subtotal)).setText(UIHelper.getCurrencyFormat(subTotal));
        ((TextView) mView.findViewById(R.id.tv_tax)).setText(UIHelper.getCurrencyFormat(tax));
        ((TextView) mView.findViewById(R.id.tv_municipal_tax)).setText(UIHelper.getCurrencyFormat(taxMun));
        ((TextView) mView.findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(total));

        //Discount
        boolean isOTC_Catalog = OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG;
        // The discount row appears only outside the OTC catalog, when both the amount and its
        // description are non-null and the amount is above zero. For example, 5.00 with
        // description "Promo" shows "Promo - " followed by the formatted 5.00. Every other path
        // hides both the title and the value.
        if(!isOTC_Catalog)
        {
            if(order.getDiscount() != null && order.getDiscountDescription() != null)
            {
                // doubleValue is used only for the sign test, so zero or a negative discount hides
                // the row.
                double discount = order.getDiscount().doubleValue();
                if (discount > 0) {
                    ((TextView) mView.findViewById(R.id.tv_discount_title)).setVisibility(View.VISIBLE);
                    TextView discountAmountTv = (TextView) mView.findViewById(R.id.tv_discount);
                    discountAmountTv.setVisibility(View.VISIBLE);
                    String discountAmount = order.getDiscountDescription() + " - " + UIHelper.getCurrencyFormat(order.getDiscount());
                    discountAmountTv.setText(discountAmount);
                }
                else
                {
                    ((TextView) mView.findViewById(R.id.tv_discount_title)).setVisibility(View.GONE);
                    TextView discountAmountTv = (TextView) mView.findViewById(R.id.tv_discount);
                    discountAmountTv.setVisibility(View.GONE);
                }

            }
            else
            {
                mView.findViewById(R.id.tv_discount_title).setVisibility(View.GONE);
                mView.findViewById(R.id.tv_discount).setVisibility(View.GONE);
            }
        }
        else
        {
            ((TextView) mView.findViewById(R.id.tv_discount_title)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.tv_discount)).setVisibility(View.GONE);
        }


        //Buttons
        ((Button) mView.findViewById(R.id.btn_complete_order)).setVisibility(View.GONE);
        // The complete button and the payment-method selector are hidden, which keeps this layout
        // in display-only mode.
        mView.findViewById(R.id.ll_payment_method_selection).setVisibility(View.GONE);

        // Item rows are added only after the summary fields are filled.
        setOrderItemsUI();
    }

    private void setOrderItemsUI()
    {
        // Rows are appended without clearing the layout. This runs once per onViewCreated, on a
        // freshly inflated view, so rows are not duplicated.
        LinearLayout linearLayout = (LinearLayout)getView().findViewById(R.id.orderItemsLinearLayout);

        for(final CatalogItem item : order.getItemsInCart())
        {
            // Inflating with a null parent drops the item root's layout_ attributes, so addView
            // applies the LinearLayout defaults.
            View view = View.inflate(getActivity(), R.layout.item_otc_orderitem, null);

            // For example, code "A12" and name "Soap" give "A12 - Soap".
            String nameText = String.format("%s - %s", item.getItemCode(), item.getName());
            ((TextView)view.findViewById(R.id.itemNameTextview)).setText(nameText);

            // The line price is the unit MSRP times the quantity, in BigDecimal to avoid float
            // rounding. For example, 2.50 × 3 gives 7.50.
            BigDecimal linePrice = item.getMsrp().multiply(BigDecimal.valueOf(item.getQuantity()));

            ((TextView)view.findViewById(R.id.itemQtytextView54)).setText(String.valueOf(item.getQuantity()));
            ((TextView)view.findViewById(R.id.itemPriceTextView)).setText(UIHelper.getCurrencyFormat(linePrice));

            ImageView imageview = (ImageView) view.findViewById(R.id.imgItemImageView);
            String imageUrl  = item.getImageUrl();
            // Picasso loads each image asynchronously into that row's ImageView.
            Picasso.get().load(imageUrl).into(imageview);

            linearLayout.addView(view);
        }
    }
}
