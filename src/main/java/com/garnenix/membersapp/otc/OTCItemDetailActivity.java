/*
 * Shows one catalog item received as JSON in an intent extra, with its image, price, warnings and
 * a quantity counter. The quantity can change through the plus and minus buttons or by typing, and
 * each path writes into the same catalogItem instance. Add to cart sends that item back as JSON
 * with RESULT_OK. The warning list is filled once in onCreate and bound to the RecyclerView on
 * each onResume.
 */
package com.garnenix.membersapp.otc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.WarningType;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.CatalogItemCounterTextWatcher;
import com.garnenix.membersapp.components.WarningTypeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OTCItemDetailActivity extends MMMActivity {

    /**
     * The same key carries the item in and the updated item back out in the result intent.
     */
    public static String INTENT_EXTRA_OTC_CATALOG_ITEM = "INTENT_EXTRA_OTC_CATALOG_ITEM";

    private RecyclerView mRecyclerView;
    /**
     * Holds the item's own warning types, followed by one extra entry with id 100 when the item is
     * restricted.
     */
    private final ArrayList<WarningType> warningTypesList = new ArrayList<>();
    private CatalogItem catalogItem;

    private EditText et_item_counter;
    /**
     * Stops a second error dialog opening while one is still shown, since the text watcher can
     * report invalid input on every keystroke.
     */
    private boolean errorIsShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_item_details);

        Intent intent = getIntent();
        Gson gson = new Gson();

        TextView title = findViewById(R.id.tv_title);
        TextView code = findViewById(R.id.tv_code);
        TextView price = findViewById(R.id.tv_price);
        ImageView iv_item = findViewById(R.id.iv_Item);
        TextView outOfStock = findViewById(R.id.tv_detail_out_of_stock);
        Button addToCart = findViewById(R.id.btn_addToCart);
        ImageButton ib_remove_items = findViewById(R.id.ib_remove_items);
        ImageButton ib_add_items = findViewById(R.id.ib_add_items);
        et_item_counter = findViewById(R.id.et_item_counter);

        // All view setup and listeners below run only when the item extra is present.
        if(intent.hasExtra(INTENT_EXTRA_OTC_CATALOG_ITEM)) {
            // The TypeToken gives Gson the target type, producing a fresh CatalogItem that this
            // screen owns and mutates.
            catalogItem = gson.fromJson(intent.getStringExtra(INTENT_EXTRA_OTC_CATALOG_ITEM), new TypeToken<CatalogItem>(){}.getType());
            String itemCode = getString(R.string.otc_code) + " " + catalogItem.getItemCode();
            for(WarningType w:catalogItem.getWarningTypeId()){
                warningTypesList.add(w);
            }

            // Restricted items get a synthetic warning with the fixed id 100, appended after the
            // server-provided warnings so it shows last.
            if (catalogItem.isRestricted()) {
                WarningType warning = new WarningType();
                warning.setWarningTypeId(100);

                warningTypesList.add(warning);
            }

            mRecyclerView = findViewById(R.id.rv_warningTypes);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // An empty URL skips loading, so the image view keeps whatever its layout defines.
            if(!catalogItem.getImageUrl().isEmpty()) {
                Picasso.get().load(catalogItem.getImageUrl()).placeholder(R.mipmap.ic_placeholder).into(iv_item);
            }

            title.setText(catalogItem.getName());
            code.setText(itemCode);
            price.setText(UIHelper.getCurrencyFormat(catalogItem.getMsrp()));

            // A stock quantity above zero shows the cart button and counter controls; zero or less
            // hides them and shows the out-of-stock label instead.
            if(catalogItem.getStockQty() > 0){
                addToCart.setVisibility(View.VISIBLE);
                outOfStock.setVisibility(View.GONE);
                ib_remove_items.setVisibility(View.VISIBLE);
                ib_add_items.setVisibility(View.VISIBLE);
                et_item_counter.setVisibility(View.VISIBLE);
            }
            else {
                addToCart.setVisibility(View.GONE);
                outOfStock.setVisibility(View.VISIBLE);
                ib_remove_items.setVisibility(View.GONE);
                ib_add_items.setVisibility(View.GONE);
                et_item_counter.setVisibility(View.GONE);
            }

            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // Serializes catalogItem at click time, so the result carries any quantity set
                    // on this screen.
                    String catalogItemJson = new Gson().toJson(catalogItem);
                    data.putExtra(INTENT_EXTRA_OTC_CATALOG_ITEM, catalogItemJson);

                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });

            String count = catalogItem.getQuantityForCounterDisplay();
            et_item_counter.setText(count);

            // The watcher is attached only while the field has focus. handleItemCountUpdate clears
            // focus before calling setText, which removes the watcher first, so button changes
            // skip the typed-input validation.
            et_item_counter.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                // One watcher per focus session, kept so the same instance can be removed when
                // focus is lost.
                private CatalogItemCounterTextWatcher textWatcher;

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        textWatcher = new CatalogItemCounterTextWatcher(OTCItemDetailActivity.this, et_item_counter, catalogItem, new CatalogItemCounterTextWatcher.CatalogItemCounterTextWatcherCallback() {
                            @Override
                            public void onValidTextInput(int updatedQuantity) {
                                catalogItem.setQuantity(updatedQuantity);
                            }

                            @Override
                            public void onInvalidInput(String errorMsg) {
                                // Only one error dialog at a time; the flag is cleared when the
                                // dialog is dismissed, and a null or empty message becomes an
                                // empty string.
                                if (!errorIsShowing) {
                                    errorIsShowing = true;
                                    UIHelper.promptMessage(getString(R.string.error), errorMsg == null || TextUtils.isEmpty(errorMsg) ? "" : errorMsg, OTCItemDetailActivity.this, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            errorIsShowing = false;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onInvalidCountInput(int updatedQuantity, String errorMsg) {
                                // The watcher supplies a corrected quantity. It is stored and
                                // echoed into the field before the error is shown.
                                catalogItem.setQuantity(updatedQuantity);
                                et_item_counter.setText(String.valueOf(updatedQuantity));
                                onInvalidInput(errorMsg);
                            }
                        });
                        et_item_counter.addTextChangedListener(textWatcher);
                    } else {
                        // Focus can be lost without an earlier gain creating a watcher, hence the
                        // null check.
                        if (textWatcher != null) {
                            et_item_counter.removeTextChangedListener(textWatcher);
                            textWatcher = null;
                        }
                    }
                }
            });

            ib_add_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemCountUpdate(true);
                }
            });

            ib_remove_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleItemCountUpdate(false);
                }
            });
        }
    }

    /**
     * Example: with a counter showing "3", pressing plus asks validateQtyUpdate for a new value. A
     * non-null result such as 4 is stored; a null result leaves the quantity unchanged. Either way
     * the field is rewritten from the item, which discards any partly typed text.
     */
    private void handleItemCountUpdate(boolean add){
        et_item_counter.clearFocus();
        Integer newQty = CatalogItem.validateQtyUpdate(OTCItemDetailActivity.this, add, catalogItem);
        if(newQty != null) {
            catalogItem.setQuantity(newQty);
        }
        et_item_counter.setText(catalogItem.getQuantityForCounterDisplay());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new adapter over the same warning list is bound each time the screen resumes.
        WarningTypeAdapter mAdapter = new WarningTypeAdapter(warningTypesList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
