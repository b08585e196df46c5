/*
 * Lets the member pick why a replacement Flexicard is needed (damaged, lost or stolen), sends that
 * request and shows the outcome. onCreate wires a radio group that stores the chosen category code
 * in selectedOption and enables the confirm button. Confirm calls RequestFlexicard, which logs the
 * choice, shows progress and posts the request through RestAPIClient. Its callback hides progress
 * and then either swaps the initial layout for a result layout or shows an alert. On the success
 * screen, the accept button opens the request history and closes this screen.
 */
package com.garnenix.membersapp.Benefits.Flexicard;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.common.base.Strings;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.FlexicardRequestNewFlexicardRequestModel;
import com.garnenix.membersapp.interfaces.FlexicardRequestNewFlexicardResponseModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

public class FlexicardRequestFlexicardActivity extends MMMActivity {

    /**
     * Code of the checked option: 7634, 7636 or 7637, or 0 while no valid choice is made. The
     * confirm handler, the request body, the log event and the success title all read it.
     */
    private int selectedOption;
    /**
     * Regular and bold fonts, loaded once here and reused by showRequestResult.
     */
    Typeface tf, tfBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedOption = 0;
        setContentView(R.layout.activity_flexicard_request_flexicard);
        tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button cancel = findViewById(R.id.btn_flexicard_cancel);
        Button confirm = findViewById(R.id.btn_flexicard_confirm);
        // Confirm stays disabled until the listener below sees the first checked change.
        confirm.setEnabled(false);

        RadioGroup options = findViewById(R.id.flexicardRadiogroup);

        RadioButton button1 = findViewById(R.id.radioDamaged);
        RadioButton button2 = findViewById(R.id.radioLost);
        RadioButton button3 = findViewById(R.id.radioStolen);

        button1.setTypeface(tf);
        button2.setTypeface(tf);
        button3.setTypeface(tf);

        TextView tvTitle = findViewById(R.id.flexicard_tv_title);
        tvTitle.setTypeface(tf);
        tvTitle.setTextSize(16);

        // category codes: 7637 lost, 7634 damaged, 7636 stolen, 0 unknown
        options.setOnCheckedChangeListener((radioGroup, i) -> {
                // Any change enables confirm, even one that clears the check (id -1). That case
                // maps to 0 below, so the confirm handler still has to reject 0.
                confirm.setEnabled(true);
                if(i == R.id.radioLost){
                    selectedOption = 7637;
                } else if(i == R.id.radioDamaged){
                    selectedOption = 7634;
                } else if(i == R.id.radioStolen){
                    selectedOption = 7636;
                } else {
                    selectedOption = 0;
                }
            }
        );
        cancel.setOnClickListener(view -> finish());

        confirm.setOnClickListener(v -> {
            // A zero code shows an error prompt, and nothing is sent.
            if (selectedOption == 0){
                UIHelper.promptMessage(
                        getString(R.string.error_generic_title),
                        getString(R.string.error_empty_option),
                        FlexicardRequestFlexicardActivity.this, (di) -> {});
            } else {
                RequestFlexicard();
            }
        });
    }

    private void RequestFlexicard(){
        // The body carries the user's protected beneficiary id and the chosen code, e.g. 7637 for
        // a lost card.
        FlexicardRequestNewFlexicardRequestModel request = new FlexicardRequestNewFlexicardRequestModel(User.getInstance().getBeneficiaryProtectedId(), selectedOption);
        // The event is logged before the call, so it is recorded even when the request later
        // fails.
        LogCardRequest(selectedOption);
        // Every callback path below dismisses this progress indicator before it shows anything
        // else.
        OnProgressShow();
        RestAPIClient client = new RestAPIClient(new RestApiClientInt<FlexicardRequestNewFlexicardResponseModel>() {
            @Override
            public void response(FlexicardRequestNewFlexicardResponseModel model) {
                OnProgressDismiss();
                showRequestResult(model);
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(
                    "",
                    getString(R.string.flexicard_request_failure),
                        FlexicardRequestFlexicardActivity.this, (di) -> {});
            }

            @Override
            public void failure(FlexicardRequestNewFlexicardResponseModel data) {
                failure();
            }
        }, FlexicardRequestFlexicardActivity.this);

        client.requestNewFlexicard(request);
    }

    private void showRequestResult(FlexicardRequestNewFlexicardResponseModel response){
        ConstraintLayout resultLayout = findViewById(R.id.requestFlexicardResultLayout);
        ConstraintLayout requestLayout = findViewById(R.id.flexicardRequestInitialLayout);
        TextView title = findViewById(R.id.tv_flexicarMessageTitle);
        TextView body = findViewById(R.id.flexicardMessageBody);
        title.setTypeface(tfBold);
        title.setTextSize(16);
        body.setTextSize(16);
        body.setTypeface(tf);
        // Only a valid response replaces the form with the result layout. Otherwise the form stays
        // and an alert is shown over it.
        if(response.getIsValid()){
            Button acceptButton = findViewById(R.id.flexicardMessageAccept);
            requestLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            // The category label goes into the title, e.g. selectedOption 7636 puts the stolen
            // text into the success title.
            String newTitle = getString(R.string.flexicard_request_success_title, FlexicardHelper.getCategoryFromCode(FlexicardRequestFlexicardActivity.this, selectedOption));
            // A null case id becomes "" so the message never shows the word null.
            String newBody = getString(R.string.flexicard_request_success_message, com.google.common.base.Strings.nullToEmpty(response.getCaseId()));
            title.setText(newTitle);
            body.setText(newBody);
            // Finishing after the history screen opens means Back does not return to a request
            // that was already sent.
            acceptButton.setOnClickListener(v -> {
                startActivity(new Intent(FlexicardRequestFlexicardActivity.this, FlexicardRequestsHistoryActivity.class));
                finish();
            });
        } else {
            // Stays null unless the error code is "022"; it is passed to promptMessage as is.
            String alertTitle=null;
            String alertBody;
            // Only error code "022" uses the server's own title and description. Any other code,
            // including a null one, falls back to the generic failure text. The null test comes
            // first so that equals is never called on null.
            if(response.getErrorCode() != null && response.getErrorCode().equals("022")){
                alertTitle = com.google.common.base.Strings.nullToEmpty(response.getResponseTitle());
                alertBody = Strings.nullToEmpty(response.getResponseDescription());
            } else {
                alertBody = getString(R.string.flexicard_request_failure);
            }
            UIHelper.promptMessage(
                alertTitle,
                alertBody,
                getString(R.string.language_ok),
                FlexicardRequestFlexicardActivity.this,
                (di) -> {});
        }

    }

    /**
     * The parameter shadows the field. Codes other than the three give an empty event name, but
     * this is only called after confirm has rejected 0, and the listener sets no other values.
     */
    private void LogCardRequest(int selectedOption) {
        LogManager.logApiAndFirebaseEvents(this,
                selectedOption == 7637 ? "MyBenefitsFlexiCardRequestLostCard" :
                        selectedOption == 7634 ? "MyBenefitsFlexiCardRequestDamagedCard" :
                                selectedOption == 7636 ? "MyBenefitsFlexiCardRequestStolenCard" : "",
                Constants.GoogleAnalytics.EventGroups.MyBenefits);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
