package com.garnenix.membersapp.Benefits;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract for one row type in a RecyclerView adapter. The adapter asks each delegate which
 * positions and view types it handles.
 */
public interface AdapterDelegate<T> {
    /**
     * Allows adapter to determine which AdapterDelegate it should be used for this position
     *
     * @param items
     * @param position
     * @return true if this AdapterDelegate is for given position
     */
    boolean isForViewType(@NonNull T items, int position);

    boolean isForViewType(int viewType);

    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);

    int getItemViewType(int viewType);
}
