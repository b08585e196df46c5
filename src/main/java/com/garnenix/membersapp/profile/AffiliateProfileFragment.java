/*
 * Collects the username, email and password for one registration step, prefills the fields from
 * the RegisterManager singleton, and writes the values back only when Continue passes the local
 * checks. Each edit of the username restarts a delayed availability request through
 * MMMIntentService. The public setUsernameAvailable records the answer in a flag that Continue
 * also requires. Continue disables the button and shows a progress dialog before it starts the
 * account validation request, and OnProgressDismiss turns the button back on. The host context
 * must implement Navegable, which receives cancel.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

import java.util.Timer;
import java.util.TimerTask;

public class AffiliateProfileFragment extends Fragment implements SpinnerDialog {
    private Navegable mListener;
    private ProgressDialog progress;
    private Typeface tf, tfBold;
    private Button btnContinue;
    private TextView userNameInput;
    private TextView emailInput;
    private TextView passwordInput;
    private TextView passwordConfirmInput;
    /**
     * True only after setUsernameAvailable(true). It is cleared on view creation and on every
     * username edit, and onContinueButtonPressed sends nothing while it is false.
     */
    private boolean usernameAvailabilityImage;
    private TextView usernameHint;
    private TextView passwordHint;
    /**
     * Holds the pending delayed username check. A cancelled Timer cannot schedule again, so each
     * qualifying edit creates a new one; onDestroyView cancels it.
     */
    private Timer timer;

    /**
     * Builds a new indeterminate dialog on each call, with the whole message set in the regular
     * typeface. tf is only loaded in onCreateView, so this must run after the view exists.
     */
    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this.getContext());
        progress.setTitle("");

        String message = this.getString(R.string.checking_data);
        Spannable sb = new SpannableStringBuilder(message);
        sb.setSpan(new CustomTypefaceSpan("", tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(sb);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // progress is only assigned in OnProgressShow, so that must have run first.
        progress.dismiss();
        btnContinue.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf");

        View view = inflater.inflate(R.layout.fragment_affiliate_profile, container, false);

        //-------------FORM COMPONENTS
        TextView subTitle = (TextView) view.findViewById(R.id.step4_subtitle);
        TextView description = (TextView) view.findViewById(R.id.step4_description);

        // The member flow shows the step-3 title string with number 4; the other flow shows the
        // step-4 subtitle string with number 5.
        if (RegisterManager.getInstance().isMemberRegistration())
            subTitle.setText(getString(R.string.register_step3_title, "4"));
        else subTitle.setText(getString(R.string.register_step4_subtitle, "5"));

        subTitle.setTypeface(tfBold);
        description.setTypeface(tf);

        userNameInput = (TextView) view.findViewById(R.id.step4_username);
        emailInput = (TextView) view.findViewById(R.id.step4_email);
        passwordInput = (TextView) view.findViewById(R.id.step4_password);
        passwordConfirmInput = (TextView) view.findViewById(R.id.step4_password2);
        usernameHint = (TextView) view.findViewById(R.id.step4_usernameHint);
        passwordHint = (TextView) view.findViewById(R.id.step4_passwordHint);

        //Asign  saved input value
        userNameInput.setText(RegisterManager.getInstance().getUsername());
        emailInput.setText(RegisterManager.getInstance().getEmail());
        passwordInput.setText(RegisterManager.getInstance().getPassword());
        // The saved password fills both fields, so a returning user passes the match check without
        // retyping it.
        passwordConfirmInput.setText(RegisterManager.getInstance().getPassword());
        usernameHint.setText(Helper.getUsernameFormatHint(getContext()));
        passwordHint.setText(Helper.getPasswordFormatHint(getContext()));
        // Starts false even for a saved username; the check below must report back before Continue
        // can succeed.
        usernameAvailabilityImage = false;

        //Assign typeface
        userNameInput.setTypeface(tf);
        emailInput.setTypeface(tf);
        passwordInput.setTypeface(tf);
        passwordConfirmInput.setTypeface(tf);
        usernameHint.setTypeface(tf);
        passwordHint.setTypeface(tf);

        //Username availability
        if (RegisterManager.getInstance().getUsername().compareTo("") != 0)
            MMMIntentService.startActionValidateUsername(getContext(), RegisterManager.getInstance().getUsername());

        timer = new Timer();
        userNameInput.addTextChangedListener(new TextWatcher() {
            // Debounce window. A check is only sent after 3 s with no further edits.
            final long DELAY = 3000; // milliseconds

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Drops any pending check, so only the last edit inside the window is sent. For
                // example, typing "jdoe12" quickly sends one request, 3 s after the final key.
                timer.cancel();
                usernameAvailabilityImage = false;
                // Removes the success or error icon, because it belonged to the previous text.
                userNameInput.setCompoundDrawables(null, null, null, null);
                // Needs more than 4 characters, the same rule as isValidUsername. Shorter names
                // schedule nothing and leave the flag false.
                if (s.toString().length() > 4) {
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread. getContext is null
                                    // once the fragment is detached, and then the request is
                                    // skipped. s is the live Editable, so the text read here is
                                    // the text at fire time.
                                    Context context = getContext();
                                    if (context != null)
                                        MMMIntentService.startActionValidateUsername(context, s.toString());
                                }
                            },
                            DELAY);
                }
            }
        });

        //Continue and cancel buttons
        btnContinue = (Button) view.findViewById(R.id.confirm_action);
        btnContinue.setTypeface(tf);
        // The field watcher is added only after the prefill, so the initial button state has to be
        // set here.
        enableNextButton();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancel_action);
        cancelButton.setTypeface(tf);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonPressed();
            }
        });
        // Only re-evaluates the button. The username field also keeps the availability watcher
        // added above.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                enableNextButton();
            }
        };
        userNameInput.addTextChangedListener(tw);
        emailInput.addTextChangedListener(tw);
        passwordInput.addTextChangedListener(tw);
        passwordConfirmInput.addTextChangedListener(tw);

        return view;
    }

    /**
     * Whitespace-only input counts as empty. Any empty field dims Continue to half opacity and
     * disables it.
     */
    private void enableNextButton() {
        if (userNameInput.getText().toString().trim().length() == 0
                || emailInput.getText().toString().trim().length() == 0
                || passwordInput.getText().toString().trim().length() == 0
                || passwordConfirmInput.getText().toString().trim().length() == 0) {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setAlpha(1.0f);
            btnContinue.setEnabled(true);
        }
    }

    private void onCancelButtonPressed() {
        if (mListener != null)
            mListener.onCancel();
    }

    private void onContinueButtonPressed() {
        // Disabled first so that repeated taps cannot start a second request. Each failure path
        // turns it back on.
        btnContinue.setEnabled(false);
        validateEmail();
        validateUsername();
        validatePassword();

        // The validators skip empty fields, but Continue is only enabled when all four fields are
        // filled. Success also needs a confirmed-available username.
        if (userNameInput.getError() == null &&
                passwordConfirmInput.getError() == null &&
                passwordInput.getError() == null &&
                emailInput.getError() == null &&
                usernameAvailabilityImage) {

            String username = userNameInput.getText().toString();
            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();
            String repassword = passwordConfirmInput.getText().toString();

            // Stored before the request, so these values are prefilled if the step is shown again.
            // The confirmation is only sent, never stored.
            RegisterManager.getInstance().setUsername(username);
            RegisterManager.getInstance().setEmail(email);
            RegisterManager.getInstance().setPassword(password);

            OnProgressShow();
            // The member flow sends the affiliate zip code and phone with null names. The other
            // flow sends the caregiver zip code, phone and names. Both flows send the affiliate
            // date of birth.
            if (RegisterManager.getInstance().isMemberRegistration())
                MMMIntentService.startActionAccountInfoValidate(getContext(), username, email, password, repassword,
                        RegisterManager.getInstance().getAffiliateZipCode(), RegisterManager.getInstance().getAffiliateDob(),
                        RegisterManager.getInstance().getAffiliatePhone(), null, null);
            else
                MMMIntentService.startActionAccountInfoValidate(getContext(), username, email, password, repassword,
                        RegisterManager.getInstance().getCaregiverZipCode(), RegisterManager.getInstance().getAffiliateDob(),
                        RegisterManager.getInstance().getCaregiverPhone(),
                        RegisterManager.getInstance().getCaregiverFirstname(),
                        RegisterManager.getInstance().getCaregiverLastname());

        } else {
            //ButtonEnable
            btnContinue.setEnabled(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Navegable) {
            mListener = (Navegable) context;
            ((AppCompatActivity) (getActivity())).getSupportActionBar().setTitle(getContext().getString(R.string.profile_info));
        } else {
            // The host must implement Navegable; otherwise attaching fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement Navegable");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending username check so it cannot fire after the view is gone.
        timer.cancel();
    }

    //Validators
    private void validatePassword() {
        // Reset errors.
        passwordInput.setError(null);
        passwordConfirmInput.setError(null);

        // Store values at the time of the attempt.
        String password = passwordInput.getText().toString();
        String repassword = passwordConfirmInput.getText().toString();

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password))
            passwordInput.setError(Helper.getSpannableText(getString(R.string.error_invalid_password), tf));

        //Check if passwords match
        if (password.compareTo(repassword) != 0)
            passwordConfirmInput.setError(Helper.getSpannableText(getString(R.string.error_password_do_not_match), tf));
    }

    private boolean isValidPassword(String password) {
        // Needs at least 8 characters: a 7-character password fails and an 8-character one passes.
        return password.length() > 7;
    }

    private void validateUsername() {
        // Reset errors.
        userNameInput.setError(null);

        // Store values at the time of the attempt.
        String username = userNameInput.getText().toString();

        // Check for a valid username, if the user entered one.
        if (!TextUtils.isEmpty(username) && !isValidUsername(username))
            userNameInput.setError(Helper.getSpannableText(getString(R.string.error_invalid_username), tf));
    }

    private boolean isValidUsername(String username) {
        // Needs at least 5 characters, so "abcd" fails and "abcde" passes.
        return username.length() > 4;
    }

    private void validateEmail() {
        // Reset errors.
        emailInput.setError(null);

        // Store values at the time of the attempt.
        String email = emailInput.getText().toString();

        // Focus only moves when the email is non-empty and invalid.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address, if the user entered one.
        if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {
            emailInput.setError(Helper.getSpannableText(getString(R.string.error_invalid_email), tf));
            focusView = emailInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        }
    }

    private boolean isValidEmail(CharSequence target) {
        // Android's Patterns.EMAIL_ADDRESS must match the whole text, not just part of it.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a success or error icon at the end of the username field and sets the flag that
     * Continue requires.
     */
    public void setUsernameAvailable(boolean predicate) {
        if (predicate) {
            userNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.validation_success), null);
            usernameAvailabilityImage = true;
        } else {
            userNameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.validation_error), null);
            usernameAvailabilityImage = false;
        }

    }
}
