/*
 * Binds MenuItem entries into menu_item rows with one label per row. The row prefers the item's
 * HTML text and falls back to its plain label when that text is null. The Montserrat regular
 * typeface is fetched from FontCache when the adapter is built and is reused for each row.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class MenuItemFLexicardMerchantsAdapter extends ArrayAdapter<MenuItem> {

    private final Context mContext;

    private Typeface tf;
    private Typeface tfLight;

    public MenuItemFLexicardMerchantsAdapter(Context context, ArrayList<MenuItem> items) {

        super(context, 0, items);
        this.mContext = context;
        // Looked up once per adapter rather than once per row.
        tf = FontCache.getMonserratRegular(context);
        tfLight = FontCache.getMonserratLight(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
        }

        TextView title = convertView.findViewById(R.id.menu_item_label);

        // Non-null HTML text wins over the label, so an item with both shows only the HTML text.
        if (menuItem.getHtmlText() != null) {
            title.setText(menuItem.getHtmlText());
        } else {
            title.setText(menuItem.getLabel());
        }
        // Set on every bind, so a reused row keeps the regular font.
        title.setTypeface(tf);

        return convertView;
    }
}
