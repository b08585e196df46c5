/*
 * Fills menu_item_contact_us rows with each MenuItem's label and description. The first row's
 * description gets LinkMovementMethod so the links in its text can be tapped. Each later row's
 * description goes to UIHelper.makePhoneCallable. Every row's links are coloured with textNormal.
 */
package com.garnenix.membersapp.components;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MenuItem;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.ArrayList;

public class MenuItemContactUsAdapter extends ArrayAdapter<MenuItem> {

    private final Context mContext;

    public MenuItemContactUsAdapter(Context context, ArrayList<MenuItem> items) {

        // Resource id 0 is passed because getView inflates the contact-us layout itself.
        super(context, 0, items);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_contact_us, parent, false);
        }

        TextView title = convertView.findViewById(R.id.item_title);
        TextView description = convertView.findViewById(R.id.item_description);

        title.setText(menuItem.getLabel());
        description.setText(menuItem.getDescription());

        // every item after the first one holds a phone number
        if(position >= 1) {
            // The adapter must be built with an Activity context, or this cast throws
            // ClassCastException from the second row onward.
            UIHelper.makePhoneCallable((Activity) mContext, description);
        } else {
            description.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Applied on every bind, so links in both branches use the normal text colour instead of
        // the default link colour.
        description.setLinkTextColor(ContextCompat.getColor(mContext, R.color.textNormal));

        return convertView;
    }
}
