/*
 * Shows the current user's cart for the selected catalog in a list and lets the user change each
 * item's quantity or remove it. The rows come from the list returned by the user's order for
 * OTCHelper.selectedCatalog when the adapter is built, and quantity changes and removals write
 * into that list. Plus and minus taps go through handleItemCountUpdate, which for the OTC catalog
 * also checks the order total against OTCCatalogActivity.balance. Typed quantities are checked by
 * a CatalogItemCounterTextWatcher attached only while the counter field has focus, and its error
 * messages go to the AdapterCallback set with setCallback. The hosting Context must be an
 * OTCCartActivity that implements OTCCartAdapterCallback, because the code casts it to both.
 */
package com.garnenix.membersapp.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCCartActivity;
import com.garnenix.membersapp.otc.OTCCatalogActivity;
import com.garnenix.membersapp.otc.OTCHelper;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OTCCartAdapter extends RecyclerView.Adapter<OTCCartAdapter.ViewHolder> {

    /**
     * US symbols fix the separators regardless of device locale, so 1234.5 is formatted as
     * "1,234.50" and never "1.234,50".
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(java.util.Locale.US);
    DecimalFormat decim = new DecimalFormat("#,##0.00", symbols);
    /**
     * Cart rows in display order; quantity updates change the items in place and removal shrinks
     * this list.
     */
    private List<CatalogItem> mDataSet;
    private Context context;
    /**
     * Used when typed input is invalid, so it must be set with setCallback before a counter field
     * can receive input.
     */
    private OTCCatalogAdapter.AdapterCallback mCallback;

    /**
     * Provide a constructor
     */
    public OTCCartAdapter(Context context) {
        // The catalog is read once here, so a later change to OTCHelper.selectedCatalog does not
        // change which cart this adapter shows.
        mDataSet = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart();
        this.context = context;
    }

    public void setCallback(OTCCatalogAdapter.AdapterCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_Name;
        private final TextView tv_Description;
        private final TextView tv_SubTitle;
        private final TextView tv_Price;
        private final ImageView imgItem;
        private final ImageButton btnItem;
        private final ImageButton ib_remove_items;
        private final ImageButton ib_add_items;
        private final EditText et_item_counter;
        private final TextView outOfStockTextView;
        /**
         * The watcher now attached to the counter field, kept so a rebind can detach it before
         * setting new text.
         */
        private CatalogItemCounterTextWatcher counterWatcher;

        public ViewHolder(View v) {
            super(v);

            tv_Name = v.findViewById(R.id.tvName);
            tv_Description = v.findViewById(R.id.tvDescription);
            tv_SubTitle = v.findViewById(R.id.subTitletextView4);
            tv_Price = v.findViewById(R.id.tvPrice);
            imgItem = v.findViewById(R.id.imgItem);
            btnItem = v.findViewById(R.id.btnAddItem);
            ib_remove_items = v.findViewById(R.id.ib_remove_items);
            ib_add_items = v.findViewById(R.id.ib_add_items);
            et_item_counter = v.findViewById(R.id.et_item_counter);
            outOfStockTextView = v.findViewById(R.id.outOfStocktextView16);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_otc_catalog, viewGroup, false);
        // Every cart row uses the same layout as the catalog list's product rows, so there is only
        // one view type.
        return new OTCCartAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The position is captured by the listeners below, so plus, minus and typed input act on
        // the row's position at bind time.
        final int pos = viewHolder.getAdapterPosition();

        // Get element from your data set at this position and replace the
        // contents of the view with that element
        viewHolder.tv_Name.setText(mDataSet.get(pos).getName());

        final CatalogItem catalogItem = mDataSet.get(pos);

        // Each branch sets every visibility it touches, because a recycled holder may still show
        // the other state; out-of-stock rows lose the counter and buttons so their quantity cannot
        // change.
        if (catalogItem.isOutOfStock()) {
            viewHolder.tv_SubTitle.setText(context.getString(R.string.outOfStock));
            TextViewCompat.setTextAppearance(viewHolder.tv_SubTitle, R.style.NormalBoldRedText);
            viewHolder.et_item_counter.setVisibility(View.GONE);
            viewHolder.ib_add_items.setVisibility(View.GONE);
            viewHolder.ib_remove_items.setVisibility(View.GONE);
            viewHolder.tv_Description.setVisibility(View.GONE);
        } else {
            viewHolder.tv_SubTitle.setText(context.getString(R.string.otc_code));
            TextViewCompat.setTextAppearance(viewHolder.tv_SubTitle, R.style.NormalBlackText);
            viewHolder.et_item_counter.setVisibility(View.VISIBLE);
            viewHolder.ib_add_items.setVisibility(View.VISIBLE);
            viewHolder.ib_remove_items.setVisibility(View.VISIBLE);
            viewHolder.tv_Description.setVisibility(View.VISIBLE);
            viewHolder.tv_Description.setText(catalogItem.getItemCode());
        }

        // Shows the per-unit price, not price times quantity; for example an msrp of 12.5 reads "$
        // 12.50".
        viewHolder.tv_Price.setText(String.format(Locale.getDefault(), "$ %s", decim.format(catalogItem.getMsrp())));

        // The cart marks stock state through the subtitle instead, so this label stays hidden.
        viewHolder.outOfStockTextView.setVisibility(View.GONE);

        Picasso.get()
                .load(catalogItem.getImageUrl())
                .placeholder(R.mipmap.ic_placeholder)
                .into(viewHolder.imgItem);

        viewHolder.ib_add_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemCountUpdate(true, pos);
            }
        });

        viewHolder.ib_remove_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemCountUpdate(false, pos);
            }
        });

        // Detach the old watcher before setText, otherwise the new text would be validated and
        // stored against the item this holder showed before.
        if (viewHolder.counterWatcher != null) {
            viewHolder.et_item_counter.removeTextChangedListener(viewHolder.counterWatcher);
            viewHolder.counterWatcher = null;
        }
        viewHolder.et_item_counter.setText(catalogItem.getQuantityForCounterDisplay());
        // A watcher exists only while the field has focus, so the setText above and any rebind
        // text never run through validation.
        viewHolder.et_item_counter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private CatalogItemCounterTextWatcher textWatcher;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textWatcher = new CatalogItemCounterTextWatcher(context, viewHolder.et_item_counter, catalogItem, new CatalogItemCounterTextWatcher.CatalogItemCounterTextWatcherCallback() {

                        @Override
                        public void onValidTextInput(int count) {
                            // A valid typed count is stored straight on the item at the bind-time
                            // position.
                            CatalogItem updatedItem = mDataSet.get(pos);
                            updatedItem.setQuantity(count);
                            mDataSet.set(pos, updatedItem);
                        }

                        @Override
                        public void onInvalidInput(final String message) {
                            // The quantity is left unchanged; the host redraws the row and shows
                            // the message.
                            mCallback.refreshViewAt(pos, message);
                        }

                        @Override
                        public void onInvalidCountInput(int count, final String message) {
                            // The count passed by the watcher is stored before the host redraws
                            // the row with the message.
                            CatalogItem updatedItem = mDataSet.get(pos);
                            updatedItem.setQuantity(count);
                            mDataSet.set(pos, updatedItem);
                            mCallback.refreshViewAt(pos, message);
                        }

                    });

                    viewHolder.et_item_counter.addTextChangedListener(textWatcher);
                    viewHolder.counterWatcher = textWatcher;
                } else if (textWatcher != null) {
                    viewHolder.et_item_counter.removeTextChangedListener(textWatcher);
                    textWatcher = null;
                    viewHolder.counterWatcher = null;
                }
            }
        });
        // A recycled holder that still has focus gets no new focus event, so the listener is
        // called by hand to attach a watcher for the newly bound item.
        if (viewHolder.et_item_counter.hasFocus()) {
            viewHolder.et_item_counter.getOnFocusChangeListener().onFocusChange(viewHolder.et_item_counter, true);
        }

        final ImageButton deleteItem = viewHolder.btnItem;

        // The layout's add button is reused here as a remove-from-cart button.
        deleteItem.setImageResource(R.drawable.baseline_remove_shopping_cart_white_24dp);
        deleteItem.setBackgroundColor(ContextCompat.getColor(context, R.color.red_status_bar));

        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not from pos, because earlier removals shift positions.
                final int adapterPosition = viewHolder.getAdapterPosition();

                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(context.getString(R.string.otc_remove_item_title));
                alertDialog.setMessage(context.getString(R.string.otc_remove_item) + " " + mDataSet.get(adapterPosition).getName() + "?");
                // "No" sits in the neutral slot and only closes the dialog; "Yes" is in the
                // negative slot below.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getResources().getString(R.string.language_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.language_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Read again on confirm, since the list may have changed while the
                                // dialog was open.
                                int adapterPosition = viewHolder.getAdapterPosition();
                                OTCOrder order = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
                                CatalogItem item = mDataSet.get(adapterPosition);

                                // The item's quantity amount is taken off the order total before
                                // it leaves the list; for example a total of 20.00 and an amount
                                // of 7.50 leave 12.50.
                                order.setTotal(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal().subtract((item).getMsrpForQuantity()));

                                //ANALYTICS BEGIN
                                Bundle bundle = new Bundle();
                                bundle.putString("item_code", item.getItemCode());
                                bundle.putString("item_name", item.getName());

                                // The analytics event name and group depend on which catalog the
                                // cart belongs to.
                                if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                                    LogManager.logApiAndFirebaseEvents(context, "OTCRemoveItemFromCart", Constants.GoogleAnalytics.EventGroups.OTC, bundle);
                                }else{
                                    LogManager.logApiAndFirebaseEvents(context, "ATuMesaRemoveItemFromCart", Constants.GoogleAnalytics.EventGroups.ATuMesa, bundle);
                                }
                                //ANALYTICS END

                                mDataSet.remove(adapterPosition);
                                // The cast requires the list obtained in the constructor to be an
                                // ArrayList.
                                order.setItemsInCart((ArrayList<CatalogItem>) mDataSet);

                                ((OTCCartActivity) context).refresh();

                                //If the user deletes all the items, go back to the catalog
                                if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getItemsInCart().size() <= 0) {
                                    ((OTCCartActivity) context).finish();
                                }

                                // Full refresh because every row after the removed one moves up a
                                // position.
                                notifyDataSetChanged();
                            }
                        });
                alertDialog.show();
            }
        });

    }

    /**
     * Rejected changes keep the quantity, skip the rebind and still refresh the activity's main
     * views. For an OTC increase with total 48.00, unit price 3.00 and balance 50, 51.00 is over
     * the balance, so the count stays and a dialog shows the balance.
     */
    private void handleItemCountUpdate(boolean isIncrease, int pos) {
        CatalogItem updatedItem = mDataSet.get(pos);
        int originalCount = updatedItem.getQuantity();

        // Returns the new quantity, or null when the change is not allowed.
        Integer qty = CatalogItem.validateQtyUpdate(context, isIncrease, updatedItem);
        if(qty != null) {
            if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG && isIncrease) {
                // Only one unit price is added to the total, because an increase by a plus tap is
                // a single unit.
                if(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getTotal().add(updatedItem.getMsrp()).compareTo(new BigDecimal(OTCCatalogActivity.balance)) <= 0) {
                    updatedItem.setQuantity(qty);
                } else {
                    // Restores the count read before validation.
                    updatedItem.setQuantity(originalCount);

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(R.string.otc_insufficient_balance);
                    alertDialog.setMessage(context.getString(R.string.otc_insufficient_balance_desc, UIHelper.getCurrencyFormat(new BigDecimal(OTCCatalogActivity.balance))));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            } else {
                updatedItem.setQuantity(qty);
            }

            mDataSet.set(pos, updatedItem);
            // Rebinds the row so the counter shows the stored quantity.
            notifyItemChanged(pos);
        }

        ((OTCCartAdapterCallback)context).refreshCartMainViews();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Zeroes the order total and empties the rows together, so the total matches an empty cart.
     */
    public void clearList() {
        User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).setTotal(BigDecimal.ZERO);
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting activity; called after every plus or minus tap, whether or not
     * the change was accepted.
     */
    public interface OTCCartAdapterCallback{

        void refreshCartMainViews();

    }
}
