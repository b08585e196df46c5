/*
 * Shows product categories as a clickable list with an extra first row for all products, and opens
 * the catalog screen for the tapped category. The constructor inserts that row at index 0 of the
 * given list. onBindViewHolder hands each holder its own category and the whole list. The holder's
 * click listener serializes that list to JSON, logs an analytics event and starts
 * OTCCatalogActivity for a result. OTCHelper.selectedCatalog is read at construction and on each
 * click, and it picks the row label and the event group.
 */
package com.garnenix.membersapp.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Category;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCCatalogActivity;
import com.garnenix.membersapp.otc.OTCHelper;

import java.util.ArrayList;

public class OTCCategoryAdapter extends RecyclerView.Adapter<OTCCategoryAdapter.ViewHolder> {

    private ArrayList<Category> mDataSet;
    private final Context mContext;
    private static final String TAG = "OTCAdapter";


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_category;
        private final View v_color;
        /**
         * Both fields are set on each bind and read by the click listener, so a holder is only
         * useful after onBindViewHolder has run for it.
         */
        Category category;
        ArrayList<Category> arrayList;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), OTCCatalogActivity.class);
                    // The whole list, including the all-products row, goes to the catalog screen
                    // as JSON under "category", alongside the tapped id under "categoryId".
                    String json = new Gson().toJson(arrayList);

                    intent.putExtra("categoryId",category.getCategoryId());
                    intent.putExtra("category", json);
                    Bundle dataLogEvent = new Bundle();
                    // The logged name is the tapped category's name.
                    dataLogEvent.putString("category",category.getName());
                    // Any catalog other than OTC_CATALOG is logged as "ATuMesaCategory" under the
                    // ATuMesa group.
                    if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                        LogManager.logApiAndFirebaseEvents(mContext, "OTCCategory", Constants.GoogleAnalytics.EventGroups.OTC, dataLogEvent);
                    } else {
                        LogManager.logApiAndFirebaseEvents(mContext, "ATuMesaCategory", Constants.GoogleAnalytics.EventGroups.ATuMesa, dataLogEvent);
                    }
                    // The cast requires the item view's context to be an Activity; request code
                    // 1001 lets that Activity match the catalog screen's result.
                    Activity activity = (Activity) v.getContext();
                    activity.startActivityForResult(intent,1001);
                }
            });
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            v_color = view.findViewById(R.id.v_color);

        }

        public TextView getTextView() {
            return tv_category;
        }

        public View getViewColor() {
            return v_color;
        }

    }

    public OTCCategoryAdapter(ArrayList<Category> dataSet, Context context) {
        mContext = context;

        // This pseudo-category with id -1 stands for all products, and its white colour code keeps
        // Color.parseColor valid when the row binds.
        Category category = new Category();
        category.setCategoryId(-1);
        category.setName(mContext.getString(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG ? R.string.all_products : R.string.all_products_a_tu_mesa));
        category.setColorCode("#ffffff");
        // The caller's own list gains the entry, which shifts every original category down by one
        // position.
        dataSet.add(0, category);
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_categories, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.getTextView().setText(mDataSet.get(position).getName());
        // Color.parseColor throws IllegalArgumentException for a code it can't parse, such as one
        // without a leading '#'.
        viewHolder.getViewColor().setBackgroundColor(Color.parseColor(mDataSet.get(position).getColorCode()));
        viewHolder.category = mDataSet.get(position);
        viewHolder.arrayList = mDataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

}
