/*
 * Validates the quantity typed into a catalog item's count field and reports the result through a
 * callback, without editing the text itself. afterTextChanged parses the text and checks it
 * against the item's stock. For the OTC catalog it also checks the new order total against
 * OTCCatalogActivity.balance, then calls exactly one outcome method on the callback. While that
 * runs, the watcher is detached and the callback's validTextChange flag is off, so text set by the
 * callback does not re-enter validation.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCCatalogActivity;
import com.garnenix.membersapp.otc.OTCHelper;

import java.math.BigDecimal;
import java.util.Locale;

public class CatalogItemCounterTextWatcher implements TextWatcher {

    private final EditText editText;
    private final Context context;
    private final CatalogItemCounterTextWatcherCallback callback;
    private final CatalogItem catalogItem;

    public CatalogItemCounterTextWatcher(Context context, EditText editText,
                                         final CatalogItem catalogItem,
                                         CatalogItemCounterTextWatcherCallback callback) {
        this.context = context;
        this.editText = editText;
        this.callback = callback;
        this.catalogItem = catalogItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The flag lives on the callback, so every watcher sharing that callback is paused while
        // any one of them is validating.
        if (callback.isValidTextChange()) {

            // Out-of-stock items return before anything is disabled, so no callback fires and the
            // listener stays attached.
            if (catalogItem.isOutOfStock()) {
                return;
            }

            callback.disableValidTextChange();

            editText.removeTextChangedListener(this);

            // parseInt throws on empty or non-numeric text or values beyond int range, e.g. "" or
            // "12a", and the catch turns that into onInvalidInput. Anything thrown by the
            // callbacks or the balance check below lands there too.
            try {
                int input = Integer.parseInt(s.toString());

                // Zero and negatives are invalid. Above stock, the callback gets the stock
                // quantity as the count to fall back to, e.g. stock 3 and input 5 give
                // onInvalidCountInput(3, ...).
                if (input <= 0) {
                    callback.onInvalidInput(context.getString(R.string.a_tu_mesa_invalid_input));
                } else if (input > catalogItem.getStockQty()) {
                    callback.onInvalidCountInput(catalogItem.getStockQty(),
                            String.format(Locale.getDefault(), context.getString(R.string.a_tu_mesa_not_enough_stock),
                                    catalogItem.getStockQty()));
                } else {
                    // Only the OTC catalog is limited by balance; other catalogs accept any
                    // quantity within stock.
                    if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                        BigDecimal total = User.getInstance().getOtcOrderTotal();
                        total = total.subtract(catalogItem.getMsrpForQuantity());
                        total = total.add(catalogItem.getMsrp().multiply(BigDecimal.valueOf(input)));

                        BigDecimal balance = new BigDecimal(OTCCatalogActivity.balance);
                        if (total.compareTo(balance) > 0) {
                            String balanceValue = UIHelper.getCurrencyFormat(balance);

                            callback.onInvalidCountInput(1, context.getResources().getString(R.string.otc_insufficient_balance_desc, balanceValue));
                        } else {
                            callback.onValidTextInput(input);
                        }
                    } else {
                        callback.onValidTextInput(input);
                    }
                }
            } catch (Exception e) {
                callback.onInvalidInput(context.getString(R.string.a_tu_mesa_invalid_input));
            }

            // Reattached and re-enabled only after the outcome callback has run, on both the
            // normal and the exception path.
            editText.addTextChangedListener(this);

            callback.enableValidTextChange();

        }

    }

    /**
     * Base for the outcome handlers that also holds the re-entry flag. The flag starts true, so
     * the first text change is validated.
     */
    public static abstract class CatalogItemCounterTextWatcherCallback {

        private boolean validTextChange = true;

        public void enableValidTextChange() {
            validTextChange = true;
        }

        public void disableValidTextChange() {
            validTextChange = false;
        }

        public boolean isValidTextChange() {
            return validTextChange;
        }

        public abstract void onValidTextInput(int input);
        public abstract void onInvalidInput(String msg);
        public abstract void onInvalidCountInput(int count, String msg); // If the app itself needs to manually remove or add items from ui.

    }

}
