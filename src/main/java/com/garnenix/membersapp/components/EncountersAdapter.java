/*
 * Feeds an ExpandableListView with one group per list element, each element a TreeMap from an
 * AffiliatesPcp key to a BeneficiaryEncounter list; only the first map entry of each element is
 * read. Group rows show the key's name and child rows show the encounter date. Tapping a child
 * stores that encounter on the User singleton's beneficiary and then opens
 * EncounterDetailActivity, so the selection travels through that shared state rather than through
 * the Intent.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.AffiliatesPcp;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncounterDetailActivity;

import java.util.ArrayList;
import java.util.TreeMap;

public class EncountersAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    /**
     * An empty TreeMap in this list makes firstEntry and firstKey return null, so each element
     * needs at least one entry.
     */
    private final ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> encountersList;

    public EncountersAdapter(Context context, ArrayList<TreeMap<AffiliatesPcp, ArrayList<BeneficiaryEncounter>>> encountersList){
        this._context = context;
        this.encountersList = encountersList;
    }

    @Override
    public BeneficiaryEncounter getChild(int groupPosition, int childPosition) {
        // Only the first entry's list is read; further keys in the same map never appear in the
        // list.
        return this.encountersList.get(groupPosition).firstEntry().getValue().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds returns false, so an id doesn't follow its item when
        // the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final BeneficiaryEncounter encounterData = (BeneficiaryEncounter) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this._context);
            convertView = inflater.inflate(R.layout.menu_item_encounter, null);
        }

        TextView encounterDate = (TextView) convertView.findViewById(R.id.menu_item_label);

        // Set encounter date
        encounterDate.setText(UIHelper.maskUtcTime(encounterData.getEncounterDate()));

        TextView encounterName = (TextView)convertView.findViewById(R.id.encounter_type_name);
        // The type label is hidden on every row, including recycled ones.
        encounterName.setVisibility(View.GONE);

        // Add listener
        convertView.setClickable(true);
        // The listener is replaced on each bind, so a recycled row always opens the encounter it
        // currently shows. The encounter is stored before startActivity so it is in place when the
        // detail activity starts.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save encounter data and change view to encounter detail
                User.getInstance().getBeneficiary().setEncounter(encounterData);
                Intent encounterDetailActivity = new Intent(_context, EncounterDetailActivity.class);
                _context.startActivity(encounterDetailActivity);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.encountersList.get(groupPosition).firstEntry().getValue().size();
    }

    @Override
    public AffiliatesPcp getGroup(int groupPosition) {
        // Returns the lowest key by the map's ordering, which for a single-entry map is its only
        // key.
        return this.encountersList.get(groupPosition).firstKey();
    }

    @Override
    public int getGroupCount() {
        return this.encountersList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AffiliatesPcp pcp = (AffiliatesPcp) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this._context);
            convertView = inflater.inflate(R.layout.encounter_header_item, null);
        }

        TextView pcpName = (TextView) convertView.findViewById(R.id.pcp_name);

        if(isExpanded) {
            pcpName.setText(pcp.getName());
        } else {
            pcpName.setText(pcp.getName());
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
