/*
 * Shows the items of the catalog picked in OTCHelper.selectedCatalog as a list of category headers
 * followed by their item rows, and lets the member add items to a per-catalog cart kept on the
 * User singleton. onResume rebuilds the lists from category JSON, refreshes stock counts and
 * attaches the adapter. Typing in the search view rebuilds the displayed list in place. Adapter
 * callbacks and results from the detail screen all reach the cart through addItemToCart, which
 * recomputes the total and, for the OTC catalog, rejects totals above the balance last delivered
 * to otcBalanceReceiver. That receiver is registered in onResume and unregistered in onPause, in
 * both cases only for the OTC catalog.
 */
package com.garnenix.membersapp.otc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AdapterItem;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.Category;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.OTCCatalogAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.OTCCatalogBalance;
import com.garnenix.membersapp.model.OTCInvalidItem;
import com.garnenix.membersapp.model.OTCOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import java9.util.stream.Collectors;
import java9.util.stream.Stream;
import java9.util.stream.StreamSupport;

public class OTCCatalogActivity extends MMMActivity implements OTCCatalogAdapter.AdapterCallback {
    private FrameLayout otcFrame;

    /**
     * Full list: a header followed by its rows for every category whose id is not -1, whatever
     * category is selected. submitSearch copies it back into the displayed list when the query is
     * empty and no category is selected.
     */
    protected List<AdapterItem> adapterItems;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OTCCatalogAdapter mAdapter;
    /**
     * Latest balances parsed by otcBalanceReceiver; only the first entry is ever read.
     */
    List<OTCCatalogBalance> otcBalance;
    private TextView tv_balance;
    /**
     * Available balance as text, updated only by otcBalanceReceiver. addItemToCart parses it with
     * new BigDecimal, so it must always hold a numeric string, and it is passed to the cart screen
     * as the "balance" extra. Being static, it keeps its last value across instances.
     */
    public static String balance = "0.00";
    TextView tv_badge;
    Button btnCart;

    /**
     * -1 means no single category was chosen, so all categories are listed.
     */
    int selectedCategoryId = -1;

    /**
     * List the adapter displays. It is filled by loadCategoryObjects, cleared and refilled by
     * submitSearch, and searched by position in onActivityResult. Rows here wrap the same
     * CatalogItem objects as adapterItems, so changes to an item show in both lists.
     */
    protected List<AdapterItem> adapterItemsForFilter;
    /**
     * Categories parsed from JSON. This stays null when neither the intent nor the saved
     * preferences hold any, and then both lists stay empty.
     */
    ArrayList<Category> categoryObject = null;

    /**
     * Set while an error dialog from refreshViewAt is open, so later errors are dropped instead of
     * stacking dialogs.
     */
    private boolean errorShowing;
    private Gson gson;
    private SharedPreferences sharedPref;
    private Intent intent;

    TextView tv_cart;
    /**
     * Running cart total shown in tv_cart. onCreate and onResume reset it from the stored order,
     * and addItemToCart replaces it only after a successful add.
     */
    public static BigDecimal inCartBalance = new BigDecimal("0.00");

    /**
     * Request code for the item detail screen. The cart screen uses 1001, so onActivityResult can
     * tell the two apart.
     */
    public static int INTENT_REQUEST_CODE_DETAILS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent  = getIntent();
        setContentView(R.layout.activity_otc_catalog);
        tv_badge = findViewById(R.id.tv_badge);
        btnCart = findViewById(R.id.btn_go_to_cart);
        otcFrame = findViewById(R.id.otcFrame);

