/*
 * Lists past questionnaire results, one row per entry in the given list. Each row shows the result
 * name, its creation timestamp reformatted to month/day/year, and a coloured score icon chosen by
 * speedmeterId. Tapping a row passes that result to the activity's click callback.
 */
package com.garnenix.membersapp.PRESS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.components.PressQuestionnaireResultsResponseModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PressResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<PressQuestionnaireResultsResponseModel.QuestionnaireResult> questionnaireAnswer;
    /**
     * Parses the incoming timestamp pattern; this formatter and the next are built once and reused
     * on every bind.
     */
    private final SimpleDateFormat originalDateFormatter;
    private final SimpleDateFormat newDateFormatter;
    private final PRESSResultsActivity.PRESSResultsActivityOnClick resultsActivityOnClick;

    public PressResultsAdapter(final List<PressQuestionnaireResultsResponseModel.QuestionnaireResult> questionnaireAnswer,
                               final PRESSResultsActivity.PRESSResultsActivityOnClick resultsActivityOnClick) {
        this.resultsActivityOnClick = resultsActivityOnClick;
        this.questionnaireAnswer = questionnaireAnswer;
        originalDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        newDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_press_result, parent, false);
        return new ResultEntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final PressQuestionnaireResultsResponseModel.QuestionnaireResult result =
                questionnaireAnswer.get(position);
        // holder1 is the same object as holder, already cast to the row type.
        final ResultEntryViewHolder holder1 = (ResultEntryViewHolder) holder;

        holder1.tv_title.setText(result.name);

        // A createdDate that is missing or does not match the pattern raises an exception, and
        // requireNonNull turns a null parse result into one too, so every failure shows "N/A".
        try {
            ((ResultEntryViewHolder) holder).tv_date.setText(
                    newDateFormatter.format(Objects.requireNonNull(originalDateFormatter.parse(result.createdDate)))
            );
        } catch (final Exception e) {
            holder1.tv_date.setText("N/A");
        }

        // Reset to visible first because holders are recycled, and a row last bound with an
        // unknown id would otherwise keep its icon hidden.
        holder1.iv_score.setVisibility(View.VISIBLE);
        // 1 shows green, 2 yellow and 3 red; any other id hides the icon with INVISIBLE, so the
        // row keeps its space.
        switch (result.speedmeterId) {
            case 1:
                holder1.iv_score.setImageResource(R.drawable.press_score_green);
                break;
            case 2:
                holder1.iv_score.setImageResource(R.drawable.press_score_yellow);
                break;
            case 3:
                holder1.iv_score.setImageResource(R.drawable.press_score_red);
                break;
            default:
                holder1.iv_score.setVisibility(View.INVISIBLE);
                break;
        }

        // A new listener is set on every bind, replacing the one the recycled container carried
        // for its previous row.
        holder1.rv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                resultsActivityOnClick.onEntryClick(questionnaireAnswer.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionnaireAnswer.size();
    }

    /**
     * Caches the title, date, score icon and the clickable container, which uses the ll_container
     * id.
     */
    private static class ResultEntryViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_date;
        private final ConstraintLayout rv_container;
        private final ImageView iv_score;

        public ResultEntryViewHolder(@NonNull final View itemView) {
            super(itemView);

            rv_container = itemView.findViewById(R.id.ll_container);
            tv_date = itemView.findViewById(R.id.tv_result_date);
            tv_title = itemView.findViewById(R.id.tv_result_title);
            iv_score = itemView.findViewById(R.id.iv_result_score);
        }
    }
}
