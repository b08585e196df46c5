/*
 * Collects a card's number, expiry and CVC as the first of two wallet steps, then hands them to
 * the address step. On creation it fetches the accepted card types from the server into the static
 * list arrayCreditCardActive, which SpinnerCardAdapter reads to draw the type spinner. The
 * selected type id decides which fields are shown, their length limits and how validateFields
 * judges them. Every text watcher and the spinner listener recompute whether Continue is enabled,
 * so the button turns on only once the current field set passes. A card.io scan can fill the
 * fields, and a success result from the address screen closes this activity too.
 */
package com.garnenix.membersapp.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.PersonalInformationReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMTextViewLight;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.CardValidator;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.GetCardActiveResponseModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.wallet.AddWalletModel;
import com.garnenix.membersapp.network.RestAPIClient;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Locale;

/*
 * First step of adding a card to the wallet
 */
public class NewWalletActivity extends MMMActivity implements SpinnerDialog
{
    /**
     * Inclusive card number length bounds used by validateCreditCardField and by the type-3 branch
     * of validateFields; a 4-digit entry fails the length check and a 16-digit one passes it.
     */
    private static final int minimumLengthCard = 5;
    private static final int maximumLengthCard = 20;
    /**
     * Type id 0 requires a CVC of exactly 4 characters and every other type exactly 3; the same
     * values serve as input-length filters and as the exact length validateFields demands.
     */
    private static final int maximumLengthCVC = 3;
    private static final int maximumLengthCVCAmexCard = 4;
    /**
     * Seven characters is the MM/YYYY form: two month digits, the slash inserted by the expiration
     * watcher and a four-digit year, split everywhere with substring(0,2) and substring(3,7).
     */
    private static final int maxExpirationDateLength = 7;
    private static final int MY_SCAN_REQUEST_CODE = 1234; // arbitrary int
    /**
     * The request code sent to the address step, and the result code that step must return for
     * this activity to log the addition and finish.
     */
    public static final int NewWalletAddressRequestCode = 500;
    public static final int NewWalletAddressResultCode = 200;

    private ProgressDialog progress;
    private Spinner creditCardLogosSpinner;
    /**
     * Static and public so SpinnerCardAdapter can read it directly; spinner positions index into
     * it, so it must be filled before any listener calls get(getSelectedItemPosition()). It is
     * cleared and refilled on each server response.
     */
    public static ArrayList<CreditCardActive> arrayCreditCardActive = new ArrayList<>();
    private SpinnerCardAdapter mspinnerCardAdapter;
    private MMMTextViewLight tvCardExpirationTitle;
    private MMMTextViewLight tvCardCvcTitle;
    private Button btnContinue;
    private EditText edtCardNumber;
    private EditText edtExpiration;
    private EditText edtCVC;
    /**
     * Registered in onResume and unregistered in onPause; the pairing matters because
     * unregistering a receiver that isn't registered throws IllegalArgumentException.
     */
    private final PersonalInformationReceiver personalInfoReceiver = new PersonalInformationReceiver(this);

    @Override
    public void OnProgressShow() {
        // Creates a new dialog on each call, and OnProgressDismiss dismisses whichever one was
        // created last, so show and dismiss calls must alternate.
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String msj = this.getString(R.string.checking_data);
        SpannableStringBuilder SSBuilder = new SpannableStringBuilder(msj);
        // Applies the activity's typeface tf across the whole message, from index 0 to its length.
        SSBuilder.setSpan(new CustomTypefaceSpan("", tf),0,msj.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SSBuilder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() { progress.dismiss(); }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_new_wallet);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.Main, Constants.GoogleAnalytics.EventGroups.Health);
        creditCardLogosSpinner = findViewById(R.id.spinner_credit_card_logos);
        mspinnerCardAdapter = new SpinnerCardAdapter(this);
        creditCardLogosSpinner.setAdapter(mspinnerCardAdapter);

        btnContinue = findViewById(R.id.btn_confirm_action);
        btnContinue.setTypeface(tfBold);
        // Starts dimmed and disabled; afterwards only setEnableButton changes it, toggling alpha
        // and enabled together.
        btnContinue.setAlpha(0.5f);
        btnContinue.setEnabled(false);

        // Fetches card types asynchronously; the spinner stays empty until the response fills
        // arrayCreditCardActive.
        getCardsActive();

        btnContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // cvv and the expiry parts are set only when their fields are non-empty, so for
                // types whose fields are hidden and cleared they keep the model's defaults.
                AddWalletModel wallet = new AddWalletModel();
                String expDate = edtExpiration.getText().toString();

                wallet.cardNumber = edtCardNumber.getText().toString();

                String cvc = edtCVC.getText().toString();

                if(!TextUtils.isEmpty(cvc))
                {
                    wallet.cvv = cvc;
                }

                // The card type sent is the server id of the spinner's current entry, not the
                // spinner position.
                wallet.cardType = arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition()).getIdCreditCardActive();

                if(!TextUtils.isEmpty(expDate))
                {
                    // Relies on the MM/YYYY form. The button is enabled only when validateFields
                    // returns true, and its branches that check expiry require exactly 7
                    // characters.
                    String expirationMonth = expDate.substring(0,2);
                    String expirationYear = expDate.substring(3,7);

                    wallet.expirationMonth = expirationMonth;
                    wallet.expirationYear = expirationYear;
                }

                Intent getCardAddress = new Intent(getApplicationContext(), NewAddressWalletActivity.class);
                getCardAddress.putExtra("addWalletModel", wallet);

                // Request code 500 lets onActivityResult recognise the address step's answer and
                // finish this step when it returns result code 200.
                startActivityForResult(getCardAddress, NewWalletAddressRequestCode);
            }
        });

        TextView title = findViewById(R.id.step_wallet_title);

        // Fills the title's two placeholders with "1" and "2".
        title.setText(String.format(getString(R.string.my_wallet_step_title), "1", "2"));

        tvCardExpirationTitle = findViewById(R.id.tv_card_expiration);
        tvCardCvcTitle = findViewById(R.id.tv_card_cvc);

        edtCardNumber = findViewById(R.id.edt_card_number);
        edtExpiration = findViewById(R.id.edt_card_expiration);
        edtCVC = findViewById(R.id.edt_card_cvc);

        // Caps typing at 7 characters so the text can't run past the MM/YYYY form.
        edtExpiration.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxExpirationDateLength) });
        edtCardNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                setEnableButton(validateFields());
            }
        });
        edtCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Clearing on focus gain hides the error while the user edits; the check runs
                    // again when focus leaves.
                    edtCardNumber.setError(null);  // We clean the edittext error label
                }else{
                    // Passing true also shows an alert dialog when the number fails validation.
                    handleCardEditTextErrors(true);
                }
            }
        });
        edtExpiration.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int startIndex, int before, int count) {
                // Typing the second month digit gives length 2 with startIndex 1, so "1" becoming
                // "12" is rewritten to "12/" and the cursor moves to index 3. setText re-enters
                // this watcher, but at length 3 neither branch matches.
                String finalCardNumber = charSequence.toString();

                // Add "/" to expiration date once the month is entered
                if (finalCardNumber.length() == 2 && startIndex == 1) {
                    edtExpiration.setText(String.format("%s/", finalCardNumber));
                    edtExpiration.setSelection(finalCardNumber.length() + 1);
                // Delete "/" if the user deletes the month.
                } else if (finalCardNumber.length() == 2 && before == 1) {
                    // Reached when a deletion leaves two characters, for example removing the
                    // slash from "12/" leaves "12". The second month digit is dropped as well,
                    // leaving "1", so typing a digit again takes the slash-insertion branch.
                    finalCardNumber = finalCardNumber.substring(0, 1);
                    edtExpiration.setText(finalCardNumber);
                    edtExpiration.setSelection(finalCardNumber.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean validDate = false;

                // Only a full 7-character date is checked; shorter text just disables the button,
                // so partial input raises no alert.
                if(edtExpiration.getText().toString().length() == 7) {
                    String expirationDate = edtExpiration.getText().toString();
                    String expirationMonth = expirationDate.substring(0,2);
                    String expirationYear = expirationDate.substring(3,7);

                    validDate = CardValidator.validateExpiryDate(expirationMonth, expirationYear);

                    if(!validDate)
                    {
                        setEnableButton(validDate);
                        // An invalid full date both disables the button and shows a dialog, each
                        // time the text settles at 7 characters with a bad date.
                        showAlertToUser(getString(R.string.my_wallet_exp_no_valid));
                    }
                    else {
                        setEnableButton(validateFields());
                    }
                }
                else{
                    setEnableButton(validDate);
                }
            }
        });
        edtCVC.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the selected type id on every keystroke, so the required length follows
                // the current spinner choice: 4 characters for id 0 and 3 for others. Only at
                // exactly that length is the whole form revalidated; any other length disables the
                // button.
                int idCardActive = arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition()).getIdCreditCardActive();
                boolean validCVV = false;

                if(idCardActive == 0) {
                    if (editable.length() == 4) {
                        setEnableButton(validateFields());
                    }
                    else{
                        setEnableButton(validCVV);
                    }
                }
                else{
                    if (editable.length() == 3) {
                        setEnableButton(validateFields());
                    }
                    else{
                        setEnableButton(validCVV);
                    }
                }


            }
        });

        ImageButton scanCard = findViewById(R.id.btn_scan_card);
        scanCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Delegates to the public onScanPress.
                onScanPress(view);}
        });


        creditCardLogosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                CreditCardActive item = arrayCreditCardActive.get(position);
                int creditCardType = item.getIdCreditCardActive();

                // Refresh runs first because it may clear the CVC and expiry texts, whose watchers
                // disable the button. The validateFields call below then sets the final state for
                // the new type.
                refreshCardFieldsBasedOnCardSelected(creditCardType);

                setEnableButton(validateFields());
                // false re-marks the number field under the new type's rules without popping a
                // dialog.
                handleCardEditTextErrors(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Shows the caregiver warning only when the User singleton reports that mode.
        if(User.getInstance().isCaregiverATuMesaMode())
        {
            findViewById(R.id.tv_caregiver_warning).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.tv_caregiver_warning).setVisibility(View.GONE);
        }
    }

    private void getCardsActive()
    {
        // Each call shows a new progress dialog, which is dismissed at the start of every response
        // and failure path.
        OnProgressShow();
        RestAPIClient restApiClient = new RestAPIClient(new RestApiClientInt<GetCardActiveResponseModel>() {
            @Override
            public void response(GetCardActiveResponseModel activeCards) {
                // Clearing first makes a repeated fetch replace entries rather than append them.
                arrayCreditCardActive.clear();
                OnProgressDismiss();

                if (activeCards.isValid) {
                    if (activeCards.cardsActive.size() > 0) {
                        for (int i = 0; i < activeCards.cardsActive.size(); i++) {
                            CreditCardActive card = new CreditCardActive();
                            card.setIdCreditCardActive(activeCards.cardsActive.get(i).idCard);
                            card.setNameCreditCardActive(activeCards.cardsActive.get(i).nameCard);
                            card.setImageCreditCardActive(activeCards.cardsActive.get(i).urlImage);

                            // We don't add COD as a credit card option for the payment
                            if (!activeCards.cardsActive.get(i).isCOD) {
                                arrayCreditCardActive.add(card);
                            }
                        }

                        // Makes the adapter re-read the static list's size and rows.
                        mspinnerCardAdapter.notifyDataSetChanged();
                        creditCardLogosSpinner.setSelection(0);

                        // Applies visibility and CVC limits for entry 0 directly after selecting
                        // it.
                        refreshCardFieldsBasedOnCardSelected(arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition()).getIdCreditCardActive());
                    } else {
                        // An empty list or a response marked invalid shows a generic error and
                        // closes the screen, since no card type can be chosen.
                        UIHelper.showGenericErrorMessage(NewWalletActivity.this);
                        finish();
                    }
                } else {
                    UIHelper.showGenericErrorMessage(NewWalletActivity.this);
                    finish();
                }
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.showGenericErrorMessage(NewWalletActivity.this);
                finish();
            }

            @Override
            public void failure(GetCardActiveResponseModel response) {
                // A failure carrying a response body is handled exactly like a plain failure.
                failure();
            }
        }, NewWalletActivity.this);

        restApiClient.getActiveCards();
    }

    /**
     * Type 3 hides and clears the CVC but keeps the expiry, type 4 hides and clears both, and any
     * other id shows both. The CVC length filter is then 4 for id 0 and 3 for every other id,
     * including types whose CVC is hidden.
     */
    private void refreshCardFieldsBasedOnCardSelected(int creditCardType)
    {
        switch (creditCardType) {
            case 3: //Amex card
                edtCVC.setVisibility(View.INVISIBLE);
                tvCardCvcTitle.setVisibility(View.INVISIBLE);
                // Clearing the hidden field keeps an earlier CVC out of the model built on
                // Continue, which copies cvv only when it is non-empty.
                edtCVC.setText("");

                edtExpiration.setVisibility(View.VISIBLE);
                tvCardExpirationTitle.setVisibility(View.VISIBLE);
                break;
            case 4: //COD
                edtCVC.setVisibility(View.INVISIBLE);
                edtExpiration.setVisibility(View.INVISIBLE);

                tvCardExpirationTitle.setVisibility(View.INVISIBLE);
                tvCardCvcTitle.setVisibility(View.INVISIBLE);

                edtCVC.setText("");
                edtExpiration.setText("");
                break;
            default:
                edtCVC.setVisibility(View.VISIBLE);
                edtExpiration.setVisibility(View.VISIBLE);

                tvCardExpirationTitle.setVisibility(View.VISIBLE);
                tvCardCvcTitle.setVisibility(View.VISIBLE);
        }

        // Replaces any earlier filter, including one set after a scan, so switching type re-limits
        // how long the CVC can be typed.
        if(creditCardType == 0) {
            edtCVC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maximumLengthCVCAmexCard)});
        }
        else
        {
            edtCVC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maximumLengthCVC)});
        }
    }

    //Return -1, 1 or 2
    //-1 COD
    //2 credit card
    //1 amex
    private int areSecondaryFieldsVisible()
    {
        // Maps the selected type id to the branch validateFields uses: 3 becomes 1, 4 becomes -1
        // and anything else becomes 2.
        int idCardTypeSelect = arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition()).getIdCreditCardActive();

        switch (idCardTypeSelect) {
            case 3: //Amex card
                return 1;
            case 4: //COD
                return -1;
            default:
                return 2;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        registerReceiver(personalInfoReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPersonalInformation"));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        unregisterReceiver(personalInfoReceiver);
    }

    private void setEnableButton(Boolean OK)
    {
        // Alpha 1.0 versus 0.5 is the only visual cue that matches the enabled state.
        if(OK){
            btnContinue.setAlpha(1.0f);
            btnContinue.setEnabled(true);
        }else {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        }
    }

    private void handleCardEditTextErrors(boolean showAlert) {
        //Checks if the input field is empty
        if(! edtCardNumber.getText().toString().isEmpty()){
            if(validateCreditCardField()){
                edtCardNumber.setError(null);
            }else{
                // An empty error string still marks the field as in error; the explanatory text
                // comes from the alert, shown only when showAlert is true.
                edtCardNumber.setError("");
                if(showAlert) {
                    showAlertToUser(getString(R.string.my_wallet_card_no_valid));
                }
            }
        }
    }

    /**
     * Ids 0, 1 and 2 need a length of 5 to 20 and CardValidator.validateCardNumber, id 3 needs
     * only the length, id 4 needs a non-empty number and any other id fails. For example, "1234"
     * under id 2 fails on length, and the && short-circuit skips the validator.
     */
    private boolean validateCreditCardField()
    {
        int idCardTypeSelect = arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition()).getIdCreditCardActive();

        switch (idCardTypeSelect) {
            case 0: // American Express
            case 1: // Master Card
            case 2: // Visa
                String creditCardNumber = edtCardNumber.getText().toString();
                int length = creditCardNumber.length();
                return length >= minimumLengthCard &&
                        length <= maximumLengthCard &&
                        CardValidator.validateCardNumber(creditCardNumber);
            case 3: //Amex card
                int len = edtCardNumber.getText().toString().length();
                return len >= minimumLengthCard &&
                        len <= maximumLengthCard;
            case 4: //COD
                return !TextUtils.isEmpty(this.edtCardNumber.getText().toString());
        }
        return false;
    }

    /**
     * Returns true only when every field required by the selected type passes. Branch 1 needs a
     * number of 5 to 20 characters and a valid 7-character expiry. Branch 2 needs a
     * CardValidator-valid number, a valid expiry and an exact-length CVC. Branch -1 needs a
     * non-empty number. Branch 1 skips the CVC because type 3 hides that field.
     */
    private boolean validateFields()
    {
        CreditCardActive item = arrayCreditCardActive.get(creditCardLogosSpinner.getSelectedItemPosition());
        int creditCardType = areSecondaryFieldsVisible();

        switch (creditCardType) {
            case 1: //Amex
                int cardLen = this.edtCardNumber.getText().toString().length();
                if (!(cardLen >= minimumLengthCard && cardLen <= maximumLengthCard)){
                    return false;
                }

                String expirationDate = edtExpiration.getText().toString();
                if(expirationDate != null && expirationDate.length() == maxExpirationDateLength){
                    String expirationMonth = expirationDate.substring(0, 2);
                    String expirationYear = expirationDate.substring(3, 7);
                    return CardValidator.validateExpiryDate(expirationMonth, expirationYear);
                }
                else{
                    return false;
                }
            case 2: //Credit card
                String number = edtCardNumber.getText().toString();
                if (!CardValidator.validateCardNumber(number)){
                    return false;
                }

                String expirationDate2 = edtExpiration.getText().toString();
                if(expirationDate2 != null && expirationDate2.length() == maxExpirationDateLength){
                    String expirationMonth = expirationDate2.substring(0, 2);
                    String expirationYear = expirationDate2.substring(3, 7);
                    if(!CardValidator.validateExpiryDate(expirationMonth, expirationYear)){
                        return false;
                    }
                }
                else
                {
                    return false;
                }

                String cvc = edtCVC.getText().toString();
                // Within branch 2 the required CVC length still depends on the id: 4 for id 0 and
                // 3 otherwise, matching the filter set in refreshCardFieldsBasedOnCardSelected.
                if(item.getIdCreditCardActive() == 0)
                {
                    if(cvc.length() != maximumLengthCVCAmexCard){
                        return false;
                    }
                }
                else {
                    if (cvc.length() != maximumLengthCVC) {
                        return false;
                    }
                }
                // Leaving the switch reaches the final return true only after every branch-2 check
                // has passed.
                break;
            case -1: //COD
                return !TextUtils.isEmpty(this.edtCardNumber.getText().toString());
            default:
                return false;
        }
        return true;
    }

    /*
     * show alert of some warning
     */
    private void showAlertToUser(String msg)
    {
        // The dismiss listener does nothing, so the dialog is purely informational and the user
        // stays on the form.
        UIHelper.promptMessage(getString(R.string.error_generic_title), msg, this, new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog) { }
        });
    }

    /*
     * Scan the credit card
     */
    public void onScanPress(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // Require expiration date and CVV from the scanner, but no postal code
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this activity.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes share this callback; any other code is ignored after the superclass
        // call.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NewWalletAddressRequestCode){
            if (resultCode == NewWalletAddressResultCode){
                // Result code 200 from the address step is logged as a card addition and closes
                // this step; any other result leaves the form open.
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaWalletCardAdded", Constants.GoogleAnalytics.EventGroups.OTC);
                finish();
            }
        } else if (requestCode == MY_SCAN_REQUEST_CODE) {
            // A cancelled scan returns null data or no scan-result extra and changes nothing.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                // Setting the number fires its text watcher, which revalidates the form.
                edtCardNumber.setText(scanResult.cardNumber);
                String card = edtCardNumber.getText().toString().substring(0, 1);

                // A leading "3" gets the 4-character CVC filter and any other first digit gets 3.
                // The filter is set before the CVV text below, so that text is cut to the limit.
                if(card.equals("3"))
                {
                    edtCVC.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maximumLengthCVCAmexCard) });
                }
                else
                {
                    edtCVC.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maximumLengthCVC) });
                }

                if (scanResult.isExpiryValid()) {
                    // Months below 10 are zero-padded so the text keeps the 7-character MM/YYYY
                    // form, with month 7 becoming "07/" followed by the year. The expiration
                    // watcher then validates it because it is 7 characters long.
                    if (scanResult.expiryMonth < 10){
                        String expMonth = "0" + scanResult.expiryMonth;
                        edtExpiration.setText(String.format(Locale.getDefault(), "%s/%d", expMonth, scanResult.expiryYear));
                    } else {
                        edtExpiration.setText(String.format(Locale.getDefault(), "%d/%d", scanResult.expiryMonth, scanResult.expiryYear));
                    }
                }

                // A null cvv empties the field rather than leaving an earlier value.
                if (scanResult.cvv == null){
                    edtCVC.setText("");
                } else {
                    edtCVC.setText(scanResult.cvv);
                }
            }
        }
    }

    /**
     * Maps spinner positions to type ids: 1 becomes 2, 2 becomes 1, 3 and 4 stay the same and any
     * other position becomes 0.
     */
    private int getCardTypeFromSpinnerIndex(int spinnerIndex)
    {
        switch (spinnerIndex) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }
}