        // The badge and total start from the stored order for this catalog, or zero when there is
        // none. onResume repeats the same step every time the screen returns.
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null){
            tv_badge.setText(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCartCount());
            inCartBalance = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal();
        } else {
            inCartBalance = new BigDecimal("0");
            tv_badge.setText(String.valueOf(0));
        }

        tv_cart = findViewById(R.id.tvCart);
        tv_cart.setText(UIHelper.getCurrencyFormat(inCartBalance));
        btnCart.setOnClickListener(v -> {
            // A compareTo result of -1 means the total is below the minimum. The minimum applies
            // only to ATM_CATALOG. For example, a 20.00 cart against a 25.00 minimum shows the
            // dialog and does not open the cart.
            if(inCartBalance.compareTo(OTCCategoriesActivity.MINIMUM_AMOUNT_PURCHASE) == -1 && OTCHelper.selectedCatalog == MembersCatalogs.ATM_CATALOG){
                AlertDialog alertDialog = new AlertDialog.Builder(OTCCatalogActivity.this).create();
                alertDialog.setTitle(R.string.a_tu_mesa_insufficient_amount);
                alertDialog.setMessage(getString(R.string.a_tu_mesa_insufficient_amount_message, OTCCategoriesActivity.MINIMUM_AMOUNT_PURCHASE));
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                        (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            } else {
                // The cart result comes back to onActivityResult under request code 1001.
                Intent intentCart = new Intent(v.getContext(), OTCCartActivity.class);
                intentCart.putExtra("balance", balance);
                startActivityForResult(intentCart,1001);
            }

        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_otc_catalog);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // Only the OTC catalog shows the progress indicator. otcBalanceReceiver dismisses it once
        // a balance arrives. Other catalogs have no balance, so their balance bar is hidden.
        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG){
            OnProgressShow();
        } else{
            findViewById(R.id.tb_balance).setVisibility(View.GONE);
        }
    }

    private void loadCategoryObjects(){
        gson = new Gson();
        // getPreferences is private to this activity. It lets the last category survive when the
        // activity is started again without extras.
        sharedPref = this.getPreferences(Context.MODE_PRIVATE);

        // Intent extras win and are saved for later. Without them, the saved values are read. When
        // nothing is saved, the empty string parses to null and categoryObject stays null.
        if(intent.hasExtra("categoryId")){
            selectedCategoryId = intent.getIntExtra("categoryId",-1);
            categoryObject = gson.fromJson(intent.getStringExtra("category"), new TypeToken<List<Category>>(){}.getType());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("categoryId", selectedCategoryId);
            editor.putString("category", gson.toJson(categoryObject));
            editor.apply();
        } else {
            selectedCategoryId = sharedPref.getInt("categoryId", -1);
            String categoryStr = sharedPref.getString("category","");
            categoryObject = gson.fromJson(categoryStr, new TypeToken<List<Category>>(){}.getType());
        }


        // Both lists are recreated on each call, so repeated onResume calls do not append
        // duplicates.
        adapterItems = new ArrayList<AdapterItem>();
        adapterItemsForFilter = new ArrayList<AdapterItem>();

        // onResume sets the button again right after this call, using isEmpty on the same cart
        // list.
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null
                && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart() != null
                && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().size() <= 0) {
            btnCart.setEnabled(false);
        }

        ((TextView) findViewById(R.id.tvCart)).setText(UIHelper.getCurrencyFormat(inCartBalance));

        // For each category, the displayed list gets only the selected category, or every category
        // with an id other than -1 when none is selected. The full list always gets every category
        // except id -1. For example, with ids 3 and 5 and 5 selected, the displayed list is header
        // 5 and its rows, while the full list holds both headers with their rows.
        if(categoryObject != null) {
            for (Category cat : categoryObject) {
                if (selectedCategoryId != -1) {
                    if (cat.getCategoryId() == selectedCategoryId) {
                        AdapterItem adaptItem = new AdapterItem();
                        adaptItem.setCategory(cat);
                        adaptItem.setType(AdapterItem.Type.HEADER);
                        adapterItemsForFilter.add(adaptItem);
                        for (CatalogItem catItem : cat.getItems()) {
                            // The same CatalogItem goes into both lists, so for the selected
                            // category generateQuantityFromCart runs on it twice.
                            catItem.generateQuantityFromCart();
                            AdapterItem adaptItem1 = new AdapterItem();
                            adaptItem1.setCatalogItem(catItem);
                            adaptItem1.setType(AdapterItem.Type.ROWITEM);
                            adapterItemsForFilter.add(adaptItem1);
                        }
                    }
                } else if (cat.getCategoryId() != -1) {
                    AdapterItem adaptItem = new AdapterItem();
                    adaptItem.setCategory(cat);
                    adaptItem.setType(AdapterItem.Type.HEADER);
                    adapterItemsForFilter.add(adaptItem);
                    for (CatalogItem catItem : cat.getItems()) {
                        catItem.generateQuantityFromCart();
                        AdapterItem adaptItem1 = new AdapterItem();
                        adaptItem1.setCatalogItem(catItem);
                        adaptItem1.setType(AdapterItem.Type.ROWITEM);
                        adapterItemsForFilter.add(adaptItem1);
                    }
                }

                if (cat.getCategoryId() != -1) {
                    AdapterItem adaptItem = new AdapterItem();
                    adaptItem.setCategory(cat);
                    adaptItem.setType(AdapterItem.Type.HEADER);
                    adapterItems.add(adaptItem);
                    for (CatalogItem catItem : cat.getItems()) {
                        catItem.generateQuantityFromCart();
                        AdapterItem adaptItem1 = new AdapterItem();
                        adaptItem1.setCatalogItem(catItem);
                        adaptItem1.setType(AdapterItem.Type.ROWITEM);
                        adapterItems.add(adaptItem1);
                    }
                }
            }
        }
    }

    /**
     * This runs only when the order holds a submit response. It reads the invalid items of the
     * first response and, for every row in adapterItems with the same item code, sets stock to the
     * available count minus the number of cart entries with that code. For example, available 5
     * with two matching cart entries gives stock 3. Entries are counted, not their quantities.
     * Displayed rows share these item objects, so they show the change.
     */
    private void refreshStocksItems(){
        OTCOrder otcOrderCart = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);

        if(otcOrderCart != null && otcOrderCart.getOrderSubmitResponse() != null) {
            for (OTCInvalidItem item : otcOrderCart.getOrderSubmitResponse().getInvalidOTCOrderResponses().get(0).getInvalidItems()) {
                Stream<AdapterItem> adapterItemsStream = StreamSupport.stream(adapterItems);
                List<AdapterItem> adapterItemsFiltered = adapterItemsStream
                        .filter(adapterItem -> adapterItem.getType() == AdapterItem.Type.ROWITEM)
                        .filter(adapterItem -> adapterItem.getCatalogItem().getItemCode().equals(item.getCode()))
                        .collect(Collectors.toList());

                for(AdapterItem adapterItem : adapterItemsFiltered){
                    List<CatalogItem> itemsInCartFiltered = StreamSupport.stream(otcOrderCart.getItemsInCart()).filter(catalogItem -> catalogItem.getItemCode().equals(item.getCode())).collect(Collectors.toList());
                    adapterItem.getCatalogItem().setStockQty(item.getAvailable()-itemsInCartFiltered.size());
                }
            }
        }
    }

    /**
     * For each cart entry, every matching displayed row (by item id) loses one stock and takes
     * that entry's quantity. An item present twice in the cart loses two.
     */
    private void subtractItemsFromCart(){
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null){
            if(otcOrder.getItemsInCart() != null) {
                for (CatalogItem item : otcOrder.getItemsInCart()) {
                    for (AdapterItem adapterItem : adapterItemsForFilter) {
                        if (adapterItem.getType() == AdapterItem.Type.ROWITEM && adapterItem.getCatalogItem().getItemId().equals(item.getItemId())) {
                            adapterItem.getCatalogItem().setStockQty(adapterItem.getCatalogItem().getStockQty() - 1);
                            adapterItem.getCatalogItem().setQuantity(item.getQuantity());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The lists must exist before the adapter is built, because the adapter receives the
        // adapterItemsForFilter list itself.
        loadCategoryObjects();

        mAdapter = new OTCCatalogAdapter(adapterItemsForFilter, this);
        // Stock is refreshed after the adapter is built but before it is attached, so the first
        // layout already shows the updated counts.
        refreshStocksItems();

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallback(this);
        mAdapter.notifyDataSetChanged();

        super.onResume();

        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG){
            // In read-only mode the balance is requested for the caregiver's member profile,
            // otherwise for the user's beneficiary id. The answer arrives as a broadcast with the
            // action registered below.
            if(CaregiverManager.getInstance().isInReadOnlyMode())
                MMMIntentService.startActionGetOTCBalance(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            else
                MMMIntentService.startActionGetOTCBalance(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());

            tv_balance = findViewById(R.id.tv_available_balance);
            // Any cached balance is shown at once while the new request is pending.
            if(User.getInstance().getOtcCatalogBalance() != null && User.getInstance().getOtcCatalogBalance().get(0).getBalance() != null)
                tv_balance.setText(UIHelper.getCurrencyFormat(User.getInstance().getOtcCatalogBalance().get(0).getBalance()));

            // This registers on every resume. onPause unregisters under the same condition, so
            // each registration is paired with one removal.
            registerReceiver(otcBalanceReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getOTCBalance"));
        }

        // disable cart button if there are no items in it
        boolean cartEnabled = false;
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null
                && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart() != null)
            cartEnabled = !User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().isEmpty();
        btnCart.setEnabled(cartEnabled);

        // This reads getItemsInCart without a null check, unlike the test just above.
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) != null && User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().size() > 0){
            tv_badge.setText(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCartCount());
            inCartBalance = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal();
            ((TextView) findViewById(R.id.tvCart)).setText(UIHelper.getCurrencyFormat(inCartBalance));
        } else {
            tv_badge.setText(String.valueOf(0));
            inCartBalance = BigDecimal.ZERO;
            ((TextView) findViewById(R.id.tvCart)).setText(UIHelper.getCurrencyFormat(inCartBalance));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The condition mirrors the one in onResume, so the receiver is only unregistered when it
        // was registered.
        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG){
            unregisterReceiver(otcBalanceReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.otc_menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.search_menu);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // The query listener is attached before setQuery runs. A "searchText" extra therefore
        // filters the list straight away, because setQuery with submit set to true fires the
        // listener.
        search(searchView);
        if(intent.hasExtra("searchText")){
            searchView.setQuery(intent.getStringExtra("searchText"), true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the cart returns 1000, this screen also returns 1000 and closes, passing the result
        // back to the screen that started it.
        if(requestCode == 1001){
            if(resultCode == 1000) {
                setResult(1000);
                finish();
            }
        } else if (requestCode == INTENT_REQUEST_CODE_DETAILS) {
            if (resultCode == RESULT_OK) {
                // The detail screen returns the item as JSON. Only the first displayed row with
                // the same item id is updated and sent to addItemToCart at its position.
                if (data.hasExtra(OTCItemDetailActivity.INTENT_EXTRA_OTC_CATALOG_ITEM)) {
                    String itemJson = data.getStringExtra(OTCItemDetailActivity.INTENT_EXTRA_OTC_CATALOG_ITEM);
                    // gson and the lists are created in loadCategoryObjects. If no onResume has
                    // run yet, they are loaded here first.
                    if (adapterItemsForFilter == null) {
                        loadCategoryObjects();
                        mAdapter = new OTCCatalogAdapter(adapterItemsForFilter, this);
                    }
                    CatalogItem catalogItem = gson.fromJson(itemJson, new TypeToken<CatalogItem>() {
                    }.getType());
                    // This happens when the returned JSON parses to nothing; the list is left
                    // unchanged.
                    if (catalogItem == null) return;
                    for (int i = 0; i < adapterItemsForFilter.size(); i++) {
                        AdapterItem adapterItem = adapterItemsForFilter.get(i);
                        if (adapterItem.getType() == AdapterItem.Type.ROWITEM && adapterItem.getCatalogItem().getItemId().equals(catalogItem.getItemId())) {
                            // The quantity is copied onto the old object before the row switches
                            // to the returned one. The old object is still referenced from
                            // adapterItems, so it carries the new quantity too.
                            adapterItem.getCatalogItem().setQuantity(catalogItem.getQuantity());
                            adapterItem.setCatalogItem(catalogItem);
                            adapterItemsForFilter.set(i, adapterItem);
                            addItemToCart(adapterItem, i);
                            break;
                        }
                    }
                }
            }
        }
    }

    private boolean addItemToCart(AdapterItem adapterItem, int position){
        OTCOrder otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        CatalogItem item = adapterItem.getCatalogItem();
        item.validateQuantityBeforeAddingToCart();

        BigDecimal updatedBalance;
        CatalogItem arleadyOnCart = null;
        // For an item already in the cart, only the change in quantity is priced. With 2 in the
        // cart, a new quantity of 5 adds the price of 3, and a new quantity of 1 subtracts the
        // price of 1. An equal quantity leaves the total unchanged. Items not yet in the cart add
        // the price of their full quantity.
        if(otcOrder != null){
            if(otcOrder.getItemFromCart(adapterItem.getCatalogItem().getItemId()) != null){
                arleadyOnCart = otcOrder.getItemFromCart(item.getItemId());
                int decrementBy = Math.abs(item.getQuantity() - arleadyOnCart.getQuantity());
                if(item.getQuantity() == arleadyOnCart.getQuantity()) {
                    updatedBalance = inCartBalance;
                } else if(item.getQuantity() > arleadyOnCart.getQuantity()) {
                    updatedBalance = inCartBalance.add(item.getMsrpForQuantity(decrementBy));
                }else {
                    updatedBalance = inCartBalance.subtract(item.getMsrpForQuantity(decrementBy));
                }
            } else {
                updatedBalance = inCartBalance.add(item.getMsrpForQuantity());
            }
        }
        else {
            updatedBalance = inCartBalance.add(item.getMsrpForQuantity());
        }

        // Only the OTC catalog is checked against a balance. For example, with a balance of 40.00
        // and a total that would become 45.00, the dialog shows. The row's quantity is then
        // restored to the cart's value, or 0 if the item is not in the cart. The row is redrawn,
        // and false tells itemAdded to skip the animation.
        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            BigDecimal tempBalance = new BigDecimal(balance);
            // no balance available, or the updated cart total exceeds it
            if(tempBalance.compareTo(BigDecimal.ZERO) <= 0 || updatedBalance.compareTo(tempBalance) > 0){
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.otc_insufficient_balance);
                alertDialog.setMessage(getResources().getString(R.string.otc_insufficient_balance_desc, UIHelper.getCurrencyFormat(new BigDecimal(balance))));
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                        (dialog, which) -> dialog.dismiss());
                alertDialog.show();

                if(arleadyOnCart != null)
                    adapterItem.getCatalogItem().setQuantity(arleadyOnCart.getQuantity());
                else
                    adapterItem.getCatalogItem().setQuantity(0);

                mAdapter.notifyItemChanged(position);
                return false;
            }
        }

        // The order is created on first add, tagged with the active catalog id, and stored for the
        // selected catalog.
        if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog) == null){
            otcOrder = new OTCOrder();
            otcOrder.setCatalogId(User.getInstance().getActiveOTCCatalogId());
            User.getInstance().setOtcOrder(otcOrder, OTCHelper.selectedCatalog);
        }
        if(otcOrder.getItemsInCart() == null){
            otcOrder.setItemsInCart(new ArrayList<>());
        }

        // A clone goes into the cart, so later edits to the displayed item do not change the
        // stored entry. If cloning fails, the trace is printed and the total is still updated
        // below.
        try {
            otcOrder.addItemToCart(item.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The total is committed only after the balance check has passed.
        inCartBalance = updatedBalance;
        otcOrder.setTotal(updatedBalance);
        tv_cart.setText(UIHelper.getCurrencyFormat(inCartBalance));
        tv_badge.setText(otcOrder.getItemsInCartCount());
        tv_badge.setVisibility(View.VISIBLE);
        adapterItem.setCatalogItem(item);
        mAdapter.replaceItemAt(adapterItem);

        // The analytics event is logged off the main thread. The event name and group depend on
        // the catalog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("item_code", item.getItemCode());
                bundle.putString("item_name", item.getName());
                if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG)
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCAddToCart", Constants.GoogleAnalytics.EventGroups.OTC, bundle);
                else
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaAddToCart", Constants.GoogleAnalytics.EventGroups.ATuMesa, bundle);
            }
        }).start();

        return true;
    }

    private void search(SearchView searchView) {
        // Both submit and every text change call submitSearch, so the list filters on each
        // keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                submitSearch(newText);
                return true;
            }
        });
    }


    private void submitSearch(String query){
        // Matching is a case-insensitive substring test on the lowercased query and fields.
        String searchQuery = query.toLowerCase();
        // The list is cleared in place. It is the same object the adapter holds, so the adapter's
        // data changes before setFilter is called.
        adapterItemsForFilter.clear();

        // A category whose name matches contributes its header and all its items. Otherwise items
        // match by code, name or compareTo, and the header is added just before the first match.
        // With the query "vit", a category "Vitamins" lists all its items, and a category "Pain"
        // lists its header and only an item named "Vitamin C gel".
        if(!TextUtils.isEmpty(searchQuery) && categoryObject != null){
            for(Category c : categoryObject){
                if(c.getCategoryId() != -1){
                    String categoryDescriptionName = c.getName().toLowerCase();
                    boolean categoryDesciptionFound = false;
                    boolean productCodeDescriptionFound = false;

                    AdapterItem headerCategoryItem = new AdapterItem();
                    headerCategoryItem.setCategory(c);
                    headerCategoryItem.setType(AdapterItem.Type.HEADER);

                    if(categoryDescriptionName.contains(searchQuery)){
                        adapterItemsForFilter.add(headerCategoryItem);
                        categoryDesciptionFound = true;
                    }

                    for (CatalogItem catItem : c.getItems()){
                        String catalogItemProductCode = catItem.getItemCode().toLowerCase();
                        String catalogItemDescription = catItem.getName().toLowerCase();
                        String catalogItemCompareTo = catItem.getCompareTo() != null ? catItem.getCompareTo().toLowerCase() : null;

                        AdapterItem adaptItem = new AdapterItem();
                        adaptItem.setCatalogItem(catItem);
                        adaptItem.setType(AdapterItem.Type.ROWITEM);
                        // The second and third branches test the same match. The flag only decides
                        // whether the header has already been added.
                        if(categoryDesciptionFound){
                            adapterItemsForFilter.add(adaptItem);
                        } else if(productCodeDescriptionFound && (catalogItemProductCode.contains(searchQuery) || catalogItemDescription.contains(searchQuery) || (catalogItemCompareTo != null && catalogItemCompareTo.contains(searchQuery)))){
                            adapterItemsForFilter.add(adaptItem);
                        } else if(catalogItemProductCode.contains(searchQuery) || catalogItemDescription.contains(searchQuery) || (catalogItemCompareTo != null && catalogItemCompareTo.contains(searchQuery))){
                            // first match in this category: add its header before the item
                            adapterItemsForFilter.add(headerCategoryItem);
                            adapterItemsForFilter.add(adaptItem);
                            productCodeDescriptionFound = true;
                        }
                    }

                }
            }
        } else {
            // An empty query restores the selected category alone, rebuilt here without
            // generateQuantityFromCart, or the whole adapterItems list when no category is
            // selected.
            if(selectedCategoryId != -1) {
                for (Category cat : categoryObject){
                    if (cat.getCategoryId() == selectedCategoryId) {
                        AdapterItem itemAdap = new AdapterItem();
                        itemAdap.setCategory(cat);
                        itemAdap.setType(AdapterItem.Type.HEADER);
                        adapterItemsForFilter.add(itemAdap);
                        for (CatalogItem catItem : cat.getItems()) {
                            AdapterItem adaptItem1 = new AdapterItem();
                            adaptItem1.setCatalogItem(catItem);
                            adaptItem1.setType(AdapterItem.Type.ROWITEM);
                            adapterItemsForFilter.add(adaptItem1);
                        }
                    }
                }
            } else {
                adapterItemsForFilter.addAll(adapterItems);
            }
        }
        // The adapter and layout manager are detached and reattached, which makes the RecyclerView
        // lay out again from scratch before setFilter hands over the new list.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setLayoutManager(null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setFilter(adapterItemsForFilter);
    }

    private final BroadcastReceiver otcBalanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra gives a null string, and Gson returns null for it, which leads to
            // the error branch below.
            String balanceStr = intent.getStringExtra("balances");
            Gson gson = new Gson();
            otcBalance = gson.fromJson(balanceStr, new TypeToken<List<OTCCatalogBalance>>(){}.getType());

            if (otcBalance != null) {
                tv_balance = findViewById(R.id.tv_available_balance);
                // Only the first entry's balance is used. It is stored as text for the check in
                // addItemToCart.
                if (otcBalance.get(0).getBalance() != null) {
                    balance = otcBalance.get(0).getBalance().toString();
                    tv_balance.setText(UIHelper.getCurrencyFormat(otcBalance.get(0).getBalance()));
                }
                OnProgressDismiss();
            } else {
                // When the balance cannot be read, this screen closes once the error dialog is
                // dismissed.
                UIHelper.promptMessage(getString(R.string.error_generic_title),
                        getString(R.string.error_network),
                        OTCCatalogActivity.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                OnProgressDismiss();
                                finish();
                            }
                        });
            }
        }
    };

    @Override
    public void itemSelected(CatalogItem catalogItem) {
        // The item travels as a JSON copy, so edits on the detail screen reach this list only
        // through onActivityResult.
        Intent intent = new Intent(this, OTCItemDetailActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(catalogItem);
        intent.putExtra(OTCItemDetailActivity.INTENT_EXTRA_OTC_CATALOG_ITEM, json);
        startActivityForResult(intent, INTENT_REQUEST_CODE_DETAILS);
    }

    @Override
    public void refreshViewAt(final int position, String err) {
        // A null err does nothing. An empty err still shows a dialog, with an empty message.
        if(err != null) {
            if(errorShowing)
                return;
            errorShowing = true;
            // The row refresh is queued on the view. A call made while a dialog is open returns
            // early and also skips this refresh.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemChanged(position);
                }
            });
            UIHelper.promptMessage(
                    getString(R.string.error),
                    TextUtils.isEmpty(err)
                            ? ""
                            : err,
                    this, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            errorShowing = false;
                        }
                    });

        }
    }

    @Override
    public void itemAdded(final AdapterItem adaptItem, final ImageView item, final int position) {
        if(addItemToCart(adaptItem, position)) {
            final ImageView fly = new ImageView(this);
            fly.setImageDrawable(item.getDrawable());
            final int[] cartLocation = new int[2];
            final int[] itemImageViewLocation = new int[2];
            tv_badge.getLocationOnScreen(cartLocation);
            item.getLocationOnScreen(itemImageViewLocation);

            // The order exists here, because a successful addItemToCart creates it when it is
            // missing.
            if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().size() > 0){
                btnCart.setEnabled(true);

            }

            ViewGroup.LayoutParams params = item.getLayoutParams();
            FrameLayout.LayoutParams imageLayoutPrams = new FrameLayout.LayoutParams(params.width, params.height);
            imageLayoutPrams.leftMargin = itemImageViewLocation[0];
            imageLayoutPrams.topMargin = itemImageViewLocation[1] - params.height;
            otcFrame.addView(fly, imageLayoutPrams);

            // The translation equals the badge position minus the image position. An image at
            // (100, 800) with the badge at (900, 50) moves by 800 across and -750 down.
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(fly, "translationX", cartLocation[0] - itemImageViewLocation[0]);
            ObjectAnimator mover = ObjectAnimator.ofFloat(fly, "translationY", cartLocation[1] - itemImageViewLocation[1]);
            ObjectAnimator fader = ObjectAnimator.ofFloat(fly, "alpha", 1f, 0.5f);
            ObjectAnimator shrinker = ObjectAnimator.ofPropertyValuesHolder(fly, PropertyValuesHolder.ofFloat("scaleX", 0.5f), PropertyValuesHolder.ofFloat("scaleY", 0.5f));
            final AnimatorSet mAnimatorSet = new AnimatorSet();

            mAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fly.setVisibility(View.GONE);
                    otcFrame.removeView(fly);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mAnimatorSet.setDuration(500);
            mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorSet.play(shrinker).with(fadeAnim).with(mover).with(fader);
            mAnimatorSet.start();
        }
    }
}
