/*
 * Collects three security questions and their answers as one step of account registration, then
 * starts the matching registration request. Choices and answers live in the RegisterManager
 * singleton. onCreateView fills the three spinners from its question list, restores earlier picks
 * and answers, and wires listeners that write each new pick back and clear answers that no longer
 * match. The continue button stays disabled until all three answers have non-blank text. Pressing
 * it runs validateQuestionsAndAnwers, and only when no error is left does it show the progress
 * dialog and start either the member or the caregiver registration through MMMIntentService.
 */
package com.garnenix.membersapp.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SecurityQuestionsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SecurityQuestionsFragment extends Fragment implements SpinnerDialog {

    /**
     * Created anew by each OnProgressShow call and dismissed by OnProgressDismiss, so
     * OnProgressDismiss must only run after OnProgressShow.
     */
    private ProgressDialog progress;

    private EditText answer1Input;
    private EditText answer2Input;
    private EditText answer3Input;
    private Spinner question1Spinner;
    private Spinner question2Spinner;
    private Spinner question3Spinner;
    /**
     * Regular and bold fonts loaded in onCreateView. The adapters and error setters read tf, so it
     * must be set before any of them run.
     */
    private Typeface tf;
    private Typeface tfBold;
    /**
     * Labels beside the three spinners that carry the required or duplicated errors.
     * onContinueButtonPressed reads their error state to decide whether to submit.
     */
    private TextView errorQuestion1;
    private TextView errorQuestion2;
    private TextView errorQuestion3;

    @Override
    public void OnProgressShow() {
        // A new dialog is built on each call, replacing the reference to any earlier one.
        progress = new ProgressDialog(getContext());
        progress.setTitle("");
        String messageByCountry = getString(R.string.checking_data);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(messageByCountry);
        // Applies the regular font to the whole message, from index 0 to its full length.
        ssBuilder.setSpan(new CustomTypefaceSpan("", tf), 0, messageByCountry.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(ssBuilder);
        // Indeterminate, so the dialog shows ongoing activity without a percentage.
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Requires an earlier OnProgressShow call, since progress is only assigned there.
        progress.dismiss();
    }

    /**
     * Enabled and made fully opaque by enableNextButton only when all three answers have non-blank
     * text.
     */
    private Button btnContinue;

    /**
     * Host activity callback, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public SecurityQuestionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fonts are loaded first because addQuestionsToSpinners and the typeface calls below use
        // them.
        tf =  FontCache.getMonserratRegular(getContext());
        tfBold =  FontCache.getMonserratBold(getContext());

        View view = inflater.inflate(R.layout.fragment_security_questions, container, false);
        TextView titleBar = (TextView) view.findViewById(R.id.step_question_subtitle);
        TextView description = (TextView) view.findViewById(R.id.step_question_description);

        // The subtitle string takes a step number as its format argument: "4" with the member
        // string in member registration, "5" with the question string in any other flow.
        if (RegisterManager.getInstance().isMemberRegistration())
            titleBar.setText(getString(R.string.register_step4_subtitle, "4"));
        else titleBar.setText(getString(R.string.register_step_question_subtitle, "5"));

        titleBar.setTypeface(tfBold);
        description.setTypeface(tf);
        // The spinner listeners registered here call setErrorQuestion1 to setErrorQuestion3 and
        // enableNextButton, which read fields assigned further down. Those fields must be set
        // before a spinner first reports a selection.
        addQuestionsToSpinners(view);

        answer1Input = (EditText) view.findViewById(R.id.step_question_answer1);
        answer2Input = (EditText) view.findViewById(R.id.step_question_answer2);
        answer3Input = (EditText) view.findViewById(R.id.step_question_answer3);
        question1Spinner = (Spinner) view.findViewById(R.id.register_question1);
        question2Spinner = (Spinner) view.findViewById(R.id.register_question2);
        question3Spinner = (Spinner) view.findViewById(R.id.register_question3);
        errorQuestion1 = (TextView) view.findViewById(R.id.question1_duplicated);
        errorQuestion2 = (TextView) view.findViewById(R.id.question2_duplicated);
        errorQuestion3 = (TextView) view.findViewById(R.id.question3_duplicated);

        answer1Input.setTypeface(tf);
        answer2Input.setTypeface(tf);
        answer3Input.setTypeface(tf);

        // Restores answers kept in RegisterManager, so returning to this step shows what was typed
        // before. The text watcher is attached only after these calls, so they cannot reach
        // enableNextButton before btnContinue is assigned.
        answer1Input.setText(RegisterManager.getInstance().getAnswer1());
        answer2Input.setText(RegisterManager.getInstance().getAnswer2());
        answer3Input.setText(RegisterManager.getInstance().getAnswer3());

        // The stored question's id is used directly as the spinner position, so ids must match
        // their index in the question list; for example, id 2 selects the third entry. With no
        // stored question, the spinner keeps its default selection.
        if(RegisterManager.getInstance().getQuestion1() != null)
            question1Spinner.setSelection(RegisterManager.getInstance().getQuestion1().getSecurityQuestionId());
        if(RegisterManager.getInstance().getQuestion2() != null)
            question2Spinner.setSelection(RegisterManager.getInstance().getQuestion2().getSecurityQuestionId());
        if(RegisterManager.getInstance().getQuestion3() != null)
            question3Spinner.setSelection(RegisterManager.getInstance().getQuestion3().getSecurityQuestionId());
        // One watcher serves all three answers, so any edit re-checks the continue button.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                enableNextButton();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };


        answer1Input.addTextChangedListener(textWatcher);

        answer2Input.addTextChangedListener(textWatcher);

        answer3Input.addTextChangedListener(textWatcher);

        btnContinue = (Button) view.findViewById(R.id.confirm_action);
        btnContinue.setTypeface(tf);
        // Runs once here so the button starts in the right state for any restored answers.
        enableNextButton();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinueButtonPressed();
            }
        });
        return view;
    }

    private void enableNextButton(){
        // The trimmed length decides, so an answer of only spaces, such as "   ", counts as empty
        // and leaves the button disabled at half opacity.
        if(answer1Input.getText().toString().trim().length() == 0 ||
                answer2Input.getText().toString().trim().length() == 0 ||
                answer3Input.getText().toString().trim().length() == 0){

            btnContinue.setAlpha((float)0.5);
            btnContinue.setEnabled(false);
        }else {
            btnContinue.setAlpha((float)1.0);
            btnContinue.setEnabled(true);
        }
    }

    private void onContinueButtonPressed() {
        // Validation sets errors first. The check below then submits only if all six error slots,
        // three answers and three question labels, are empty.
        validateQuestionsAndAnwers();

        if(answer1Input.getError() == null && answer2Input.getError() == null && answer3Input.getError() == null &&
                errorQuestion1.getError() == null && errorQuestion2.getError() == null && errorQuestion3.getError() == null){
            RegisterManager registrationManager = RegisterManager.getInstance();

            // The dialog is shown before the request starts. This method does not dismiss it; that
            // is left to a later OnProgressDismiss call.
            OnProgressShow();
            if (RegisterManager.getInstance().isMemberRegistration()) {
                // Member flow: sends the affiliate's date of birth, phone and zip code along with
                // the account fields. The password is passed twice, the question ids are converted
                // to strings, and the answers are sent untrimmed from the inputs.
                MMMIntentService.startActionRegisterBeneficiaryAccount(getContext(),
                        registrationManager.getAffiliateDob(),
                        registrationManager.getAffiliatePhone(),
                        registrationManager.getAffiliateZipCode(),
                        registrationManager.getUsername(),
                        registrationManager.getEmail(),
                        registrationManager.getPassword(),
                        registrationManager.getPassword(),
                        registrationManager.getQuestion1().getSecurityQuestionId() + "",
                        registrationManager.getQuestion2().getSecurityQuestionId() + "",
                        registrationManager.getQuestion3().getSecurityQuestionId() + "",
                        answer1Input.getText().toString(),
                        answer2Input.getText().toString(),
                        answer3Input.getText().toString());
            } else {

                // Any other flow registers a caregiver. The caregiver's first name, last name and
                // phone are sent along with the affiliate zip code and date of birth, followed by
                // the same account, question and answer fields.
                MMMIntentService.startActionRegisterCaregiverAccount(getContext(),
                        registrationManager.getCaregiverFirstname(), registrationManager.getCaregiverLastname(),
                        registrationManager.getAffiliateZipCode(),  registrationManager.getAffiliateDob(),
                        registrationManager.getCaregiverPhone(),
                        registrationManager.getUsername(), registrationManager.getEmail(),
                        registrationManager.getPassword(), registrationManager.getPassword(),
                        registrationManager.getQuestion1().getSecurityQuestionId() + "",
                        registrationManager.getQuestion2().getSecurityQuestionId() + "",
                        registrationManager.getQuestion3().getSecurityQuestionId() + "",
                        answer1Input.getText().toString(),
                        answer2Input.getText().toString(),
                        answer3Input.getText().toString());
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Any other host fails at once with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Assumes the host is an AppCompatActivity with a support action bar, and titles that bar
        // for this step.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(getContext().getString(R.string.security_questions));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer refers to the old activity.
        mListener = null;
    }

    /**
     * Gives each of the three spinners its own adapter over the same question list from
     * RegisterManager. Each spinner also gets a selection listener that records the pick for its
     * own slot.
     */
    private void addQuestionsToSpinners(View view){
        Spinner spinner1 = (Spinner) view.findViewById(R.id.register_question1);
        // Both overrides cast the row to TextView to apply the regular font, so
        // R.layout.textview_selected and R.layout.textview must have a TextView at their root.
        ArrayAdapter<SecurityQuestion> adapter = new ArrayAdapter<SecurityQuestion>(getContext(), R.layout.textview_selected, RegisterManager.getInstance().getSecurityQuestions()){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
        };
        // The closed spinner shows its row with textview_selected, while the open drop-down list
        // uses textview.
        adapter.setDropDownViewResource(R.layout.textview);
        spinner1.setAdapter(adapter);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Stores the chosen question and clears that answer when the question changed,
                // since the answer belonged to the previous question.
                SecurityQuestion question = (SecurityQuestion) adapter.getSelectedItem();
                // Read before the setter overwrites it, so the old and new picks can be compared.
                // For example, with stored question id 2 and a kept answer, restoring the spinner
                // to position 2 reports id 2 again; the ids are equal, so the answer stays.
                SecurityQuestion previous = RegisterManager.getInstance().getQuestion1();
                RegisterManager.getInstance().setQuestion1(question);
                if (previous == null || previous.getSecurityQuestionId() != question.getSecurityQuestionId())
                    answer1Input.setText("");
                // All three question errors are cleared, since a new pick can resolve a duplicate
                // flagged on another slot.
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                // Re-checks the button because clearing the answer may have left it empty.
                enableNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {}
        });

        Spinner spinner2 = (Spinner) view.findViewById(R.id.register_question2);
        ArrayAdapter<SecurityQuestion> adapter2 = new ArrayAdapter<SecurityQuestion>(getContext(), R.layout.textview_selected, RegisterManager.getInstance().getSecurityQuestions()){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
        };
        adapter2.setDropDownViewResource(R.layout.textview);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Same steps as the first spinner's listener, applied to question and answer 2.
                SecurityQuestion question = (SecurityQuestion) adapter.getSelectedItem();
                SecurityQuestion previous = RegisterManager.getInstance().getQuestion2();
                RegisterManager.getInstance().setQuestion2(question);
                if (previous == null || previous.getSecurityQuestionId() != question.getSecurityQuestionId())
                    answer2Input.setText("");
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                enableNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {}
        });

        Spinner spinner3 = (Spinner) view.findViewById(R.id.register_question3);
        ArrayAdapter<SecurityQuestion> adapter3 = new ArrayAdapter<SecurityQuestion>(getContext(), R.layout.textview_selected, RegisterManager.getInstance().getSecurityQuestions()){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(tf);
                return view;
            }
        };
        adapter3.setDropDownViewResource(R.layout.textview);
        spinner3.setAdapter(adapter3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Same steps as the first spinner's listener, applied to question and answer 3.
                SecurityQuestion question = (SecurityQuestion) adapter.getSelectedItem();
                SecurityQuestion previous = RegisterManager.getInstance().getQuestion3();
                RegisterManager.getInstance().setQuestion3(question);
                if (previous == null || previous.getSecurityQuestionId() != question.getSecurityQuestionId())
                    answer3Input.setText("");
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                enableNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {}
        });
    }

    /**
     * Clears every earlier error first, so each press shows only the problems that remain.
     */
    private void validateQuestionsAndAnwers() {
        answer1Input.setError(null);
        answer2Input.setError(null);
        answer3Input.setError(null);
        setErrorQuestion1(null);
        setErrorQuestion2(null);
        setErrorQuestion3(null);

        String answer1 = answer1Input.getText().toString();
        String answer2 = answer2Input.getText().toString();
        String answer3 = answer3Input.getText().toString();

        // An untrimmed check; answers made only of spaces are already blocked because the button
        // stays disabled.
        if (TextUtils.isEmpty(answer1)) {
            answer1Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }
        if (TextUtils.isEmpty(answer2)) {
            answer2Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }
        if (TextUtils.isEmpty(answer3)) {
            answer3Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }

        // A question id of 0 counts as no question chosen and marks the slot as required. A slot
        // with no stored question is skipped here.
        if(RegisterManager.getInstance().getQuestion1() != null && RegisterManager.getInstance().getQuestion1().getSecurityQuestionId() == 0)
            setErrorQuestion1(getString(R.string.error_field_required));
        if(RegisterManager.getInstance().getQuestion2() != null && RegisterManager.getInstance().getQuestion2().getSecurityQuestionId() == 0)
            setErrorQuestion2(getString(R.string.error_field_required));
        if(RegisterManager.getInstance().getQuestion3() != null && RegisterManager.getInstance().getQuestion3().getSecurityQuestionId() == 0)
            setErrorQuestion3(getString(R.string.error_field_required));

        // A duplicate is flagged on the later slot only. For example, ids 3, 3, 3 mark questions 2
        // and 3, while 5, 3, 5 marks only question 3. All three stored questions must be set by
        // now, since their ids are read directly.
        if(RegisterManager.getInstance().getQuestion1().getSecurityQuestionId() == RegisterManager.getInstance().getQuestion2().getSecurityQuestionId()) {
            setErrorQuestion2(getString(R.string.error_duplicated_question));
        }
        if(RegisterManager.getInstance().getQuestion1().getSecurityQuestionId() == RegisterManager.getInstance().getQuestion3().getSecurityQuestionId() ||
                RegisterManager.getInstance().getQuestion2().getSecurityQuestionId() == RegisterManager.getInstance().getQuestion3().getSecurityQuestionId()) {
            setErrorQuestion3(getString(R.string.error_duplicated_question));
        }
    }

    /**
     * Shows or clears the error on both the spinner's selected row and the label beside it. A null
     * message clears both.
     */
    private void setErrorQuestion1(String msgError){
        // The selected row is cast to TextView, matching the adapter layouts.
        TextView textView = (TextView)question1Spinner.getSelectedView();
        if(msgError != null) {
            textView.setError(Helper.getSpannableText(msgError, tf));
            // Focus is requested on the row and then on the label, so the label's request comes
            // last.
            textView.requestFocus();
            errorQuestion1.requestFocus();
            errorQuestion1.setError(Helper.getSpannableText(msgError, tf));
        }else{
            textView.setError(null);
            errorQuestion1.setError(null);
        }
    }

    /**
     * Same as setErrorQuestion1, for the second spinner and its label.
     */
    private void setErrorQuestion2(String msgError){
        TextView textView = (TextView)question2Spinner.getSelectedView();
        if(msgError != null) {
            textView.setError(Helper.getSpannableText(msgError, tf));
            textView.requestFocus();
            errorQuestion2.requestFocus();
            errorQuestion2.setError(Helper.getSpannableText(msgError, tf));
        }else {
            textView.setError(null);
            errorQuestion2.setError(null);
        }
    }

    /**
     * Same as setErrorQuestion1, for the third spinner and its label.
     */
    private void setErrorQuestion3(String msgError){
        TextView textView = (TextView)question3Spinner.getSelectedView();
        if(msgError != null) {
            textView.setError(Helper.getSpannableText(msgError, tf));
            textView.requestFocus();
            errorQuestion3.requestFocus();
            errorQuestion3.setError(Helper.getSpannableText(msgError, tf));
        }else {
            textView.setError(null);
            errorQuestion3.setError(null);
        }
    }

    /**
     * Contract the host activity must implement; onAttach rejects any host that does not.
     */
    public interface OnFragmentInteractionListener{
        void onCommitAnswers();
    }

}
