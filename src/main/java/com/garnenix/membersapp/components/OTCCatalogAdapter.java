/*
 * Shows a catalog as one list that mixes category header rows and product rows, with the row
 * layout chosen from each AdapterItem's type. Product rows show price and stock state, and let the
 * user set a quantity with plus and minus buttons or by typing into a counter field checked by a
 * CatalogItemCounterTextWatcher. Quantity changes are written onto the CatalogItem held by the
 * row's AdapterItem. The add button, a row tap and invalid typed input are passed to the
 * AdapterCallback set with setCallback. setFilter swaps in a new list of rows, and replaceItemAt
 * updates one product row found by item id.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AdapterItem;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OTCCatalogAdapter extends RecyclerView.Adapter<OTCCatalogAdapter.ViewHolder> {

    /**
     * Header and product rows in display order; the constructor keeps the caller's list and
     * setFilter replaces it with a copy.
     */
    private List<AdapterItem> mDataSet;
    private List<CatalogItem> mItemsInCart;
    private Context context;
    /**
     * Product rows call this on add, row tap and invalid input, so it must be set with setCallback
     * before those can happen.
     */
    private AdapterCallback mCallback;

    /**
     * Provide a constructor
     */
    public OTCCatalogAdapter(List<AdapterItem> dataSet, Context context) {
        mDataSet = dataSet;
        mItemsInCart = new ArrayList<>();
        this.context = context;
    }

    public void setCallback(AdapterCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_category;
        private final View v_color;
        private final ImageView imgArrow;

        private final TextView tv_Name;
        private final TextView tv_Description;
        private final TextView tv_Price;
        private final ImageView imgItem;
        private final ImageButton btnAddItem;
        private final ImageButton ib_remove_items;
        private final ImageButton ib_add_items;
        private final EditText et_item_counter;
        private final TextView outOfStockTextView;
        private CatalogItemCounterTextWatcher counterWatcher;

        ViewHolder(View v) {
            super(v);
            //HEADERS
            tv_category = (TextView) v.findViewById(R.id.tv_category);
            v_color = v.findViewById(R.id.v_color);
            imgArrow = v.findViewById(R.id.arrow);

            //ROWITEMS
            tv_Name = v.findViewById(R.id.tvName);
            tv_Description = v.findViewById(R.id.tvDescription);
            tv_Price = v.findViewById(R.id.tvPrice);
            imgItem = v.findViewById(R.id.imgItem);
            btnAddItem = v.findViewById(R.id.btnAddItem);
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
        View view;
        // viewType is the ordinal returned by getItemViewType, so HEADER picks the category layout
        // and any other type the product layout.
        if(viewType == AdapterItem.Type.HEADER.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_categories, viewGroup, false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_otc_catalog, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // Get element from your data set at this position and replace the
        // contents of the view with that element
        if(mDataSet.get(i).getType() == AdapterItem.Type.HEADER){
            viewHolder.tv_category.setText(mDataSet.get(i).getCategory().getName());
            // The category's color code must be a string Color.parseColor accepts, such as
            // "#FF8800", or binding throws IllegalArgumentException.
            viewHolder.v_color.setBackgroundColor(Color.parseColor(mDataSet.get(i).getCategory().getColorCode()));
            viewHolder.imgArrow.setVisibility(View.INVISIBLE);
        }else {
            final AdapterItem adapterItem = mDataSet.get(i);
            final CatalogItem catalogItem = adapterItem.getCatalogItem();
            viewHolder.tv_Name.setText(catalogItem.getName());
            viewHolder.tv_Description.setText(catalogItem.getItemCode());
            viewHolder.tv_Price.setText(UIHelper.getCurrencyFormat(catalogItem.getMsrp()));

            // With no URL, any pending load for this recycled view is cancelled so an older image
            // cannot land, and the view is cleared; getImageUrl must not return null.
            if (!catalogItem.getImageUrl().isEmpty()) {
                Picasso.get()
                        .load(catalogItem.getImageUrl())
                        .placeholder(R.mipmap.ic_placeholder)
                        .into(viewHolder.imgItem);
            } else {
                Picasso.get().cancelRequest(viewHolder.imgItem);
                viewHolder.imgItem.setImageDrawable(null);
            }

            // A stock of 0 or less hides the add button and counter controls and shows the
            // out-of-stock label instead.
            if (catalogItem.getStockQty() > 0) {

                viewHolder.btnAddItem.setVisibility(View.VISIBLE);
                viewHolder.outOfStockTextView.setVisibility(View.GONE);
                viewHolder.et_item_counter.setVisibility(View.VISIBLE);
                viewHolder.ib_add_items.setVisibility(View.VISIBLE);
                viewHolder.ib_remove_items.setVisibility(View.VISIBLE);

                // The host receives the bind-time position and the row's image view.
                viewHolder.btnAddItem.setOnClickListener(v -> mCallback.itemAdded(adapterItem, viewHolder.imgItem, i));
            } else {
                viewHolder.et_item_counter.setVisibility(View.GONE);
                viewHolder.ib_add_items.setVisibility(View.GONE);
                viewHolder.ib_remove_items.setVisibility(View.GONE);
                viewHolder.btnAddItem.setVisibility(View.GONE);
                viewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
            }

            String qty = catalogItem.getQuantityForCounterDisplay();

            // Detach before setText so the quantity shown for this item is not validated and
            // stored against the item the holder showed before.
            if (viewHolder.counterWatcher != null) {
                viewHolder.et_item_counter.removeTextChangedListener(viewHolder.counterWatcher);
                viewHolder.counterWatcher = null;
            }

            viewHolder.et_item_counter.setText(qty);
            // The watcher lives from focus gain to focus loss, so only text the user types while
            // editing is validated.
            viewHolder.et_item_counter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private CatalogItemCounterTextWatcher textWatcher;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        textWatcher = new CatalogItemCounterTextWatcher(context, viewHolder.et_item_counter, catalogItem, new CatalogItemCounterTextWatcher.CatalogItemCounterTextWatcherCallback() {

                            @Override
                            public void onValidTextInput(int count) {
                                // The row's CatalogItem is updated in place; the set calls store
                                // the same objects back at the same position.
                                AdapterItem updatedItem = mDataSet.get(i);
                                CatalogItem updatedCatalogItem = updatedItem.getCatalogItem();
                                updatedCatalogItem.setQuantity(count);
                                updatedItem.setCatalogItem(updatedCatalogItem);
                                mDataSet.set(i, updatedItem);
                            }

                            @Override
                            public void onInvalidInput(final String message) {
                                // The typed text is rejected, so the quantity stays and the host
                                // redraws the row with the message.
                                mCallback.refreshViewAt(i, message);
                            }

                            @Override
                            public void onInvalidCountInput(int count, final String message) {
                                // The count passed by the watcher is stored first, so the redrawn
                                // row shows it along with the message.
                                AdapterItem updatedItem = mDataSet.get(i);
                                CatalogItem updatedCatalogItem = updatedItem.getCatalogItem();
                                updatedCatalogItem.setQuantity(count);
                                updatedItem.setCatalogItem(updatedCatalogItem);
                                mDataSet.set(i, updatedItem);
                                mCallback.refreshViewAt(i, message);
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
            // A holder rebound while focused gets no new focus event, so the listener is called
            // directly to attach a watcher for this item.
            if (viewHolder.et_item_counter.hasFocus()) {
                viewHolder.et_item_counter.getOnFocusChangeListener().onFocusChange(viewHolder.et_item_counter, true);
            }

            viewHolder.ib_add_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemCountUpdate(true, i);
                }
            });

            viewHolder.ib_remove_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemCountUpdate(false, i);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the item at this position when tapped.
                    mCallback.itemSelected(mDataSet.get(i).getCatalogItem());
                }
            });
        }
    }

    /**
     * Only the quantity is checked here; a null result from validateQtyUpdate means the change is
     * rejected, and the row is then neither changed nor rebound.
     */
    private void handleItemCountUpdate(boolean isIncrease, int pos) {
        Integer qty = CatalogItem.validateQtyUpdate(context, isIncrease, mDataSet.get(pos).getCatalogItem());
        if(qty != null) {
            AdapterItem updatedItem = mDataSet.get(pos);
            updatedItem.getCatalogItem().setQuantity(qty);
            mDataSet.set(pos, updatedItem);
            notifyItemChanged(pos);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same ordinal that onCreateViewHolder compares against HEADER.
        return mDataSet.get(position).getType().ordinal();
    }

    public void setFilter(List<AdapterItem> items) {

        // The items are copied into a new list, so later changes to the caller's list do not alter
        // the rows; the AdapterItem objects themselves are shared.
        mDataSet = new ArrayList<>();

        mDataSet.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Header rows are skipped because they carry no catalog item. The first product row whose item
     * id equals the given one is replaced and rebound; with no match nothing changes. For example,
     * if item id 42 is at position 5 after two headers, only position 5 is redrawn.
     */
    public void replaceItemAt(AdapterItem item){
        for(int i=0; i<mDataSet.size(); i++){
            AdapterItem listItem = mDataSet.get(i);
            if(listItem.getType() == AdapterItem.Type.ROWITEM){
                if(item.getCatalogItem().getItemId().equals(listItem.getCatalogItem().getItemId())){
                    mDataSet.set(i, item);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /**
     * refreshViewAt takes a row position and a message after invalid typed input, itemSelected
     * fires on a row tap, and itemAdded fires on the add button.
     */
    public interface AdapterCallback{

        void refreshViewAt(int position, String text);

        void itemSelected(CatalogItem item);


        void itemAdded(AdapterItem adapterItem, ImageView imgItem, int i);
    }



}
