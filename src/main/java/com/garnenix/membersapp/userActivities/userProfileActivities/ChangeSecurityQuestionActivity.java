/*
 * Lets the user choose three security questions, enter an answer for each, and submit them. Each
 * spinner is filled from the User singleton's question list. Picking an item stores that
 * question's id, clears that row's answer and clears every question error. A text watcher keeps
 * the continue button enabled only while all three answers hold non-blank text. On continue,
 * validation sets or clears errors on the six input and label views. Only when none carry an error
 * is a progress dialog shown and MMMIntentService started. The result comes back through a
 * receiver that is registered only between onResume and onPause.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.ChangeSecurityQuestionReceiver;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

/**
 * Implements SpinnerDialog, and this instance is handed to the receiver when the receiver field is
 * initialised.
 */
public class ChangeSecurityQuestionActivity extends MMMActivity implements SpinnerDialog {

    private EditText answer1Input;
    private EditText answer2Input;
    private EditText answer3Input;
    private TextView errorQuestion1;
    private TextView errorQuestion2;
    private TextView errorQuestion3;
    private Spinner question1Spinner;
    private Spinner question2Spinner;
    private Spinner question3Spinner;
    /**
     * Selected question ids, seeded from User in onCreate and then overwritten by the spinner
     * listeners. Validation treats 0 as "no question chosen".
     */
    private int question1Selected;
    private int question2Selected;
    private int question3Selected;
    private Button btnContinue;
    /**
     * Created anew on each OnProgressShow, so OnProgressDismiss dismisses the most recent one and
     * must follow a show call, since it is null before that.
     */
    private ProgressDialog progress;
    /**
     * Built with this activity; registration is tied to onResume/onPause below.
     */
    private ChangeSecurityQuestionReceiver changeSecurityQuestionReceiver = new ChangeSecurityQuestionReceiver(this);

    @Override public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String progressMsg = getString(R.string.checking_data);
        SpannableStringBuilder progressMessage = new SpannableStringBuilder(progressMsg);
        // The span runs from 0 to the full length, so the whole message is drawn in the activity's
        // tf typeface.
        progressMessage.setSpan(new CustomTypefaceSpan("", tf), 0, progressMsg.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(progressMessage);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override public void OnProgressDismiss() {
        // Re-enables the continue button as the dialog closes.
        btnContinue.setEnabled(true);
        progress.dismiss();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press and starts tracking it, so onKeyUp can tell a real press
        // from one it never saw. Repeated key-down events go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Navigates only for a tracked back release that was not cancelled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
            setBackScreen();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Goes back by starting PersonalInformationActivity. This activity is not finished here.
     */
    private void setBackScreen(){
        Intent intent =
                new Intent(getApplicationContext(), PersonalInformationActivity.class);
        startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_security_question);
        // Runs before the fields below are looked up, because it finds the spinners by id itself.
        // Its listeners read those fields only later, when selection callbacks arrive after
        // onCreate returns.
        addQuestionsToSpinners();
        answer1Input = (EditText) findViewById(R.id.step_question_answer1);
        answer2Input = (EditText) findViewById(R.id.step_question_answer2);
        answer3Input = (EditText) findViewById(R.id.step_question_answer3);
        question1Spinner = (Spinner) findViewById(R.id.register_question1);
        question2Spinner = (Spinner) findViewById(R.id.register_question2);
        question3Spinner = (Spinner) findViewById(R.id.register_question3);
        errorQuestion1 = (TextView) findViewById(R.id.question1_duplicated);
        errorQuestion2 = (TextView) findViewById(R.id.question2_duplicated);
        errorQuestion3 = (TextView) findViewById(R.id.question3_duplicated);

        answer1Input.setTypeface(tf);
        answer2Input.setTypeface(tf);
        answer3Input.setTypeface(tf);

        // Seeds the ids from User, so a submission without any new spinner pick sends the stored
        // ones.
        question1Selected = User.getInstance().getQuestion1Id();
        question2Selected = User.getInstance().getQuestion2Id();
        question3Selected = User.getInstance().getQuestion3Id();

        // The stored question id is used as the spinner position, for example id 3 selects the
        // fourth list item. The first onItemSelected then replaces question1Selected with that
        // item's own id.
        question1Spinner.setSelection(User.getInstance().getQuestion1Id());
        question2Spinner.setSelection(User.getInstance().getQuestion2Id());
        question3Spinner.setSelection(User.getInstance().getQuestion3Id());

        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

            }

            // Every edit in any of the three answers rechecks all of them.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableNextButton();
            }

