/*
 * Builds one question page of the questionnaire pager. newInstance stores the question (as a
 * Serializable), its zero-based position, the total number of questions and the questionnaire
 * name, and onCreate reads them back. The view shows an "n / total" counter, the question text and
 * the options list, which is driven by PressModuleQuestionOptionsAdapter with the host activity as
 * delegate. Whether this is the last page comes from the delegate. On the last page, the last-page
 * instructions are shown, and the submit button appears unless the delegate reports the
 * questionnaire as already answered on the server.
 */
package com.garnenix.membersapp.PRESS;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMTextView;
import com.garnenix.membersapp.model.PRESS.PressQuestion;
import com.garnenix.membersapp.model.PRESS.Questionnaire;

import java.util.Locale;

public class PressModuleFragmentQuestion extends Fragment {

    private static final String QUESTION = "question";
    private static final String QUESTION_NUMBER = "q_number";
    private static final String QUESTION_COUNT = "count";
    private static final String QUESTIONAIRE_NAME = "q_name";

    private int questionNumber;
    private int questionCount;
    private String questionnaireName;
    private PressQuestion question;

    private MMMTextView tv_next_instructions;

    public static Fragment newInstance(Questionnaire questionnaire, int questionAt) {
        PressModuleFragmentQuestion fragment = new PressModuleFragmentQuestion();

        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so PressQuestion has to implement it.
        args.putSerializable(QUESTION, questionnaire.Questions.get(questionAt));
        // Zero-based position of the question; the same number is passed to the delegate and to
        // the options adapter.
        args.putInt(QUESTION_NUMBER, questionAt);
        args.putInt(QUESTION_COUNT, questionnaire.Questions.size());
        args.putString(QUESTIONAIRE_NAME, questionnaire.Name);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.question = (PressQuestion) args.getSerializable(QUESTION);
            this.questionCount = args.getInt(QUESTION_COUNT);
            this.questionNumber = args.getInt(QUESTION_NUMBER);
            // The name is stored with putString and read with getSerializable; String is
            // Serializable, so the cast holds.
            this.questionnaireName = (String) args.getSerializable(QUESTIONAIRE_NAME);
        }
    }

    /**
     * onAttach runs before onCreate, so the title comes from the arguments and the field is only a
     * fallback. The host must be an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        ((Activity) context).setTitle(args != null ? args.getString(QUESTIONAIRE_NAME) : this.questionnaireName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_press_module_question, container, false);

        TextView tv_page_counter = v.findViewById(R.id.tv_page_counter);
        TextView tv_question = v.findViewById(R.id.tv_question);
        RecyclerView rv_options = v.findViewById(R.id.rv_options);
        rv_options.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host is passed in as the delegate, so it must implement
        // PressModuleAdapterPagerDelegate; the question number tells the adapter which answer it
        // records.
        PressModuleQuestionOptionsAdapter adapter = new PressModuleQuestionOptionsAdapter(
                (PressModuleAdapterPagerDelegate) getContext(),
                this.question.Options,
                this.questionNumber);
        rv_options.setAdapter(adapter);

        // Turns the zero-based number into a 1-based counter, e.g. question 0 of 5 shows "1 / 5".
        tv_page_counter.setText(String.format(Locale.getDefault(), "%d / %d", this.questionNumber + 1, this.questionCount));
        tv_question.setText(this.question.QuestionLanguage);

        this.tv_next_instructions = v.findViewById(R.id.tv_next_instructions);
        final Button btn_submit = v.findViewById(R.id.btn_submit);

        // The delegate decides which page is last; questionCount is used only for the counter
        // text.
        if (((PressModuleAdapterPagerDelegate) getContext()).isLastPage(this.questionNumber)) {
            this.tv_next_instructions.setText(getString(R.string.press_module_scroll_instructions_last));

            // Questionnaires already answered on the server can be read but not submitted again.
            if (((PressModuleAdapterPagerDelegate) getContext()).questionnaireAnsweredFromServer()) {
                btn_submit.setVisibility(View.GONE);
            } else {
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((PressModuleAdapterPagerDelegate) getContext()).onSubmitQuestionnaireBtnClicked();
                    }
                });
            }
        } else {
            // Pages before the last never show the submit button, and their instructions keep the
            // text from the layout.
            btn_submit.setVisibility(View.GONE);
        }

        return v;
    }
}
