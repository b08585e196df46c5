/*
 * Shows PCP locations as an expandable list in which each location is a group headed by its name.
 * Each group has exactly one child, which lists the address, zip code, phone numbers and working
 * hours. The child view builds its phone rows and hours rows in code on every bind, and clears
 * those containers first. Both views style their text with two Montserrat typefaces loaded once
 * from the app assets in the constructor. getGroup and getChild both return the location at the
 * group position.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcpLocationData;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PcpExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<AffiliatesPcpLocationData> locationsData;
    Typeface tf;
    Typeface tfLight;

    public PcpExpandableListAdapter(Context context, List<AffiliatesPcpLocationData> locationsData) {
        this._context = context;
        this.locationsData = locationsData;

        // Loading here means every row bind reuses the same two Typeface objects instead of
        // reading the asset again.
        tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Montserrat-Regular.ttf");
        tfLight = Typeface.createFromAsset(context.getAssets(),
                "fonts/Montserrat-Light.ttf");
    }

    @Override
    public AffiliatesPcpLocationData getChild(int groupPosition, int childPosititon) {
        return this.locationsData.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has one child, so this returns 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild ignores its second argument, so passing the group position still yields this
        // group's location.
        AffiliatesPcpLocationData item = (AffiliatesPcpLocationData) getChild(groupPosition, groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(this._context);
            convertView = infalInflater.inflate(R.layout.expandable_pcp_location_item, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.direction_title);
        tv.setTypeface(tf);

        tv = (TextView) convertView.findViewById(R.id.address_line_1);
        tv.setText(item.getAddressLine1());
        tv.setTypeface(tfLight);

        tv = (TextView) convertView.findViewById(R.id.address_line_2);
        tv.setText(item.getAddressLine2());
        tv.setTypeface(tfLight);

        tv = (TextView) convertView.findViewById(R.id.address_line_3);
        tv.setText(item.getAddressLine3());
        tv.setTypeface(tfLight);

        tv = (TextView) convertView.findViewById(R.id.pcp_zip_code);
        tv.setText(item.getZipCode());
        tv.setTypeface(tfLight);

        tv = (TextView) convertView.findViewById(R.id.phones_title);
        tv.setTypeface(tf);

        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.phones_cont);
        // The container may come from a recycled view; without clearing it, the phone rows of an
        // earlier location would remain and new rows would be appended after them.
        if (ll.getChildCount() > 0) {
            ll.removeAllViews();
        }

        // getPhoneNumbers is a list of maps, and each map entry becomes one row in ascending key
        // order because TreeMap sorts by key. Only an empty list shows "--"; a list holding only
        // empty maps adds no rows.
        if (item.getPhoneNumbers().size() > 0) {
            for (TreeMap<Integer, Beneficiary.Phone> phoneMap : item.getPhoneNumbers()) {
                if (phoneMap.size() > 0) {
                    // The counter restarts for each map. Three entries whose type name is Mobile
                    // are labeled "Mobile: ", "Mobile 1: " and "Mobile 2: ".
                    int aux = 0;
                    for (Map.Entry<Integer, Beneficiary.Phone> phone : phoneMap.entrySet()) {
                        Integer phoneNum = phone.getKey();
                        Beneficiary.Phone phoneObj = phone.getValue();

                        LinearLayout phone_ll = new LinearLayout(this._context);
                        phone_ll.setOrientation(LinearLayout.HORIZONTAL);
                        phone_ll.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView tvP = new TextView(_context);
                        if (aux > 0) {
                            tvP.setText(phoneObj.getPhoneTypeName() + " " + aux + ": ");
                        } else {
                            tvP.setText(phoneObj.getPhoneTypeName() + ": ");
                        }
                        _addTextViewStyles(tvP);
                        tvP.setTypeface(tfLight);
                        phone_ll.addView(tvP);

                        tvP = new TextView(_context);
                        // The masked number is passed to Linkify, which turns any text it
                        // recognizes as a phone number into a tappable link.
                        tvP.setText(UIHelper.maskTelephoneNumber(phoneObj.getPhoneNumber()));
                        Linkify.addLinks(tvP, Linkify.PHONE_NUMBERS);
                        tvP.setLinksClickable(true);
                        _addTextViewStyles(tvP);
                        tvP.setTypeface(tfLight);
                        phone_ll.addView(tvP);

                        ll.addView(phone_ll);
                        aux++;
                    }
                }
            }
        } else {
            TextView tv_empty = new TextView(_context);
            tv_empty.setText("--");
            _addTextViewStyles(tv_empty);
            tv_empty.setTypeface(tfLight);
            ll.addView(tv_empty);
        }

        tv = (TextView) convertView.findViewById(R.id.wh_title);
        tv.setTypeface(tf);

        // The hours container is reset for the same reason as the phones container.
        ll = (LinearLayout) convertView.findViewById(R.id.wh_cont);
        if (ll.getChildCount() > 0) {
            ll.removeAllViews();
        }

        if (item.getWorkingHours().size() > 0) {
            for (AffiliatesPcpLocationData.WorkingHour obj : item.getWorkingHours()) {
                TextView tv_wh = new TextView(_context);
                // Each hours row shows the WorkingHour object's toString text.
                tv_wh.setText(obj.toString());
                _addTextViewStyles(tv_wh);
                tv_wh.setTypeface(tfLight);
                ll.addView(tv_wh);

            }
        } else {
            TextView tv_empty = new TextView(_context);
            tv_empty.setText("--");
            _addTextViewStyles(tv_empty);
            tv_empty.setTypeface(tfLight);
            ll.addView(tv_empty);
        }

        return convertView;
    }

    /**
     * Gives every generated row a wrap-content size, a 5 px bottom margin, the normal text colour
     * for both text and links, and a size of 18 sp, since setTextSize with a float uses sp.
     */
    private void _addTextViewStyles(TextView tv) {
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                new LinearLayoutCompat.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        tv_lp.setMargins(0, 0, 0, 5);
        tv.setLayoutParams(tv_lp);
        tv.setLinkTextColor(ContextCompat.getColor(_context, R.color.textNormal));
        tv.setTextColor(ContextCompat.getColor(_context, R.color.textNormal));
        tv.setTextSize(18);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public AffiliatesPcpLocationData getGroup(int groupPosrition) {
        return this.locationsData.get(groupPosrition);
    }

    @Override
    public int getGroupCount() {
        return this.locationsData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    private static class GroupHolder {
        ImageView img;
        TextView textView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getChild returns the same location as getGroup for this position.
        AffiliatesPcpLocationData item = (AffiliatesPcpLocationData) getChild(groupPosition, groupPosition);
        GroupHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this._context);
            convertView = inflater.inflate(R.layout.expandable_pcp_location_header, null);
        }

        holder = new GroupHolder();
        holder.img = (ImageView) convertView.findViewById(R.id.expandable_icon);
        if (isExpanded)
            holder.img.setImageResource(R.drawable.ic_remove_black_24dp);
        else
            holder.img.setImageResource(R.drawable.expand_list_icon);
        TextView tv = (TextView) convertView.findViewById(R.id.location_name);
        tv.setText(item.getLocationName());
        tv.setTypeface(tf);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable here, whereas OtcBalanceAdapter returns false.
        return true;
    }
}
