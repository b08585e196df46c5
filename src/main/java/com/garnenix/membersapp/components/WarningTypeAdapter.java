/*
 * Lists warning notices in a RecyclerView, each shown as an icon beside a line of text. An item
 * with non-empty display text shows that text and loads its image URL through Picasso. Otherwise
 * fallbackDisclaimers picks a built-in string and a local icon from the item's warning type id. A
 * null item, or a type that matches no case, shows "No Warnings". The context is used only to read
 * those fallback strings.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.CatalogItemWarningType;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.WarningType;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class WarningTypeAdapter extends RecyclerView.Adapter<WarningTypeAdapter.ViewHolder> {
    /**
     * Held by reference; its size is the row count and each position is read from it directly.
     */
    private List<WarningType> mDataSet;
    private Context context;

    public WarningTypeAdapter(List<WarningType> dataSet, Context context) {
        mDataSet = dataSet;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public WarningTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_warning_type, viewGroup, false);

        // The holder finds its image and text views once, so binding does no view lookups.
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        WarningType item = mDataSet.get(position);
        // The null check comes first so getTextDisplay is never called on a null item; null or
        // empty text both send the row to the fallback.
        if ( item != null && item.getTextDisplay() != null && !item.getTextDisplay().isEmpty()) {
            viewHolder.tv_disclamer.setText(item.getTextDisplay());
            // The placeholder shows until Picasso finishes loading the image for this row.
            Picasso.get().load(item.getImageUrl()).placeholder(R.mipmap.ic_placeholder).into(viewHolder.iv_disclamer);
        }else{
                fallbackDisclaimers(item, viewHolder);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    private void fallbackDisclaimers(WarningType item, ViewHolder viewHolder){

        String text;
        // The icon is reset before any branch because holders are recycled. Without this, a null
        // item or the default case would keep the previous row's image.
        viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_placeholder);
        if (item == null) {
            viewHolder.tv_disclamer.setText("No Warnings");
            return;
        }
        int warningTypeId = item.getWarningTypeId();
        // getWarningType turns the numeric id into a constant; any constant not listed here falls
        // to default.
        switch (CatalogItemWarningType.getWarningType(warningTypeId)) {
            case SAFE_PEOPLE_DIABETES:
                text = context.getResources().getString(R.string.safe_people_diabetes);
                viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_square);
                break;
            case SAFE_PEOPLE_BLOOD_PRESSURE:
                text = context.getResources().getString(R.string.safe_people_blood_pressure);
                viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_star);
                break;
            case PART_B_D:
                text = context.getResources().getString(R.string.partBDNotes);
                viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_triangle);
                break;
            case DUAL_PURPOSE:
                text = context.getResources().getString(R.string.doublePurposeMedicationNotes);
                viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_circle);
                break;
            case HOME_DELIVERY:
                text = context.getResources().getString(R.string.home_delivery);
                viewHolder.iv_disclamer.setImageResource(R.mipmap.ic_truck);
                break;
            case MINIMUM_POUND:
                text = context.getResources().getString(R.string.atm_disclaimer_pounds);
                viewHolder.iv_disclamer.setImageResource(R.drawable.ic_weightmachine);
                break;
            case REFRIGERATION_REQUIRED:
                text = context.getResources().getString(R.string.atm_disclaimer_refrigeration);
                viewHolder.iv_disclamer.setImageResource(R.drawable.ic_fridge);
                break;
            case IS_RESTRICTED:
                // Only a default locale whose language is exactly "en" gets the English message;
                // every other language, for example "fr", gets the Spanish one.
                if(Locale.getDefault().getLanguage().equals("en")) {
                    text = Helper.getOTCRestrictedMessageEN(context);
                }else{
                    text = Helper.getOTCRestrictedMessageES(context);
                }
                viewHolder.iv_disclamer.setImageResource(R.drawable.ic_sms_failed_24px);
                break;
            default:
                // An unmatched type keeps the placeholder icon set at the top of the method.
                text = "No Warnings";
                break;
        }
        // Every branch assigns text, so exactly one message is set after the switch.
        viewHolder.tv_disclamer.setText(text);
    }
    // Provide a reference to the type of views you're using
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_disclamer;
        private final TextView tv_disclamer;


        public ViewHolder(View view) {
            super(view);
            tv_disclamer = (TextView) view.findViewById(R.id.tv_disclamer);
            iv_disclamer = view.findViewById(R.id.iv_disclaimer);
        }
    }
}
