/*
 * Feeds an expandable list of provider locations, with one group per location and a single child.
 * The header shows the location's country name. The child shows the address lines, the zip code
 * and two nested ListViews: phone numbers through ProvidersPhoneAdapter and working hours through
 * ProvidersWhAdapter. Empty text values and empty phone or hour lists show "--". Both header and
 * child read the location at the group position.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpecialtyProviders.ProvidersAddresses;

import java.util.ArrayList;

public class ProviderAddressesAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * Backing list; its size gives the group count.
	 */
	private ArrayList<ProvidersAddresses> locationsData;

	public ProviderAddressesAdapter(Context context, ArrayList<ProvidersAddresses> providerList) {
		this._context = context;
		this.locationsData = providerList;
	}

	/**
	 * Returns the group's location whatever childPosition is, matching the one child per group.
	 */
	public ProvidersAddresses getChild(int groupPosition, int childPosititon) {
		return this.locationsData.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
    boolean isLastChild, View convertView, ViewGroup parent) {

		final ProvidersAddresses child = getChild(groupPosition, groupPosition);

		// A recycled view is kept only if both nested lists can still be found in it; otherwise a
		// fresh layout is inflated. This matters because the empty-list branches below remove
		// every child of their containers.
		if (convertView == null || convertView.findViewById(R.id.phonesList) == null
				|| convertView.findViewById(R.id.whList) == null) {
			LayoutInflater infalInflater = LayoutInflater.from(this._context);
			convertView = infalInflater.inflate(R.layout.provider_location_item, null);
		}

			((TextView) convertView.findViewById(R.id.address_line_1)).setText(TextUtils.isEmpty(child.getProviderAddresses().getAddressLine1()) ? "--" : child.getProviderAddresses().getAddressLine1());
			((TextView) convertView.findViewById(R.id.address_line_2)).setText(TextUtils.isEmpty(child.getProviderAddresses().getAddressLine2()) ? "--" : child.getProviderAddresses().getAddressLine2());
			((TextView) convertView.findViewById(R.id.address_line_3)).setText(TextUtils.isEmpty(child.getProviderAddresses().getAddressLine3()) ? "--" : child.getProviderAddresses().getAddressLine3());
			((TextView) convertView.findViewById(R.id.pcp_zip_code)).setText(TextUtils.isEmpty(child.getProviderAddresses().getZipCode()) ? "--" : child.getProviderAddresses().getZipCode());
		View phonesListContainer = convertView.findViewById(R.id.phones_cont);
			// A non-empty list gets a new phone adapter on each bind. getProviderPhones must not
			// return null, because size() is called on it.
			if(child.getProviderPhones().size()>0){
				ListView phonesList = (ListView) convertView.findViewById(R.id.phonesList);
				phonesList.setAdapter(new ProvidersPhoneAdapter(_context, child.getProviderPhones()));
			}else{
				// The container is cast to LinearLayout and cleared before a single "--" label is
				// added, so rebinding an empty list does not stack labels.
				LinearLayout container = (LinearLayout) phonesListContainer;
				if(container.getChildCount()>0) container.removeAllViews();
				TextView emptyText = new TextView(_context);
				emptyText.setText("--");
				container.addView(emptyText);
			}


			View whListContainer = convertView.findViewById(R.id.wh_cont);
			// Same handling as the phones, using the working hours list and ProvidersWhAdapter.
			if(child.getProviderWorkingHours().size()>0){
				ListView phonesList = (ListView) convertView.findViewById(R.id.whList);
				phonesList.setAdapter(new ProvidersWhAdapter(_context, child.getProviderWorkingHours()));
			}else{
				LinearLayout container = (LinearLayout) whListContainer;
				if(container.getChildCount()>0) container.removeAllViews();
				TextView emptyText = new TextView(_context);
				emptyText.setText("--");
				container.addView(emptyText);
			}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public ProvidersAddresses getGroup(int groupPosition) {
		return this.locationsData.get(groupPosition);
	}

	public int getGroupCount() {
		return this.locationsData.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	View convertView, ViewGroup parent) {

		GroupHolder groupHolder = null;
		ProvidersAddresses headerTitle = getChild(groupPosition, groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(this._context);
			convertView = infalInflater.inflate(R.layout.provider_location_header_item, null);
		}

		groupHolder = new GroupHolder();
		groupHolder.img = (ImageView) convertView.findViewById(R.id.expandable_icon);
		if(isExpanded) {
			groupHolder.img.setImageResource(R.drawable.ic_remove_black_24dp);
		}else{
			groupHolder.img.setImageResource(R.drawable.expand_list_icon);
		}

		TextView locationName = (TextView) convertView.findViewById(R.id.location_name);
		// TextUtils.isEmpty treats null and "" alike, and both show "--". getProviderAddresses
		// must be non-null here and in the child view.
		locationName.setText(TextUtils.isEmpty(headerTitle.getProviderAddresses().getCountryName()) ? "--" : headerTitle.getProviderAddresses().getCountryName());

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Location details are display only and cannot be selected.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	private static class GroupHolder {
		TextView textView;
		ImageView img;
	}
}