            @Override public void afterTextChanged(Editable s) {

            }
        };

        answer1Input.addTextChangedListener(textWatcher);
        answer2Input.addTextChangedListener(textWatcher);
        answer3Input.addTextChangedListener(textWatcher);

        btnContinue = (Button) findViewById(R.id.confirm_action);
        btnContinue.setTypeface(tf);
        // Initial check, so with three empty answers the button starts disabled at half alpha.
        enableNextButton();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        // Cancel opens the same screen as the tracked back key.
        Button btnCancel = (Button) findViewById(R.id.cancel_action);
        btnCancel.setTypeface(tf);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent =
                                new Intent(getApplicationContext(), PersonalInformationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void enableNextButton() {
        // Trimming means whitespace-only answers keep the button disabled: "  " has length 0 after
        // trim.
        if (answer1Input.getText().toString().trim().length() != 0
                        && answer2Input.getText().toString().trim().length() != 0
                        && answer3Input.getText().toString().trim().length() != 0) {
            btnContinue.setAlpha(1f);
            btnContinue.setEnabled(true);
        } else {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        }
    }

    private void onContinueButtonPressed() {
        // Validation first resets and then re-sets every error. Any non-null error on the six
        // views checked below blocks submission.
        validateQuestionsAndAnwers();
        if (answer1Input.getError() == null
                        && answer2Input.getError() == null
                        && answer3Input.getError() == null
                        && errorQuestion1.getError() == null
                        && errorQuestion2.getError() == null
                        && errorQuestion3.getError() == null) {
            OnProgressShow();
            // Sends the three ids and the answer text as typed, without trimming.
            MMMIntentService.startActionChangeSecurityQuestion(getApplicationContext(),
                            question1Selected, question2Selected, question3Selected,
                            answer1Input.getText().toString(),
                            answer2Input.getText().toString(),
                            answer3Input.getText().toString());
        }
    }

    private void addQuestionsToSpinners() {
        // Each of the three blocks builds its own adapter over the same question list, with the
        // selected and drop-down rows drawn in tf.
        Spinner spQuestion1 = (Spinner) findViewById(R.id.register_question1);

        ArrayAdapter<SecurityQuestion> dataAdapter =
                        new ArrayAdapter<SecurityQuestion>(getApplicationContext(),
                                        R.layout.textview_selected,
                                        User.getInstance().getSecurityQuestions()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // The typeface is applied on every call because recycled views
                                // pass through here too.
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }
                        };
        dataAdapter.setDropDownViewResource(R.layout.textview);

        spQuestion1.setAdapter(dataAdapter);

        spQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Reads the selected SecurityQuestion rather than using position, so the stored id
                // is the question's id.
                SecurityQuestion securityQuestion = (SecurityQuestion) parentView.getSelectedItem();
                question1Selected = securityQuestion.getSecurityQuestionId();
                // Clearing the answer fires the text watcher, so the button stays disabled until
                // this row is answered again.
                answer1Input.setText("");
                // All three question errors are cleared because a duplicate error on one row
                // depends on the choice in another.
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                enableNextButton();
            }

            @Override public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        Spinner spQuestion2 = (Spinner) findViewById(R.id.register_question2);

        ArrayAdapter<SecurityQuestion> dataAdapter2 =
                        new ArrayAdapter<SecurityQuestion>(getApplicationContext(),
                                        R.layout.textview_selected,
                                        User.getInstance().getSecurityQuestions()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }
                        };

        dataAdapter2.setDropDownViewResource(R.layout.textview);
        spQuestion2.setAdapter(dataAdapter2);

        spQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same handling as question 1, for question 2 and its answer.
                SecurityQuestion securityQuestion = (SecurityQuestion) parentView.getSelectedItem();
                question2Selected = securityQuestion.getSecurityQuestionId();
                answer2Input.setText("");
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                enableNextButton();
            }

            @Override public void onNothingSelected(AdapterView<?> parentView) {

            }
        });


        Spinner spQuestion3 = (Spinner) findViewById(R.id.register_question3);

        ArrayAdapter<SecurityQuestion> dataAdapter3 =
                        new ArrayAdapter<SecurityQuestion>(getApplicationContext(),
                                        R.layout.textview_selected,
                                        User.getInstance().getSecurityQuestions()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                ((TextView) v).setTypeface(tf);
                                return v;
                            }
                        };
        dataAdapter3.setDropDownViewResource(R.layout.textview);
        spQuestion3.setAdapter(dataAdapter3);

        spQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same handling as question 1, for question 3 and its answer.
                SecurityQuestion securityQuestion = (SecurityQuestion) parentView.getSelectedItem();
                question3Selected = securityQuestion.getSecurityQuestionId();
                answer3Input.setText("");
                setErrorQuestion1(null);
                setErrorQuestion2(null);
                setErrorQuestion3(null);
                enableNextButton();
            }

            @Override public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Errors are cleared first so that results from an earlier attempt never linger.
     */
    private void validateQuestionsAndAnwers() {
        answer1Input.setError(null);
        answer2Input.setError(null);
        answer3Input.setError(null);
        setErrorQuestion1(null);
        setErrorQuestion2(null);
        setErrorQuestion3(null);
        String a1 = answer1Input.getText().toString();
        String a2 = answer2Input.getText().toString();
        String a3 = answer3Input.getText().toString();

        // Only an empty string is flagged here, since whitespace-only answers already keep the
        // button disabled.
        if (TextUtils.isEmpty(a1)) {
            answer1Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }
        if (TextUtils.isEmpty(a2)) {
            answer2Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }
        if (TextUtils.isEmpty(a3)) {
            answer3Input.setError(Helper.getSpannableText(getString(R.string.error_empty_answer), tf));
        }
        // An id of 0 marks a row with no chosen question.
        if (question1Selected == 0) {
            setErrorQuestion1(getString(R.string.error_field_required));
        }if (question2Selected == 0) {
            setErrorQuestion2(getString(R.string.error_field_required));
        }if (question3Selected == 0) {
            setErrorQuestion3(getString(R.string.error_field_required));
        }
        // Duplicate checks run after the required checks and overwrite their message. With ids 0
        // and 0, question 2 shows the duplicated message. Question 1 never gets a duplicate error:
        // ids 5, 5, 5 flag only rows 2 and 3.
        if (question1Selected == question2Selected) {
            setErrorQuestion2(getString(R.string.error_duplicated_question));
        }
        if (question1Selected == question3Selected || question2Selected == question3Selected) {
            setErrorQuestion3(getString(R.string.error_duplicated_question));
        }
    }

    /**
     * Mirrors one message onto the spinner's selected row and onto the label below it, or clears
     * both when error is null. The cast expects the selected row view to be a TextView. Focus goes
     * to the row and then to the label, so the label ends up focused.
     */
    private void setErrorQuestion1(String error) {
        TextView questionError = (TextView) question1Spinner.getSelectedView();
        if (error != null) {
            questionError.setError(Helper.getSpannableText(error, tf));
            questionError.requestFocus();
            errorQuestion1.requestFocus();
            errorQuestion1.setError(Helper.getSpannableText(error, tf));
        } else {
            questionError.setError(null);
            errorQuestion1.setError(null);
        }
    }

    /**
     * Same as setErrorQuestion1, for question 2's spinner and label.
     */
    private void setErrorQuestion2(String error) {
        TextView questionError = (TextView) question2Spinner.getSelectedView();
        if (error != null) {
            questionError.setError(Helper.getSpannableText(error, tf));
            questionError.requestFocus();
            errorQuestion2.requestFocus();
            errorQuestion2.setError(Helper.getSpannableText(error, tf));
        } else {
            questionError.setError(null);
            errorQuestion2.setError(null);
        }
    }

    /**
     * Same as setErrorQuestion1, for question 3's spinner and label.
     */
    private void setErrorQuestion3(String error) {
        TextView questionError = (TextView) question3Spinner.getSelectedView();
        if (error != null) {
            questionError.setError(Helper.getSpannableText(error, tf));
            questionError.requestFocus();
            errorQuestion3.requestFocus();
            errorQuestion3.setError(Helper.getSpannableText(error, tf));
        } else {
            questionError.setError(null);
            errorQuestion3.setError(null);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The action string must match the broadcast sent for the change request. Registering here
        // means results arrive only while this screen is resumed.
        this.registerReceiver(changeSecurityQuestionReceiver,
                        new IntentFilter(
                                        "com.garnenix.membersapp.common.MMMIntentService.changeSecurityQuestion"));
    }

    @Override protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        this.unregisterReceiver(changeSecurityQuestionReceiver);
    }

}
