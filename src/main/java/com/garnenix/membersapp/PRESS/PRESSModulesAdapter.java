package com.garnenix.membersapp.PRESS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.model.PRESS.Questionnaire;

import java.util.ArrayList;

/**
 * Lists the questionnaires by name. Tapping a row hands that questionnaire to the modules
 * activity.
 */
public class PRESSModulesAdapter extends RecyclerView.Adapter<PRESSModulesAdapter.ModuleViewHolder> {

    private final ArrayList<Questionnaire> questionnaires;
    private final PRESSModulesActivity.PRESSActivityOnClick activityOnClick;

    public PRESSModulesAdapter(ArrayList<Questionnaire> questionnaires, PRESSModulesActivity.PRESSActivityOnClick activityOnClick) {
        // A null list from the server shows an empty screen.
        this.questionnaires = questionnaires != null ? questionnaires : new ArrayList<Questionnaire>();
        this.activityOnClick = activityOnClick;
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_cell, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        final Questionnaire questionnaire = questionnaires.get(position);
        holder.tv_name.setText(questionnaire.Name);
        holder.rv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityOnClick.onPressModuleClick(questionnaire);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionnaires.size();
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout rv_container;
        private final TextView tv_name;

        ModuleViewHolder(View v) {
            super(v);
            this.rv_container = v.findViewById(R.id.titleCell);
            this.tv_name = v.findViewById(R.id.tv_name);
        }
    }
}
