/*
 * Feeds an expandable list with hospitalization records grouped under string titles. A group
 * position indexes the title list, and that title keys the map to the group's children, so every
 * title needs a matching map entry. Group rows show the title in a header layout. Child rows show
 * the admission date and hide the encounter-type field. Ids are plain positions.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.Hospitalizations.Hospitalization;

import java.util.List;
import java.util.Map;

public class HospitalizationsAdapter extends BaseExpandableListAdapter {
	/**
	 * Group title to that group's hospitalizations, held by reference, so the caller's later
	 * changes appear on the next redraw.
	 */
	private Map<String, List<Hospitalization>> expandableListDetail;
	/**
	 * Group titles in display order; entry i is group i.
	 */
	private List<String> expandableListTitle;
	private final Context _context;


	public HospitalizationsAdapter(Context context, Map<String, List<Hospitalization>> listDetail,
								   List<String> listTitle) {
		this._context = context;
		this.expandableListDetail = listDetail;
		this.expandableListTitle = listTitle;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions and shift whenever the lists change, so they are reported as not
		// stable.
		return false;
	}


	@Override
	public Hospitalization getChild(int listPosition, int expandedListPosition) {
		// Two-step lookup: with titles ["A","B"] and listPosition 1, this reads
		// map["B"].get(expandedListPosition); a title missing from the map makes the first get
		// return null and this throws.
		return expandableListDetail.get(expandableListTitle.get(listPosition))
				.get(expandedListPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, since the group position is ignored.
		return childPosition;
	}

	@Override
	public View getChildView(int listPosition, final int expandedListPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		final Hospitalization child = getChild(listPosition, expandedListPosition);

		// A recycled row is rebound as is; a new one is inflated only when none is offered.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(_context);
			convertView = layoutInflater.inflate(R.layout.menu_item_encounter, null);
		}

		TextView menuItemLabel = convertView.findViewById(R.id.menu_item_label);
		TextView encounterTypeName = convertView.findViewById(R.id.encounter_type_name);



		// The admission date is shown as month.day.year with two-digit month and day, or empty
		// when missing.
		menuItemLabel.setText(child.getAdmisionDate() == null ? "" : UIHelper.maskDateWithFormat(child.getAdmisionDate().toDate(), "MM.dd.yyyy"));
		// Hidden on every bind, so a recycled row never shows an encounter type here.
		encounterTypeName.setVisibility(View.GONE);



		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		// Same title-to-list lookup as getChild; the list size is the child count.
		return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
				.size();
	}

	@Override
	public String getGroup(int listPosition) {
		return this.expandableListTitle.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		return this.expandableListTitle.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String listTitle = (String) getGroup(listPosition);

		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(_context);
			convertView = layoutInflater.inflate(R.layout.encounter_header_item, null);
		}
		// The header title goes into the view with id pcp_name.
		TextView listTitleTextView = convertView.findViewById(R.id.pcp_name);

		listTitleTextView.setText(listTitle);


		return convertView;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		// Every child row can be tapped.
		return true;
	}
}
