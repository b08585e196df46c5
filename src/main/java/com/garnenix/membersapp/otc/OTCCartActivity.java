/*
 * Shows the shopper's cart for whichever catalog OTCHelper.selectedCatalog names, reading and
 * editing the order object that User keeps for that catalog rather than a local copy. onCreate
 * wires the buttons, list and header layout. Each onResume re-binds the adapter, registers for
 * balance broadcasts, asks MMMIntentService for a fresh balance and calls refresh. refresh
 * recalculates the order total, rewrites the cart and checkout labels and then reapplies the
 * checkout rules. Adapter callbacks route back into refresh, so any quantity change takes the same
 * path. Checkout opens the delivery screen for a result, and a success code from it is passed
 * upward before this screen closes.
 */
package com.garnenix.membersapp.otc;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AdapterItem;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.OTCCartAdapter;
import com.garnenix.membersapp.components.OTCCatalogAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.OTCCatalogBalance;
import com.garnenix.membersapp.model.OTCOrder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public class OTCCartActivity extends MMMActivity implements OTCCartAdapter.OTCCartAdapterCallback,
        OTCCatalogAdapter.AdapterCallback {
    private RecyclerView mRecyclerView;
    private OTCCartAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True while an error dialog from refreshViewAt is open; its dismiss listener clears it so
     * later errors can show again.
     */
    private boolean errorShowing;
    public TextView tv_out_of_stock;
    public TextView tv_minimumAmountWarning;
    private Button btnCheckOut;
    public TextView tv_balance;
    /**
     * Last balance list decoded from the broadcast; only its first entry is displayed.
     */
    List<OTCCatalogBalance> otcBalance;
    /**
     * Money is formatted with US symbols whatever the device locale, with two decimals and comma
     * grouping, so 1234.5 shows as 1,234.50.
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    DecimalFormat decim = new DecimalFormat("#,##0.00",symbols);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_cart);
        tv_out_of_stock = findViewById(R.id.tv_out_of_stock);
        tv_minimumAmountWarning = findViewById(R.id.tv_minimumAmountWarning);
        btnCheckOut = findViewById(R.id.btn_checkout);
        Button btnContinueShopping = findViewById(R.id.btn_continue_shopping);
        // Prefills both labels with the stored total when an order exists; refresh in onResume
        // later overwrites them with a recalculated total.
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null &&
                User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal() != null) {
            btnCheckOut.setText(getString(R.string.otc_checkout) +" ("+"$"+ decim.format(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal())+")");
            ((TextView)findViewById(R.id.tvCart)).setText("$"+decim.format(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal()));
        }
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any previously chosen payment method for this catalog is cleared before the
                // delivery flow begins, then a checkout event is logged under the catalog's event
                // group.
                User.resetPaymentMethod(User.getInstance(), OTCHelper.selectedCatalog);
                Intent otcDeliveryActivityIntent = new Intent(v.getContext(), OTCDeliveryActivity.class);
                if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCCheckout", Constants.GoogleAnalytics.EventGroups.OTC);
                } else {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaCheckout", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                }
                // Request code 1001 is matched in onActivityResult to pick up the delivery flow's
                // outcome.
                startActivityForResult(otcDeliveryActivityIntent, 1001);
            }
        });

        // Initial state only: enabled when the cart has at least one item; setCheckoutBtn, run
        // from onResume, replaces this with the stock and minimum rules.
        btnCheckOut.setEnabled(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null &&
                            User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart() != null &&
                            !User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().isEmpty());

        btnContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.rv_otc_cart);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = new OTCCartAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Non-OTC catalogs show no available balance, so its two labels are hidden and the in-cart
        // amount and caption are pinned to both parent edges with a 0.5 bias, centring them in the
        // header.
        if(OTCHelper.selectedCatalog != MembersCatalogs.OTC_CATALOG){
            findViewById(R.id.tv_available_balance).setVisibility(View.GONE);
            findViewById(R.id.tv_available).setVisibility(View.GONE);
            ConstraintLayout cl = findViewById(R.id.cl_amountsHeader);
            ConstraintSet set = new ConstraintSet();
            set.clone(cl);

            set.connect(R.id.tvCart, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            set.connect(R.id.tvCart, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

            set.connect(R.id.tv_in_cart, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            set.connect(R.id.tv_in_cart, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

            set.setHorizontalBias(R.id.tv_in_cart, .5f);
            set.setHorizontalBias(R.id.tvCart, .5f);
            set.applyTo(cl);
        }

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.otc_menu_remove, menu);
        MenuItem menuItem = menu.findItem(R.id.otc_remove_all);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlertDialog alertDialog = new AlertDialog.Builder(OTCCartActivity.this).create();
                alertDialog.setTitle(getString(R.string.otc_remove));
                alertDialog.setMessage(getString(R.string.otc_remove_all));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.language_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Yes sits in the negative button slot and No in the neutral one; only Yes touches
                // the order.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.language_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empties the shared order itself, so anything else reading User's order
                        // for this catalog sees an empty cart with a zero total; the labels are
                        // rewritten before the adapter is cleared and the screen finishes.
                        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
                        otcOrder.setItemsInCart(new ArrayList<CatalogItem>());
                        otcOrder.setTotal(BigDecimal.ZERO);
                        ((Button)findViewById(R.id.btn_checkout)).setText(getString(R.string.otc_checkout) +" ("+"$"+ decim.format(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal())+")");
                        ((TextView)findViewById(R.id.tvCart)).setText("$"+decim.format(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal()));
                        mAdapter.clearList();
                        finish();
                        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCRemoveAll", Constants.GoogleAnalytics.EventGroups.OTC);
                        } else {
                            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaRemoveAll", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                        }
                    }
                });
                alertDialog.show();
                // Returning false leaves the click unconsumed, so the framework's normal menu
                // handling still runs after the dialog is shown.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the delivery flow reports result code 1000, the same code is handed to whoever
        // started this screen and the cart closes too, letting the result travel back up the
        // chain.
        if (requestCode == 1001 && resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches this activity as the adapter callback and redraws the rows, since the order
        // may have changed while another screen was in front.
        mAdapter.setCallback(this);
        mAdapter.notifyDataSetChanged();

        // Registered here and unregistered in onPause; the two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(otcBalanceReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getOTCBalance"));

        setCheckoutBtn();

        tv_balance = (TextView) findViewById(R.id.tv_available_balance);

        // In caregiver read-only mode the balance is requested for the member profile being
        // viewed, otherwise for the user's own beneficiary id; the reply arrives later through
        // otcBalanceReceiver.
        if(CaregiverManager.getInstance().isInReadOnlyMode())
            MMMIntentService.startActionGetOTCBalance(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
        else
            MMMIntentService.startActionGetOTCBalance(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        // Shows the cached first balance at once, so the label is not blank while the request
        // above is in flight.
        if(User.getInstance().getOtcCatalogBalance()!= null &&
                !User.getInstance().getOtcCatalogBalance().isEmpty() &&
                User.getInstance().getOtcCatalogBalance().get(0).getBalance() != null)
            tv_balance.setText("$ "+decim.format(User.getInstance().getOtcCatalogBalance().get(0).getBalance()));
        refresh();
    }

    private void setCheckoutBtn() {
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        boolean hasOutOfStock = !StreamSupport.stream(otcOrder.getItemsInCart()).filter(i -> i.isOutOfStock()).collect(Collectors.toList()).isEmpty();
        // compareTo ignores scale, so a total of 25.00 against a minimum of 25.0 gives 0 and
        // passes, while 24.99 gives -1 and fails.
        boolean meetsMinimum = otcOrder.getTotal().compareTo(OTCCategoriesActivity.MINIMUM_AMOUNT_PURCHASE) >= 0;
        // Only the ATM catalog enforces the minimum purchase and shows its warning; the OTC
        // catalog blocks checkout on out-of-stock items alone.
        if (OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG) {
            btnCheckOut.setEnabled(!hasOutOfStock & meetsMinimum);
            if(!meetsMinimum){
                tv_minimumAmountWarning.setText(getString(R.string.a_tu_mesa_insufficient_amount_message, OTCCategoriesActivity.MINIMUM_AMOUNT_PURCHASE));
                tv_minimumAmountWarning.setVisibility(View.VISIBLE);
            } else{
                tv_minimumAmountWarning.setVisibility(View.GONE);
            }
        } else {
            btnCheckOut.setEnabled(!hasOutOfStock);
        }
        updateOutOfStockWarning();
    }

    /**
     * Shows the out-of-stock banner when any cart item is flagged, and leaves the banner as it was
     * if the order or its item list is null.
     */
    private void updateOutOfStockWarning() {
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null &&
                User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart() != null) {
            if (StreamSupport.stream(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart()).anyMatch(CatalogItem::isOutOfStock)) {
                tv_out_of_stock.setVisibility(View.VISIBLE);
            } else {
                tv_out_of_stock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(otcBalanceReceiver);
    }

    private final BroadcastReceiver otcBalanceReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The balance list arrives as a JSON string under the balances extra and Gson decodes
            // it into OTCCatalogBalance objects; a missing extra yields a null list, which the
            // check below skips.
            String jsonOBalance = intent.getStringExtra("balances");
            Gson gson = new Gson();
            otcBalance = gson.fromJson(jsonOBalance, new TypeToken<List<OTCCatalogBalance>>(){}.getType());
            if( otcBalance != null && !otcBalance.isEmpty() && otcBalance.get(0).getBalance() != null) {
                tv_balance = (TextView) findViewById(R.id.tv_available_balance);
                tv_balance.setText("$ "+decim.format(otcBalance.get(0).getBalance()));
            }
        }
    };

    @Override
    public void refreshViewAt(int position, String errorMessage) {
        refresh();
        // errorShowing limits a burst of failures to a single dialog; further errors while it is
        // open only trigger refresh.
        if (errorMessage != null && !errorShowing) {
            errorShowing = true;
            // The row update is posted to the list's queue, so it runs on a later pass of the main
            // thread instead of inside this adapter callback.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemChanged(position);
                }
            });
            UIHelper.promptMessage(getString(R.string.error), TextUtils.isEmpty(errorMessage) ? "" : errorMessage, this,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            errorShowing = false;
                        }
                    });
        }
    }

    /**
     * Recalculates the total from the cart items before anything reads it, so both labels and the
     * minimum check use the same fresh value; Locale.getDefault affects only the surrounding
     * format, since decim has already produced the US-style amount.
     */
    public void refresh(){
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        otcOrder.calculateTotal();
        TextView tvCart = findViewById(R.id.tvCart);
        tvCart.setText(String.format(Locale.getDefault(), "$%s",decim.format(otcOrder.getTotal())));
        Button btnCheckout = findViewById(R.id.btn_checkout);
        btnCheckout.setText(String.format(Locale.getDefault(),"%s ($%s)", getString(R.string.otc_checkout), decim.format(otcOrder.getTotal())));
        setCheckoutBtn();

    }

    /**
     * Adapter hook for changes that affect totals rather than a single row; it delegates to
     * refresh.
     */
    @Override
    public void refreshCartMainViews() {
        refresh();
    }

    /**
     * Catalog adapter callbacks required by the interface; this cart screen does nothing with
     * them.
     */
    @Override
    public void itemAdded(AdapterItem item, ImageView productImage, int position) {

    }

    @Override
    public void itemSelected(CatalogItem item) {

    }
}
