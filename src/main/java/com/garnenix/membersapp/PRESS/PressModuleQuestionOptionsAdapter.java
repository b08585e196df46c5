/*
 * Shows one question's answer options as a list of radio rows and turns a tap on a row or its
 * radio into an answer. The pager delegate owns the answers: a tap stores the chosen option id
 * there, rebinds every row and asks the delegate to move past this question. Each bind reads the
 * stored answer back as a pair: first is the selected option id, second is whether the answer is
 * locked. The userChecked flag keeps bind-time radio changes from being taken as taps.
 */
package com.garnenix.membersapp.PRESS;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.model.PRESS.PressQuestionOption;

import java.util.ArrayList;

public class PressModuleQuestionOptionsAdapter extends RecyclerView.Adapter {

    private final ArrayList<PressQuestionOption> options;
    private final PressModuleAdapterPagerDelegate pageManager;
    private final int questionNumber;
    /**
     * Stays true except during the setChecked call in onBindViewHolder, so the radio listener can
     * tell user taps from binding.
     */
    private boolean userChecked = true;

    public PressModuleQuestionOptionsAdapter(
            final PressModuleAdapterPagerDelegate pageManager,
            final ArrayList<PressQuestionOption> options,
            final int questionNumber) {
        this.options = options;
        this.pageManager = pageManager;
        this.questionNumber = questionNumber;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_press_question_option, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // Reads the holder's position at click time rather than capturing one, so a recycled
        // holder selects the option it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectQuestionOptionAt(viewHolder.getAdapterPosition());
            }
        });

        viewHolder.cb_select_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Only user taps record an answer; binding a recycled row would otherwise store an
                // answer and page forward on its own.
                if (userChecked) {
                    selectQuestionOptionAt(viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    /**
     * The answer is stored before notifyDataSetChanged so the rebind sees it and clears the other
     * rows; navigation comes last.
     */
    private void selectQuestionOptionAt(final int position) {
        final PressQuestionOption option = options.get(position);
        pageManager.onMultipleOptionsQuestionAnswered(questionNumber, option.QuestionOptionId);
        notifyDataSetChanged(); //So that it changes the other checkboxes.
        pageManager.goToNextQuestionPageFrom(questionNumber);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final PressQuestionOption option = options.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(option.Option);

        final Pair<Integer, Boolean> multipleSelectionAnswerForIfAny = pageManager.
                getMultipleSelectionAnswerForIfAny(questionNumber);

        // A row is selected only when a stored answer exists and its first value matches this
        // option's id; with a pair of (12, false), only the row whose QuestionOptionId is 12 is
        // checked.
        final boolean isSelected = (multipleSelectionAnswerForIfAny != null && multipleSelectionAnswerForIfAny.first != null) &&
                (multipleSelectionAnswerForIfAny.first == option.QuestionOptionId);
        // Locked only when the second value is present and true; a null pair leaves every row
        // unselected and unlocked.
        final boolean isLocked = multipleSelectionAnswerForIfAny != null && multipleSelectionAnswerForIfAny.second != null
                && multipleSelectionAnswerForIfAny.second;

        // Suppress the checked listener while binding
        userChecked = false;
        viewHolder.cb_select_icon.setChecked(isSelected);
        userChecked = true;
        // A locked answer disables both the radio and the row, so neither path can reach
        // selectQuestionOptionAt.
        viewHolder.cb_select_icon.setClickable(!isLocked);
        viewHolder.itemView.setEnabled(!isLocked);
        viewHolder.itemView.setClickable((!isLocked));
        if (isSelected) {
            // The delegate is cast to Context to resolve the colour, so it must be a Context such
            // as the hosting activity.
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor((Context) pageManager, R.color.starsBackground));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Caches the option label and its radio for one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final RadioButton cb_select_icon;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_option_name);
            cb_select_icon = itemView.findViewById(R.id.cb_select_icon);
        }
    }
}
