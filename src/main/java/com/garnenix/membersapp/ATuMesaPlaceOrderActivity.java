/*
 * Shows the checkout screen for the cart of the catalog in OTCHelper.selectedCatalog. onCreate
 * fills the item rows, the delivery address and the cost fields from the order stored on the User
 * singleton, and builds the submission payload once. Each onResume redraws the chosen payment card
 * and asks the server for repriced totals, which replace the cost and discount fields. Completing
 * the order shows a disclaimer and then submits it; the response leads to the pin pad screen, to
 * an external checkout URL or to a result dialog. On success the stored order is reset and the
 * activity finishes with SubmitOrderResultBackToATuMesaHome.
 */
package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SubmitOTCOrder;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderModel;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderResponseModel;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.garnenix.membersapp.components.OrderDetailPaymentRequestModel;
import com.garnenix.membersapp.components.OrderDetailPaymentResponseModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.OTCHelper;
import com.garnenix.membersapp.wallet.CreditCard;
import com.garnenix.membersapp.wallet.ListWalletActivity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ATuMesaPlaceOrderActivity extends MMMActivity {

    /**
     * Result code set before every finish in this screen. onActivityResult also compares the pin
     * pad result against the literal 1000, which equals this value.
     */
    public static final int SubmitOrderResultBackToATuMesaHome = 1000;
    /**
     * Request code for the pin pad activity. onActivityResult ignores results carrying any other
     * request code.
     */
    public static final int SubmitOrderRequestCode = 1001;

    private LinearLayout selectedMethodLayout;
    private Button selectPaymentBtn;
    private Button completeOrderBtn;
    private TextView tvDiscount;
    private TextView tvDiscountTitle;
    /**
     * Built from the stored order in onCreate and shared by placeOrder and getOrderDetail. It is
     * not rebuilt in onResume.
     */
    private SubmitOTCOrder submitOTCOrder;
    /**
     * Created lazily by showProgressDialog and then reused, so successive requests show the same
     * dialog instead of stacking new ones.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_otc_order_detail);
        OTCOrder orderInfo;

        // Assumes the stored order for the selected catalog exists and has primary delivery info
        // with an address. Otherwise the calls below throw NullPointerException.
        orderInfo = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);

        // Hides the status, order number and order date views of this layout, which have no values
        // before the order is submitted.
        findViewById(R.id.statusDetailtextView45).setVisibility(View.GONE);
        findViewById(R.id.textView40).setVisibility(View.GONE);
        findViewById(R.id.textView38).setVisibility(View.GONE);
        findViewById(R.id.orderNumDetailtextView43).setVisibility(View.GONE);
        findViewById(R.id.orderDateDetailtextView44).setVisibility(View.GONE);
        findViewById(R.id.textView39).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.orderItemsDetailtextView46)).setText(orderInfo.getItemsInCartCount());

        // Only the primary delivery address is displayed.
        Beneficiary.Address address = orderInfo.getPrimaryDeliveryInfo().getBeneficiaryAddress();
        ((TextView) findViewById(R.id.orderAddr1DetailtextView48)).setText(address.getAddressLine1());
        ((TextView) findViewById(R.id.orderAddr2DetailtextView49)).setText(address.getAddressLine2());
        ((TextView) findViewById(R.id.stateDetailtextView51)).setText(address.getStateName());
        ((TextView) findViewById(R.id.zipDetailtextView52)).setText(address.getZipCode());
        ((TextView) findViewById(R.id.cityDetailtextView50)).setText(address.getCountryName());
        ((TextView) findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(orderInfo.getTotal()));

        // Costs
        BigDecimal tax = orderInfo.getTaxAmount();
        // These figures come from the locally stored order. getOrderDetail overwrites the same
        // four views with server amounts on each onResume.
        BigDecimal taxMun = orderInfo.getTaxAmountMun();
        BigDecimal subtotal = orderInfo.getSubtotalAmount();
        BigDecimal total = orderInfo.getTotal();

        ((TextView) findViewById(R.id.tv_subtotal)).setText(UIHelper.getCurrencyFormat(subtotal));
        ((TextView) findViewById(R.id.tv_tax)).setText(UIHelper.getCurrencyFormat(tax));
        ((TextView) findViewById(R.id.tv_municipal_tax)).setText(UIHelper.getCurrencyFormat(taxMun));
        ((TextView) findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(total));

        tvDiscountTitle = (TextView) findViewById(R.id.tv_discount_title);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);

        // The discount views start visible with whatever text the layout holds. refreshTaxFields
        // hides them when there is no positive discount.
        tvDiscountTitle.setVisibility(View.VISIBLE);
        tvDiscount.setVisibility(View.VISIBLE);

        completeOrderBtn = (Button) findViewById(R.id.btn_complete_order);
        completeOrderBtn.setVisibility(View.VISIBLE);
        // Tapping does not submit directly. placeOrder runs only from the dialog's positive
        // button, and setCancelable(false) forces the user to pick a button.
        completeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ATuMesaPlaceOrderActivity.this);
                builder.setMessage(getString(R.string.disclaimer_in_person_receiver_required))
                        .setCancelable(false)
                        .setTitle(getString(R.string.disclaimer_title))
                        .setPositiveButton(getString(R.string.a_tu_mesa_submit_order), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                                placeOrder();
                            }
                        })
                        .setNegativeButton(getString(R.string.a_tu_mesa_cancel_order), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        findViewById(R.id.ll_payment_method_selection).setVisibility(View.VISIBLE);

        selectPaymentBtn = (Button) findViewById(R.id.btn_select_payment_method);
        selectedMethodLayout = (LinearLayout) findViewById(R.id.ll_selected_method);

        // Looks up the same stored order a second time to convert it into the payload sent by both
        // server calls.
        submitOTCOrder = OTCOrder.convertToSubmitOTCOrder(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog));

        // Creating view for Each Item
        setOrderItemsUI(orderInfo);
    }

    /**
     * Logs the attempt, shows progress and sends submitOTCOrder. The response is routed in a fixed
     * order: a non-empty urlPinPad wins over urlCheckOut. When both are empty, responseTitle,
     * responseDescription and isValid go to hideProgressDialog, which finishes the screen only
     * when isValid is true. A null response and both failure callbacks show the generic error with
     * orderSuccess false, so the screen stays open and the user can try again.
     */
    private void placeOrder(){
        showProgressDialog();
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaPaymentAttempt", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        ATuMesaSubmitOrderModel model = new ATuMesaSubmitOrderModel(submitOTCOrder);
        RestAPIClient client = new RestAPIClient(new RestApiClientInt<ATuMesaSubmitOrderResponseModel>() {
            @Override
            public void response(ATuMesaSubmitOrderResponseModel response) {
                if(response != null){
                    if(!TextUtils.isEmpty(response.urlPinPad)){
                        redirectToPinPad(response);
                    }else if(!TextUtils.isEmpty(response.urlCheckOut)){
                        redirectToExternalCheckout(response);
                    }else{
                        hideProgressDialog(response.responseTitle, response.responseDescription, response.isValid);
                    }
                } else {
                    hideProgressDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message), false);
                }
            }
            @Override
            public void failure(ATuMesaSubmitOrderResponseModel error) {
                failure();
            }

            @Override
            public void failure() {
                hideProgressDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message), false);
            }
        }, this);
        client.submitATuMesaOrder(model);
    }

    /**
     * Dismisses progress without a message, opens urlCheckOut outside the app, then shows the
     * payment disclaimer. The activity receives no result from the external page. Dismissing the
     * disclaimer clears the stored order and finishes with the home result.
     */
    private void redirectToExternalCheckout(ATuMesaSubmitOrderResponseModel response) {
        // Update progress dialog
        hideProgressDialog(null, null, false);

        UIHelper.redirectToExternalURL(this, response.urlCheckOut);

        // Show the payment disclaimer; the order is reset once it is dismissed
        UIHelper.promptMessage(getString(R.string.disclaimer_title), getString(R.string.a_tu_mesa_ath_payment_disclaimer), this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the stored order for the selected catalog before the activity finishes.
                User.resetOrder(User.getInstance(), OTCHelper.selectedCatalog);

                // Update progress dialog
                hideProgressDialog(null, null, false);

                setResult(SubmitOrderResultBackToATuMesaHome);
                finish();
            }
        });
    }

    /**
     * Wraps the single payload in a list together with the stored payment card, which may be null,
     * and asks the server for priced totals. Success dismisses progress and calls
     * refreshTaxFields; failures show the generic error. This method never calls
     * showProgressDialog, so it only dismisses a dialog that is already showing.
     */
    private void getOrderDetail(){
        CreditCard creditcard = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getPaymentMethod();

        ArrayList<SubmitOTCOrder> orders = new ArrayList<>();
        orders.add(submitOTCOrder);
        OrderDetailPaymentRequestModel orderDetailPaymentRequestModel = new OrderDetailPaymentRequestModel(orders, creditcard);

        RestAPIClient client = new RestAPIClient(new RestApiClientInt<OrderDetailPaymentResponseModel>() {
            @Override
            public void response(OrderDetailPaymentResponseModel response) {
                hideProgressDialog(null, null, false);

                refreshTaxFields(response);
            }

            @Override
            public void failure(OrderDetailPaymentResponseModel error) {
                failure();
            }

            @Override
            public void failure() {
                hideProgressDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message), false);
            }
        }, this);
        client.getOrderDetail(orderDetailPaymentRequestModel);
    }

    /**
     * Replaces subtotal, tax, municipal tax and total with the server amounts. The discount line
     * depends on the discount stored on User, not on the response alone. The formatted text
     * combines that stored discount with response.discountAmount.
     */
    private void refreshTaxFields(OrderDetailPaymentResponseModel response){
        ((TextView) findViewById(R.id.tv_subtotal)).setText(UIHelper.getCurrencyFormat(response.subTotalAmount));
        ((TextView) findViewById(R.id.tv_tax)).setText(UIHelper.getCurrencyFormat(response.taxAmount));
        ((TextView) findViewById(R.id.tv_municipal_tax)).setText(UIHelper.getCurrencyFormat(response.taxAmountMun));
        ((TextView) findViewById(R.id.tv_total)).setText(UIHelper.getCurrencyFormat(response.totalAmount));

        // Refresh discount
        GetDiscountResponseModel discount = User.getInstance().getATuMesaDiscount();
        // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so "== 1" means strictly
        // greater than zero. For example, 0.00 compares as 0 and is hidden, while 5.00 compares as
        // 1 and is shown.
        if(discount != null){
            // If the discount is 0, don't display it
            if(discount.amount.compareTo(BigDecimal.ZERO) == 1){
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscountTitle.setVisibility(View.VISIBLE);

                tvDiscount.setText(UIHelper.getATuMesaDiscountFormatted(discount, response.discountAmount));
            }else{
                // Hide the Discount field.
                tvDiscount.setVisibility(View.GONE);
                tvDiscountTitle.setVisibility(View.GONE);
            }
        }else{
            // Hide the Discount field.
            tvDiscount.setVisibility(View.GONE);
            tvDiscountTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the whole response as the "model" extra and waits for a result under
     * SubmitOrderRequestCode. That result is handled in onActivityResult.
     */
    private void redirectToPinPad(ATuMesaSubmitOrderResponseModel model) {

        // Update progress dialog
        hideProgressDialog(null, null, false);

        Intent intent = new Intent(this, ATuMesaPinPadActivity.class);
        intent.putExtra("model", model);
        startActivityForResult(intent, SubmitOrderRequestCode);
    }

    /**
     * The first call creates an indeterminate, non-cancelable dialog. Later calls only re-show it
     * if it is hidden.
     */
    private void showProgressDialog() {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else{
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }
    /**
     * Dismisses progress first. If title and message are both non-empty, they are shown, and the
     * outcome is handled when that message is dismissed: success logs and calls
     * onOrderSubmitSuccess, anything else logs a failure. If either is empty, success finishes at
     * once and failure does nothing more. For example, redirectToPinPad passes (null, null,
     * false), which only dismisses the dialog.
     */
    private void hideProgressDialog(String title, String message, final boolean orderSuccess) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)){
            UIHelper.promptMessage(title, message, this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(orderSuccess){
                        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaPaymentSuccess", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                        onOrderSubmitSuccess();
                    }else{
                        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaPaymentFailed", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                    }
                }
            });
        }else if(orderSuccess){
            onOrderSubmitSuccess();
        }
    }
    /**
     * Logs a different completion event in caregiver mode. It then clears the stored order for
     * this catalog and finishes with the home result.
     */
    private void onOrderSubmitSuccess(){
        if (User.getInstance().isCaregiverATuMesaMode()) {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaCompleteOrderCaregiverForBeneficiary", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        } else {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaCompleteOrder", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        }

        // Clear order for this catalog
        User.resetOrder(User.getInstance(), OTCHelper.selectedCatalog);

        setResult(SubmitOrderResultBackToATuMesaHome);
        finish();
    }

    /**
     * Runs on first display and on every return from the wallet, so the card summary and totals
     * follow the payment method currently stored on the order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshPaymentSelection();
        getOrderDetail();
    }

    /**
     * Enables the complete button only when the stored order has a payment method; otherwise only
     * the select button shows. The last branch shows the expiry date and last digits. The drawable
     * is looked up by the name the card supplies, and getIdentifier returns 0 when no drawable has
     * that name.
     */
    private void refreshPaymentSelection() {
        CreditCard creditcard = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getPaymentMethod();

        if (creditcard != null) {
            completeOrderBtn.setEnabled(true);
            completeOrderBtn.setClickable(true);

            if(creditcard.isTarjetaDeLaFamilia()){
                findViewById(R.id.tv_expiration_date).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_last_digits_card)).setText(R.string.tarjeta_familia);
                ((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(R.drawable.tarjeta_familia_logo);
            }else if(creditcard.isFlexiCard()){
                findViewById(R.id.tv_expiration_date).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_expiration_date)).setText(R.string.flexicard);
                ((TextView) findViewById(R.id.tv_last_digits_card)).setText(creditcard.getLastFourDigitsCreditCard());
                int resourceId = getResources().getIdentifier(creditcard.getImgCreditCard(), "drawable", getPackageName());
                ((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(resourceId);
            }else{
                findViewById(R.id.tv_expiration_date).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_expiration_date)).setText(creditcard.getExpCreditCard());
                ((TextView) findViewById(R.id.tv_last_digits_card)).setText(creditcard.getLastFourDigitsCreditCard());
                int resourceId = getResources().getIdentifier(creditcard.getImgCreditCard(), "drawable", getPackageName());
                ((ImageView) findViewById(R.id.iv_card_logo)).setImageResource(resourceId);
            }

            // Once a card is chosen, tapping its summary row opens the wallet so the user can
            // change it.
            selectPaymentBtn.setVisibility(View.GONE);
            selectedMethodLayout.setVisibility(View.VISIBLE);
            selectedMethodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWalletActivity();
                }
            });
        } else {
            completeOrderBtn.setEnabled(false);
            completeOrderBtn.setClickable(false);

            selectedMethodLayout.setVisibility(View.GONE);
            selectPaymentBtn.setVisibility(View.VISIBLE);
            selectPaymentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWalletActivity();
                }
            });
        }
    }

    /**
     * Starts the wallet in selection mode without asking for a result. When this screen returns,
     * onResume rereads the payment method from the stored order.
     */
    private void goToWalletActivity() {
        Intent i = new Intent(this, ListWalletActivity.class);
        i.putExtra("PaymentSelectionMode", true);
        startActivity(i);
    }

    /**
     * Appends one inflated row per cart item, showing "code - name", the quantity and the MSRP.
     * For example, code A12 and name Soap give "A12 - Soap". The price is getMsrp as returned, not
     * multiplied by quantity. Picasso loads each image asynchronously. Rows are only added, so the
     * list is built once, from onCreate.
     */
    private void setOrderItemsUI(OTCOrder orderInfo) {
        LinearLayout orderItemsLinearLayout = (LinearLayout) findViewById(R.id.orderItemsLinearLayout);
        List<CatalogItem> itemList = orderInfo.getItemsInCart();

        for (CatalogItem orderitem : itemList) {
            View item = View.inflate(this, R.layout.item_otc_orderitem, null);

            ((TextView) item.findViewById(R.id.itemNameTextview)).setText(String.format("%s - %s", orderitem.getItemCode(), orderitem.getName()));

            BigDecimal itemPrice = orderitem.getMsrp();

            ((TextView) item.findViewById(R.id.itemQtytextView54)).setText(String.valueOf(orderitem.getQuantity()));
            ((TextView) item.findViewById(R.id.itemPriceTextView)).setText(UIHelper.getCurrencyFormat(itemPrice));

            ImageView itemImageView = (ImageView) item.findViewById(R.id.imgItemImageView);
            Picasso.get().load(orderitem.getImageUrl()).into(itemImageView);

            orderItemsLinearLayout.addView(item);

        }
    }

    /**
     * Only a pin pad result of 1000 under SubmitOrderRequestCode passes the home result up and
     * finishes. Any other result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pin pad screen returns 1000 when the order flow is complete
        if(requestCode == SubmitOrderRequestCode && resultCode == 1000){
            setResult(SubmitOrderResultBackToATuMesaHome);
            finish();
        }
    }
}
