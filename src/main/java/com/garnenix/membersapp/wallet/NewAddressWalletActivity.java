/*
 * Collects a card holder's first name, last name, email and ZIP code and sends them as a wallet
 * through RestAPIClient. The AddWalletModel comes from the launching intent, or a new one is made
 * if none is passed. Every field's text watcher re-runs the full check in validateFields and turns
 * the continue button on or off, so the button works only while all four fields pass. A progress
 * dialog opens before the request and is dismissed in every callback path. A valid or null
 * response logs an analytics event, returns result 200 and closes the screen, while an invalid one
 * shows the server's message or a generic error.
 */
package com.garnenix.membersapp.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.AddWalletResponseModel;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.wallet.AddWalletModel;
import com.garnenix.membersapp.network.RestAPIClient;

public class NewAddressWalletActivity extends MMMActivity implements SpinnerDialog {
    /**
     * Each name field needs at least 4 characters. The ZIP length must fall between 5 and 9
     * inclusive, so "12345" and "123456789" pass while "1234" and "1234567890" fail. Only length
     * is checked, not whether the characters are digits.
     */
    private final int minimumLengthCardHolder = 4;
    private final int minimumLengthZip = 5;
    private final int maximumLengthZip = 9;
    private EditText edtHolderFirstName, edtHolderLastName;
    private EditText edtAddressZip, edtHolderEmail;
    private AddWalletModel addWalletModel;
    private Button btnContinue;
    /**
     * A new dialog is created on each OnProgressShow call, and OnProgressDismiss expects this
     * field to have been set by that call first.
     */
    ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String value = getString(R.string.checking_data);
        SpannableStringBuilder str = new SpannableStringBuilder(value);
        // Applies the activity's typeface tf to the whole message. SPAN_EXCLUSIVE_INCLUSIVE also
        // extends the span over any text inserted at its end.
        str.setSpan(new CustomTypefaceSpan("", tf), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(str);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_new_wallet_address);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.Main, Constants.GoogleAnalytics.EventGroups.Health);

        // When the extra is present, the values set on click are added to the model's existing
        // contents instead of a blank model.
        if (getIntent().hasExtra("addWalletModel")) {
            addWalletModel = (AddWalletModel) getIntent().getSerializableExtra("addWalletModel");
        } else {
            addWalletModel = new AddWalletModel();
        }
        if (User.getInstance().isCaregiverATuMesaMode()) {
            findViewById(R.id.tv_caregiver_warning).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_caregiver_warning).setVisibility(View.GONE);
        }
        TextView wallet_step_title = (TextView) findViewById(R.id.step_wallet_title);
        // Both placeholders of the step title format are filled with "2".
        wallet_step_title.setText(String.format(getString(R.string.my_wallet_step_title), "2", "2"));
        btnContinue = (Button) findViewById(R.id.btn_confirm_action);
        // The listener is registered before the EditText fields are looked up. This works because
        // a click can only arrive after onCreate has assigned them.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raw text is copied without trimming. The beneficiary id is read from User at
                // click time, not when the screen opens.
                addWalletModel.cardHolderFirstName = edtHolderFirstName.getText().toString();
                addWalletModel.cardHolderLastName = edtHolderLastName.getText().toString();
                addWalletModel.zipCode = edtAddressZip.getText().toString();
                addWalletModel.email = edtHolderEmail.getText().toString();
                addWalletModel.beneficiaryId = User.getInstance().getBeneficiaryIdForATuMesa();
                addWallet();
            }
        });

        edtHolderFirstName = (EditText) findViewById(R.id.edt_card_holder_fn);
        edtHolderLastName = (EditText) findViewById(R.id.edt_card_holder_ln);
        edtHolderEmail = (EditText) findViewById(R.id.edt_card_holder_email);
        edtAddressZip = (EditText) findViewById(R.id.edt_address_zip);
        edtHolderFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cardHolder = editable.toString();
                // validateFields re-checks this field as well, so the result equals
                // validateFields() alone. For example, a first name "Anna" with an empty last name
                // still disables the button.
                boolean enableBtn = cardHolder.length() >= minimumLengthCardHolder && validateFields();
                setEnableButton(enableBtn);
            }
        });

        edtHolderLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cardHolder = editable.toString();
                boolean enableBtn = cardHolder.length() >= minimumLengthCardHolder && validateFields();
                setEnableButton(enableBtn);
            }
        });

        edtHolderEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cardHolder = editable.toString();
                // An email such as "a@b" fails Patterns.EMAIL_ADDRESS, and so does an empty
                // string, so the button stays disabled.
                boolean enableBtn = isValidEmail(cardHolder) && validateFields();
                setEnableButton(enableBtn);
            }
        });

        edtAddressZip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cardHolder = editable.toString();
                // Only the length bounds from the fields above are applied here, and
                // validateFields checks them again.
                boolean enableBtn = cardHolder.length() >= minimumLengthZip && cardHolder.length() <= maximumLengthZip && validateFields();
                setEnableButton(enableBtn);
            }
        });
        // Sets the starting state. With all four fields empty, the check fails and the button
        // starts disabled at half opacity.
        setEnableButton(validateFields());
    }

    // API CALL TO ADD NEW WALLET
    private void addWallet() {
        // The dialog is shown before the request so that each callback below can dismiss it.
        OnProgressShow();
        RestAPIClient apiClient = new RestAPIClient(new RestApiClientInt<AddWalletResponseModel>() {
            @Override
            public void response(AddWalletResponseModel responseObj) {
                OnProgressDismiss();
                // A null response object is handled the same as a valid one and leads to the
                // success path.
                if (responseObj != null) {
                    if (responseObj.isValid) {
                        onSuccessAddPaymentMethod();
                    } else {
                        // The server's message is shown only when both its title and description
                        // are non-empty. Otherwise the generic error is used.
                        if (!TextUtils.isEmpty(responseObj.responseTitle) && !TextUtils.isEmpty(responseObj.responseDescription)) {
                            // The dismiss listener does nothing, so the user stays on this screen
                            // with their input kept.
                            UIHelper.promptMessage(responseObj.responseTitle, responseObj.responseDescription, NewAddressWalletActivity.this, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            });
                        } else {
                            UIHelper.showGenericErrorMessage(NewAddressWalletActivity.this);
                        }
                    }
                } else {
                    onSuccessAddPaymentMethod();
                }
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.showGenericErrorMessage(NewAddressWalletActivity.this);
            }

            // The response body passed to this failure callback is ignored, and handling is passed
            // to failure(), which dismisses the dialog and shows the generic error.
            @Override
            public void failure(AddWalletResponseModel responseObj) {
                failure();
            }
        }, NewAddressWalletActivity.this);
        apiClient.addWallet(addWalletModel);
    }

    private void onSuccessAddPaymentMethod() {
        // The event name depends on whether the user is in caregiver mode, matching the warning
        // shown in onCreate.
        if (User.getInstance().isCaregiverATuMesaMode()) {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaCaregiverAddsPaymentMethodsForBeneficiary", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        } else {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaAddPaymentMethod", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        }
        // Result code 200 tells the calling activity that the wallet was added.
        setResult(200);
        finish();
    }

    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Disabled buttons are dimmed to half opacity. Both clickable and enabled are set so the state
     * is kept consistent.
     */
    private void setEnableButton(Boolean isEnable) {
        if (isEnable) {
            btnContinue.setAlpha(1);
        } else {
            btnContinue.setAlpha(0.5f);
        }

        btnContinue.setClickable(isEnable);
        btnContinue.setEnabled(isEnable);
    }

    private boolean validateFields() {
        String cardHolderName = edtHolderFirstName.getText().toString();
        String cardHolderLastName = edtHolderLastName.getText().toString();
        String cardHolderEmail = edtHolderEmail.getText().toString();
        String zip = edtAddressZip.getText().toString();
        return cardHolderName.length() >= minimumLengthCardHolder && cardHolderLastName.length() >= minimumLengthCardHolder && isValidEmail(cardHolderEmail) &&
                zip.length() >= minimumLengthZip && zip.length() <= maximumLengthZip;
    }
}
