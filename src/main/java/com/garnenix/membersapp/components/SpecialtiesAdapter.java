/*
 * Lists specialties by name and filters them by a case-insensitive substring of the query. Rows
 * are read from specialtiesList, which each published filter result replaces. originalList keeps
 * the list passed to the constructor and is always the source that filtering starts from. getCount
 * and getItem are overridden so that the view follows the swapped-in list rather than
 * ArrayAdapter's own storage.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Specialty;

import java.util.ArrayList;
import java.util.Locale;

public class SpecialtiesAdapter extends ArrayAdapter<Specialty> implements Filterable {
    //Context to pass activity context to adapter view
    private Context mContext;
    /**
     * The items currently displayed. It is reassigned in publishResults.
     */
    private ArrayList<Specialty> specialtiesList;
    /**
     * The full set used as the filter source. It is the same object as the constructor argument.
     */
    private ArrayList<Specialty> originalList;

    public SpecialtiesAdapter(Context context, ArrayList<Specialty> array) {
        super(context, 0, array);
        specialtiesList = array;
        this.originalList = array;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Specialty specialty = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.specialty_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.specialty_name);
        textView.setText(specialty.getName());

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return specialtiesList != null ? specialtiesList.size() : 0;
    }

    @Override
    public Specialty getItem(int position) {
        return specialtiesList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Specialty> FilteredArrayList = new ArrayList<Specialty>();

                // always filter from the full list so that shortening the query widens the results again
                if (constraint != null && originalList != null) {
                    int length = originalList.size();
                    int i = 0;

                    Locale locale = Locale.getDefault();
                    // The query and each name are lowercased with the default locale, so the query
                    // "Card" matches a name such as "Cardiology".
                    constraint = constraint.toString().toLowerCase(locale);
                    while (i < length) {
                        Specialty item = originalList.get(i);
                        if (item.getName().toLowerCase(locale).contains(constraint.toString())) {

                            FilteredArrayList.add(item);
                        }
                        i++;
                    }
                    results.values = FilteredArrayList;
                    results.count = FilteredArrayList.size();

                }
                // A null or empty query replaces the loop's result with the full list.
                if (constraint == null || constraint.length() < 1) {
                    results.values = originalList;
                    results.count = originalList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The list is swapped first; the branches below only decide which notification
                // follows.
                specialtiesList = (ArrayList<Specialty>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else if (constraint.length() < 1) {
                    specialtiesList = originalList;
                        notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

}
