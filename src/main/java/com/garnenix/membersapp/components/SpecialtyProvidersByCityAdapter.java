/*
 * Shows providers grouped by city in an expandable list. Each group is one TreeMap in the list,
 * and only its first entry is used: the key becomes the header text and the value list holds the
 * child providers. Group and child ids are plain positions.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpecialtyProviders;

import java.util.ArrayList;
import java.util.TreeMap;

public class SpecialtyProvidersByCityAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Each map must hold at least one entry, because firstKey throws on an empty map and
     * firstEntry returns null. Entries after the lowest key are never shown.
     */
    private final ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> providersList;


    public SpecialtyProvidersByCityAdapter(Context context, ArrayList<TreeMap<String, ArrayList<SpecialtyProviders>>> array) {
        mContext = context;
        providersList = array;
    }

    @Override
    public int getGroupCount() {
        return providersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of providers stored under the map's lowest key.
        return providersList.get(groupPosition).firstEntry().getValue().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return providersList.get(groupPosition).firstKey();
    }

    @Override
    public SpecialtyProviders getChild(int groupPosition, int childPosititon) {
        // The child position indexes the provider list of the map's first entry.
        return providersList.get(groupPosition).firstEntry().getValue().get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final SpecialtyProviders provider = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout root's layout parameters are not applied.
            convertView = infalInflater.inflate(R.layout.specialty_provider_by_city_item, null);
        }

        ((TextView) convertView.findViewById(R.id.provider_name)).setText(provider.getName());

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The header text is the group map's first key.
        String headerTitle = getGroup(groupPosition);


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.specialty_providers_by_city_header_item, null);

        }

        ((TextView) convertView.findViewById(R.id.provider_city)).setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
