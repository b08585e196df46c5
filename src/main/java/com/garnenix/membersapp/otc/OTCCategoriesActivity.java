/*
 * Shows the category list for the catalog named by OTCHelper.selectedCatalog, loading it from the
 * server and, for the ATM catalog, also fetching a discount that is stored on the User singleton.
 * onCreate resets per-visit user state and the minimum purchase amount, then starts the discount
 * and catalog requests. The catalog response flows into initDataset, which records provider and
 * catalog ids on User and builds the RecyclerView. The options menu opens the cart or a search
 * screen with request code 1001, and a 1000 result from either closes this screen with the same
 * result.
 */
package com.garnenix.membersapp.otc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Catalog;
import com.garnenix.membersapp.common.Category;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.garnenix.membersapp.components.OTCCategoryAdapter;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.model.OTCProvider;
import com.garnenix.membersapp.network.RestAPIClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OTCCategoriesActivity extends MMMActivity {

    /**
     * Built once by decoding an HTML entity, then put in front of the minimum-amount and
     * disclaimer labels as a list marker followed by a space.
     */
    public static final String BULLET_POINT = Html.fromHtml("&#8226; ").toString();

    /**
     * Holds the categories of the last catalog read in initDataset and stays null until a catalog
     * response arrives.
     */
    protected ArrayList<Category> mDataset;
    /**
     * Static and public, so every instance shares it and each onCreate reassigns it; the cart
     * check and the minimum-amount label both read it.
     */
    public static BigDecimal MINIMUM_AMOUNT_PURCHASE;
    private TextView minimumAmountLabel;
    private TextView generalDisclaimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress stays visible until the catalog request ends: getCatalog shows it again, and
        // initDataset or the failure path dismisses it.
        OnProgressShow();

        // Clearing the discount and provider first means a value left from an earlier visit or
        // from the other catalog is not seen while the new requests are pending.
        User.getInstance().setATuMesaDiscount(null);
        User.getInstance().setOtcProvider(null);


        // The configured amount is used as given, so "30" yields a BigDecimal printed as "30",
        // while the fallback prints "25.00". A non-empty string that is not a decimal number makes
        // the BigDecimal constructor throw NumberFormatException.
        if(!Helper.getATuMesaMinimumPurchaseAmount(getApplicationContext()).isEmpty()){
            MINIMUM_AMOUNT_PURCHASE = new BigDecimal(Helper.getATuMesaMinimumPurchaseAmount(getApplicationContext()));
        } else {
            MINIMUM_AMOUNT_PURCHASE = new BigDecimal("25.00");
        }

        // Only the stored submit response is dropped here; the order and its cart items stay.
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        if (otcOrder != null) {
            otcOrder.setOrderSubmitResponse(null);
        }

        if(OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG){
            setTitle(R.string.aTuMesa);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.aTuMesa);
            }

            // Runs alongside getCatalog. Its outcome only fills User's discount and does not
            // decide whether categories are shown.
            getATuMesaDiscount();
        }

        getCatalog(OTCHelper.selectedCatalog);
    }

    private  void getATuMesaDiscount() {

        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<GetDiscountResponseModel>() {
            @Override
            public void response(GetDiscountResponseModel response) {
                User.getInstance().setATuMesaDiscount(response);
            }

            @Override
            public void failure(GetDiscountResponseModel err) {
                // Both failure callbacks end in the popup without finishing, since the catalog may
                // still load, and the discount is left null.
                failure();
            }

            @Override
            public void failure() {
                showFailurePopup(false);
                User.getInstance().setATuMesaDiscount(null);
            }
        }, this);
        restAPIClient.getATuMesaDiscount();
    }

    private void showFailurePopup(boolean finish) {
        String messageBody = getString(R.string.error_network);
        String messageTitle = getString(R.string.error_generic_message);
        UIHelper.promptMessage(messageTitle, messageBody, OTCCategoriesActivity.this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finish) {
                    finish();
                }
            }
        });
    }

    private void getCatalog(MembersCatalogs catalog) {
        OnProgressShow();
        // A failure here ends the screen: the popup is given true, so dismissing it finishes the
        // activity.
        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<List<com.garnenix.membersapp.model.OTCProvider>>() {
            @Override
            public void response(List<com.garnenix.membersapp.model.OTCProvider> response) {
                initDataset(response);
                OnProgressDismiss();
            }

            @Override
            public void failure(List<com.garnenix.membersapp.model.OTCProvider> err) {
                failure();
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                showFailurePopup(true);
            }
        }, this);
        restAPIClient.getCatalog(catalog);
    }

    /**
     * Providers and catalogs are walked in order and each pass overwrites the last. The temporary
     * provider ids come from the last provider, and the categories and active id come from the
     * last catalog visited; with two providers holding catalogs 4 and 9, the id ends as 9. A null
     * list skips everything except the progress dismiss and shows no popup.
     */
    private void initDataset(List<com.garnenix.membersapp.model.OTCProvider> OTCProviders) {
        int activeCatalogId = 0;

        if (OTCProviders != null) {
            ArrayList<Category> categories = null;
            for (com.garnenix.membersapp.model.OTCProvider OTCProvider : OTCProviders) {
                List<Catalog> catalogs = OTCProvider.getCatalog();

                User.getInstance().setTemporaryProviderId(OTCProvider.getProviderId());
                User.getInstance().setTemporaryProtectedProviderId(OTCProvider.getSeviceProviderKeyProtected());

                for (Catalog catalog : catalogs) {
                    categories = catalog.getCategories();
                    activeCatalogId = catalog.getCatalogId();
                }
            }

            User.getInstance().setActiveOTCCatalogId(activeCatalogId);

            // An order built against another catalog id is discarded, so a cart from catalog 4 is
            // cleared when catalog 9 becomes active, while an order with a matching id is kept.
            if (User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getCatalogId() != activeCatalogId) {
                User.getInstance().setOtcOrder(null, OTCHelper.selectedCatalog);
            }

            mDataset = categories;

            // A null or empty category list is treated like a load failure and closes the screen
            // once the popup is dismissed.
            if (mDataset != null && !mDataset.isEmpty()) {
                setContentView(R.layout.activity_otc_categories);

                RecyclerView recyclerView = findViewById(R.id.rv_otc);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
                RecyclerView.Adapter catalogAdapter = new OTCCategoryAdapter(mDataset, this);
                recyclerView.setAdapter(catalogAdapter);

                minimumAmountLabel = findViewById(R.id.minimumAmountWarningLabel);
                generalDisclaimer = findViewById(R.id.disclaimerLabel2);
                // The OTC catalog hides the minimum warning; any other catalog shows the minimum
                // amount in that label plus its own disclaimer.
                if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG){
                    minimumAmountLabel.setVisibility(View.GONE);
                    generalDisclaimer.setText(BULLET_POINT + getString(R.string.category_disclaimer));
                }else{
                    minimumAmountLabel.setText(BULLET_POINT + getString(R.string.a_tu_mesa_minimum_amount_purchase,  MINIMUM_AMOUNT_PURCHASE.toString()));
                    TextView disclaimer = findViewById(R.id.disclaimerLabel2);
                    disclaimer.setText(BULLET_POINT + getString(R.string.atm_category_disclaimer));
                }
            } else {
                showFailurePopup(true);
            }
        }
        OnProgressDismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.otc_menu, menu);
        MenuItem item = menu.findItem(R.id.search_menu);
        SearchView searchView = (SearchView) item.getActionView();
        MenuItem cardMenuItem = menu.findItem(R.id.otc_cart);

        cardMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A missing order and an order with an empty cart get the same no-items alert.
                if (User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) == null || User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().size() <= 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(OTCCategoriesActivity.this).create();
                    alertDialog.setMessage(getApplicationContext().getString(R.string.cartNoItems));
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    // Only the ATM catalog enforces the minimum. compareTo returns -1 when the
                    // total is below it, so 24.99 against 25.00 is blocked, while 25.00 or 25
                    // opens the cart because scale is ignored.
                    if(OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG
                            && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal().compareTo(MINIMUM_AMOUNT_PURCHASE) == -1) {
                        AlertDialog alertDialog = new AlertDialog.Builder(OTCCategoriesActivity.this).create();
                        alertDialog.setTitle(R.string.a_tu_mesa_insufficient_amount);
                        alertDialog.setMessage(String.format(getString(R.string.a_tu_mesa_insufficient_amount_message),  MINIMUM_AMOUNT_PURCHASE));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                                getResources().getString(R.string.ok),
                                (dialog, which) -> dialog.dismiss());
                        alertDialog.show();
                    }else{
                        Intent intent = new Intent(OTCCategoriesActivity.this, OTCCartActivity.class);
                        // The balance comes from OTCCatalogActivity's static field, so it holds
                        // whatever value was last stored there.
                        intent.putExtra("balance", OTCCatalogActivity.balance);
                        startActivityForResult(intent, 1001);
                    }
                }

                // Returning false leaves the click unconsumed, so the menu's normal item-selected
                // handling still runs after this listener.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submitted query opens the catalog screen with the typed text; changing the
                // text alone does nothing, because onQueryTextChange only consumes the event.
                Intent intent = new Intent(OTCCategoriesActivity.this, OTCCatalogActivity.class);
                intent.putExtra("searchText", s);
                startActivityForResult(intent, 1001);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cart and search screens are both started with 1001. When either returns 1000, this
        // screen passes 1000 to its own caller and closes, so the stack of screens unwinds
        // together.
        if (requestCode == 1001) {
            if (resultCode == 1000) {
                setResult(1000);
                finish();
            }
        }
    }
}
