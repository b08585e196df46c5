package com.garnenix.membersapp.otc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCOrder;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

/**
 * Confirmation of the OTC order that OTCDeliveryActivity has just submitted. It shows the stored
 * order of OTCHelper.selectedCatalog, whose number, date and status text were set from the submit
 * response, then empties the cart. It is started on a fresh task, so leaving returns to the OTC
 * hub.
 */
public class OTCOrderDetailActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_otc_order_detail);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        OTCOrder order = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        if (order == null) {
            backToOTCMain();
            return;
        }

        // The status holds the text set on submit, not a numeric status code.
        ((TextView) findViewById(R.id.statusDetailtextView45)).setText(order.getOrderStatus());
        ((TextView) findViewById(R.id.orderNumDetailtextView43)).setText(order.getOrderNumber());
        if (order.getIssueDate() != null) {
            ((TextView) findViewById(R.id.orderDateDetailtextView44)).setText(UIHelper.maskDateWithFormat(order.getIssueDate().toDate(), OTCHelper.DATE_PATTERN));
        }
        ((TextView) findViewById(R.id.orderItemsDetailtextView46)).setText(order.getItemsInCartCount());

        Beneficiary.Address address = order.getPrimaryDeliveryInfo().getBeneficiaryAddress();
        ((TextView) findViewById(R.id.orderAddr1DetailtextView48)).setText(address.getAddressLine1());
        if (TextUtils.isEmpty(address.getAddressLine2())) {
            findViewById(R.id.orderAddr2DetailtextView49).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.orderAddr2DetailtextView49)).setText(address.getAddressLine2());
        }
        ((TextView) findViewById(R.id.stateDetailtextView51)).setText(address.getStateName());
        ((TextView) findViewById(R.id.zipDetailtextView52)).setText(address.getZipCode());
        ((TextView) findViewById(R.id.cityDetailtextView50)).setText(address.getCountryName());

        // The submit response carries no amounts: they come from the submitted items, and OTC
        // orders carry no municipal tax.
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        for (CatalogItem item : order.getItemsInCart()) {
            subtotal = subtotal.add(item.getMsrp().multiply(BigDecimal.valueOf(item.getQuantity())));
            if (item.getTaxAmount() != null) {
                tax = tax.add(item.getTaxAmount().multiply(BigDecimal.valueOf(item.getQuantity())));
            }
        }
        ((TextView) findViewById(R.id.tv_subtotal)).setText(UIHelper.getCurrencyFormat(subtotal));
        ((TextView) findViewById(R.id.tv_tax)).setText(UIHelper.getCurrencyFormat(tax));
        ((TextView) findViewById(R.id.tv_municipal_tax)).setText(UIHelper.getCurrencyFormat(BigDecimal.ZERO));
        ((TextView) findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(order.getTotal()));

        // OTC orders carry no discount, and the order is already placed: no payment choice and no
        // complete button.
        findViewById(R.id.tv_discount_title).setVisibility(View.GONE);
        findViewById(R.id.tv_discount).setVisibility(View.GONE);
        findViewById(R.id.btn_complete_order).setVisibility(View.GONE);
        findViewById(R.id.ll_payment_method_selection).setVisibility(View.GONE);

        setOrderItemsUI(order);

        // The submitted items are shown above; the cart starts empty for the next order.
        User.resetOrder(User.getInstance(), OTCHelper.selectedCatalog);
    }

    private void setOrderItemsUI(OTCOrder order) {
        LinearLayout orderItemsLinearLayout = (LinearLayout) findViewById(R.id.orderItemsLinearLayout);
        for (CatalogItem item : order.getItemsInCart()) {
            View row = View.inflate(this, R.layout.item_otc_orderitem, null);
            ((TextView) row.findViewById(R.id.itemNameTextview)).setText(String.format("%s - %s", item.getItemCode(), item.getName()));
            BigDecimal linePrice = item.getMsrp().multiply(BigDecimal.valueOf(item.getQuantity()));
            ((TextView) row.findViewById(R.id.itemQtytextView54)).setText(String.valueOf(item.getQuantity()));
            ((TextView) row.findViewById(R.id.itemPriceTextView)).setText(UIHelper.getCurrencyFormat(linePrice));
            Picasso.get().load(item.getImageUrl()).into((ImageView) row.findViewById(R.id.imgItemImageView));
            orderItemsLinearLayout.addView(row);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToOTCMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        backToOTCMain();
    }

    private void backToOTCMain() {
        startActivity(new Intent(getApplicationContext(), OTCMainActivity.class));
        finish();
    }
}
