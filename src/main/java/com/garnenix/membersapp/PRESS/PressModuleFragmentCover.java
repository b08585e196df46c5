/*
 * Builds the first page of the questionnaire pager. newInstance stores the name, description,
 * assessment and test frequency as arguments, with a null frequency stored as 0, and onCreate
 * reads them back. With no assessment text, the page shows the description and a start button that
 * asks the host, cast to PressModuleAdapterPagerDelegate, to move past the cover. With assessment
 * text, it shows that text, hides the start button, and adds a repeat disclaimer only when the
 * frequency is above 0. onAttach sets the activity title to the questionnaire name.
 */
package com.garnenix.membersapp.PRESS;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMTextView;
import com.garnenix.membersapp.common.MMMTextViewBold;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.model.PRESS.Questionnaire;

import java.util.Locale;

public class PressModuleFragmentCover extends Fragment {

    /**
     * Argument keys; QUESTIONNAIRE_NAME uses the same "q_name" string as the question page's name
     * key.
     */
    public static final String QUESTIONNAIRE_NAME = "q_name";
    public static final String QUESTIONNAIRE_DESCRIPTION = "q_description";
    public static final String QUESTIONNAIRE_ASSESSMENT = "q_assessment";
    public static final String QUESTIONNAIRE_FREQUENCY = "q_freq";

    private String questionnaireName;
    private String questionnaireDescription;
    private String questionnaireAssessment;
    /**
     * Repeat interval in hours; 0 means none was given, and in that case the disclaimer is hidden.
     */
    private int questionnaireFrequency;

    public static Fragment newInstance(Questionnaire questionnaire, Integer testFrequency) {
        PressModuleFragmentCover fragment = new PressModuleFragmentCover();

        Bundle args = new Bundle();
        args.putString(QUESTIONNAIRE_NAME, questionnaire.Name);
        args.putString(QUESTIONNAIRE_DESCRIPTION, questionnaire.Description);
        args.putString(QUESTIONNAIRE_ASSESSMENT, questionnaire.Assessment);
        // putInt cannot store null, so a missing frequency becomes 0, which is also the value that
        // hides the disclaimer.
        args.putInt(QUESTIONNAIRE_FREQUENCY, testFrequency == null ? 0 : testFrequency);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            questionnaireName = args.getString(QUESTIONNAIRE_NAME);
            questionnaireDescription = args.getString(QUESTIONNAIRE_DESCRIPTION);
            questionnaireAssessment = args.getString(QUESTIONNAIRE_ASSESSMENT);
            questionnaireFrequency = args.getInt(QUESTIONNAIRE_FREQUENCY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_press_module_intro, container, false);
        MMMTextView tv_assessment_title = v.findViewById(R.id.tv_assessment_title);
        MMMTextView tv_assessment = v.findViewById(R.id.tv_assessment);
        MMMTextView tv_repeat_assessment_disclaimer = v.findViewById(R.id.tv_repeat_assessment_disclaimer);
        Button btn_start = v.findViewById(R.id.btn_start);

        // Lets long assessment or description text scroll inside its own view.
        tv_assessment.setMovementMethod(new ScrollingMovementMethod());

        // With no assessment text, the page works as an introduction with a start button instead
        // of showing an assessment.
        if (this.questionnaireAssessment == null || this.questionnaireAssessment.isEmpty()) {
            tv_repeat_assessment_disclaimer.setVisibility(View.GONE);
            // INVISIBLE keeps the title's space in the layout, while GONE on the disclaimer
            // removes it.
            tv_assessment_title.setVisibility(View.INVISIBLE);

            tv_assessment.setText(this.questionnaireDescription);

            btn_start.setVisibility(View.VISIBLE);
            // Passing -1 asks the delegate to move on from the page before the first question; the
            // host must implement PressModuleAdapterPagerDelegate or the cast fails on click.
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PressModuleAdapterPagerDelegate)getContext()).goToNextQuestionPageFrom(-1);
                }
            });
        } else {
            tv_assessment_title.setVisibility(View.VISIBLE);
            tv_assessment.setText(this.questionnaireAssessment);
            btn_start.setVisibility(View.GONE);

            if (this.questionnaireFrequency > 0) {
                tv_repeat_assessment_disclaimer.setVisibility(View.VISIBLE);
                // The frequency fills the number placeholder in the string resource, e.g. 24
                // becomes "24", formatted for the device's default locale.
                String disclaimerText = String.format(Locale.getDefault(), getContext().getString(R.string.press_repeat_assessment_disclaimer), this.questionnaireFrequency);
                tv_repeat_assessment_disclaimer.setText(disclaimerText);
            } else {
                tv_repeat_assessment_disclaimer.setVisibility(View.GONE);
            }
        }

        MMMTextViewBold username = v.findViewById(R.id.username);
        // Shows the current user's display name on the cover.
        username.setText(User.getInstance().getDisplayName());

        return v;
    }

    /**
     * onAttach runs before onCreate, so the name field is still unset here and the title comes
     * from the arguments. The host must be an MMMActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        ((MMMActivity) context).setTitle(args != null ? args.getString(QUESTIONNAIRE_NAME) : this.questionnaireName);
    }
}
