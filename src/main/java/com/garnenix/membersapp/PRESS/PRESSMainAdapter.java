package com.garnenix.membersapp.PRESS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;

/**
 * The three landing entries of the PRESS section. A tap reports the entry id to the activity:
 * 3 the questionnaires, 1 the results, 2 the learning tips.
 */
public class PRESSMainAdapter extends RecyclerView.Adapter<PRESSMainAdapter.EntryViewHolder> {

    private static final int[] ENTRY_IDS = {3, 1, 2};
    private static final int[] ENTRY_LABELS = {R.string.press_main_questionnaires, R.string.press_main_results, R.string.press_main_learning_tips};

    private final Context context;
    private final PRESSMainActivity.PRESSMainActivityOnClick mainActivityOnClick;

    public PRESSMainAdapter(Context context, PRESSMainActivity.PRESSMainActivityOnClick mainActivityOnClick) {
        this.context = context;
        this.mainActivityOnClick = mainActivityOnClick;
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_cell, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        final int entryId = ENTRY_IDS[position];
        holder.tv_name.setText(context.getString(ENTRY_LABELS[position]));
        holder.rv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivityOnClick.onEntryClick(entryId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ENTRY_IDS.length;
    }

    static class EntryViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout rv_container;
        private final TextView tv_name;

        EntryViewHolder(View v) {
            super(v);
            this.rv_container = v.findViewById(R.id.titleCell);
            this.tv_name = v.findViewById(R.id.tv_name);
        }
    }
}
