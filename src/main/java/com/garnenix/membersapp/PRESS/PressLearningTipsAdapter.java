/*
 * Shows education categories as one flat list in which each category's header row is followed by
 * one row per resource. The constructor turns the categories into ResourceEntry rows that hold the
 * category position as section and the resource position as index, with -1 marking a header. That
 * index also serves as the view type, so -1 selects the header layout and any other value selects
 * the title cell. A tap on a resource row finds the original resource through section and index
 * and hands it to the activity callback. Categories whose resources list is null get no rows at
 * all, not even a header.
 */
package com.garnenix.membersapp.PRESS;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.components.PressEducationCategoriesModel;

import java.util.ArrayList;
import java.util.List;

public class PressLearningTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PRESSLearningTipsActivity.PRESSLearningTipsActivityOnClick tipsActivityOnClick;
    private final List<PressEducationCategoriesModel.PressEducationCategory> categories;
    /**
     * Built once in the constructor; later changes to the categories list are not reflected in
     * these rows.
     */
    private final List<ResourceEntry> entries;

    public PressLearningTipsAdapter(final List<PressEducationCategoriesModel.PressEducationCategory> categories, PRESSLearningTipsActivity.PRESSLearningTipsActivityOnClick tipsActivityOnClick) {
        this.categories = categories;
        this.tipsActivityOnClick = tipsActivityOnClick;

        // flatten results so we can display both a header and then several sub-resources
        this.entries = new ArrayList<>();
        // Example: A has 2 resources, B has null and C has 1, giving A header, A0, A1, C header,
        // C0. C keeps section 2, so lookups still reach the right category.
        for (int i=0; i<this.categories.size(); i++) {
            PressEducationCategoriesModel.PressEducationCategory category =  this.categories.get(i);

            if (category.resources == null) {
                continue;
            }

            // Create entry for the header
            ResourceEntry headerEntry = new ResourceEntry();
            headerEntry.name = category.name;
            headerEntry.section = i;
            headerEntry.index = -1;
            this.entries.add(headerEntry);

            // Then create entries for all resources
            for (int j = 0; j < category.resources.size(); j++) {
                PressEducationCategoriesModel.PressEducationalResource r = category.resources.get(j);
                ResourceEntry re = new ResourceEntry();
                re.name = r.name;
                re.section = i;
                re.index = j;
                this.entries.add(re);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers return -1; resource rows return their position inside the category (0, 1, 2 and
        // so on), and all of these inflate the same layout.
        return this.entries.get(position).index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // inflate the item Layout
        if (viewType == -1) {
            // Header rows get the category header layout, which has a name and a colour strip.
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.press_learning_resource_header, parent, false);
            vh = new CategoryViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_cell, parent, false);
            vh = new ResourceViewHolder(v1);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ResourceEntry entry = this.entries.get(position);

        if (entry.index == -1) {
            // section is the category's position in the original list, not a count of the headers
            // that were added.
            PressEducationCategoriesModel.PressEducationCategory category = this.categories.get(entry.section);
            CategoryViewHolder categoryHolder = (CategoryViewHolder)holder;
            categoryHolder.tv_name.setText(entry.name);
            // colorCode must be a string that Color.parseColor accepts, or binding throws
            // IllegalArgumentException.
            categoryHolder.v_color.setBackgroundColor(Color.parseColor(category.colorCode));
        } else {
            ResourceViewHolder resourceHolder = (ResourceViewHolder)holder;
            resourceHolder.tv_name.setText(entry.name);
            resourceHolder.rv_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is looked up again from the bound position when the tap happens,
                    // then mapped back to the category's resource through section and index.
                    ResourceEntry entry = PressLearningTipsAdapter.this.entries.get(position);
                    PressEducationCategoriesModel.PressEducationCategory category = PressLearningTipsAdapter.this.categories.get(entry.section);
                    PressEducationCategoriesModel.PressEducationalResource resource = category.resources.get(entry.index);
                    PressLearningTipsAdapter.this.tipsActivityOnClick.onEntryClick(resource);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    /**
     * One flattened row: the display name, the category position, and the resource position, or -1
     * for a header.
     */
    private static class ResourceEntry {
        public String name;
        public int section;
        public int index;
    }

    /**
     * Holds the name text and the colour strip of a header row.
     */
    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final View v_color;

        public CategoryViewHolder(View v) {
            super(v);
            this.tv_name = v.findViewById(R.id.tv_name);
            this.v_color = v.findViewById(R.id.v_color);
        }
    }

    /**
     * Holds a resource row's clickable container and its name text.
     */
    private static class ResourceViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout rv_container;
        private final TextView tv_name;

        public ResourceViewHolder(View v) {
            super(v);
            this.rv_container = v.findViewById(R.id.titleCell);
            this.tv_name = v.findViewById(R.id.tv_name);
        }
    }
}
