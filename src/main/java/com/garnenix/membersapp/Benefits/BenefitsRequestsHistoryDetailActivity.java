/*
 * Shows one service request in one of two ways. Launched with a "serviceNumber" extra, it fetches
 * the transaction from the REST API using the signed-in beneficiary's id, or sends the user
 * through SplashActivity first when no beneficiary is signed in. Launched with no extras, it shows
 * BenefitsRequestServiceHelper.currentTransaction and picks its icon and analytics event from the
 * stored road-assistance flag. Both paths fill the same labels and end in setTrackingTransaction,
 * which wires the details button to the tracking URL or hides it.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;
import com.garnenix.membersapp.network.GetRoadAssistanceServiceRequestModel;
import com.garnenix.membersapp.network.GetRoadAssistanceServiceResponseModel;
import com.garnenix.membersapp.network.RestAPIClient;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BenefitsRequestsHistoryDetailActivity extends MMMActivity {

    private TextView mtv_clarification;
    private TextView tv_number_description;
    private TextView tv_request_date_description;
    private TextView tv_service_description;
    private TextView tv_service_date_description;
    private TextView tv_request_status_description;
    private Button button_details;
    private ImageView imageView_benefit;

    /**
     * Prints month, day and year, then a 12-hour time with an AM or PM marker.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm a");

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_road_assistance_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_number_description = (TextView) findViewById(R.id.tv_number_description);
        tv_request_date_description = (TextView) findViewById(R.id.tv_request_date_description);
        tv_service_description = (TextView) findViewById(R.id.tv_service_description);
        tv_service_date_description = (TextView) findViewById(R.id.tv_service_date_description);
        tv_request_status_description = (TextView) findViewById(R.id.tv_request_status_description);
        imageView_benefit = (ImageView) findViewById(R.id.imageView_benefit);

        button_details = (Button) findViewById(R.id.btn_details);
        // getExtras() is null when the launching intent carried no extras, and that selects the
        // stored-transaction path.
        Bundle extras = getIntent().getExtras();
        // Extras without "serviceNumber" fall through with nothing fetched or filled, which leaves
        // the labels as laid out.
        if(extras != null){
            if(extras.containsKey("serviceNumber")){
                OnProgressShow();
                String transactionId = extras.getString("serviceNumber");
                // getInt yields 0 when the key is absent, and the value is boxed, so benefitTypeId
                // is never null.
                Integer benefitTypeId = extras.getInt("notificationTypeId");
                String beneficiaryProtectedId = User.getInstance().getBeneficiaryProtectedId();
                // With no signed-in beneficiary, the screen restarts through SplashActivity and
                // forwards the service number as "referenceId", which HomeActivity reads. The
                // type is forwarded as a String, not an int.
                if(beneficiaryProtectedId == null){
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("referenceId",transactionId);
                    intent.putExtra("notificationTypeId",benefitTypeId.toString());
                    startActivity(intent);
                    finish();
                }else{
                    // Within this branch the beneficiary id was already checked and benefitTypeId
                    // is boxed from an int, so only a missing transactionId reaches the error
                    // path.
                    if (beneficiaryProtectedId == null || transactionId == null || benefitTypeId == null) {
                        OnProgressDismiss();
                        UIHelper.showGenericErrorMessage(this);
                        finish();
                    }else{
                        GetRoadAssistanceServiceRequestModel getRoadAssistanceServiceRequestModel = new GetRoadAssistanceServiceRequestModel();
                        getRoadAssistanceServiceRequestModel.setBeneficiaryProtectedId(beneficiaryProtectedId);
                        getRoadAssistanceServiceRequestModel.setTransactionId(transactionId);
                        // Only the beneficiary id and the transaction id go into the request; the
                        // type id is not sent, and this path sets no icon or analytics event.
                        getTransaction(getRoadAssistanceServiceRequestModel);
                    }
                }
            }
        }else{
            // Unboxes the stored flag, so this path needs the flag, as well as currentTransaction,
            // set by the screen that launched it.
            if(BenefitsRequestServiceHelper.isRoadAssistanceHelper){
                imageView_benefit.setImageResource(R.drawable.car_icon);
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefitsRoadAssistanceHistoryServicesDetail", Constants.GoogleAnalytics.EventGroups.MyBenefits);
            }else{
                imageView_benefit.setImageResource(R.drawable.home_icon);
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefitsHomeRepairsHistoryServicesDetail", Constants.GoogleAnalytics.EventGroups.MyBenefits);
            }
            ProductBenefitTransaction currentTransaction = BenefitsRequestServiceHelper.currentTransaction;
            // The id is shown through toString, and both dates print with dateFormatter.
            tv_number_description.setText(currentTransaction.transactionId.toString());
            tv_request_date_description.setText(dateFormatter.print(BenefitsRequestServiceHelper.currentTransaction.transactionDate));
            tv_service_description.setText(BenefitsRequestServiceHelper.currentTransaction.transactionDescription);
            tv_service_date_description.setText(dateFormatter.print(BenefitsRequestServiceHelper.currentTransaction.serviceDate));
            tv_request_status_description.setText(BenefitsRequestServiceHelper.currentTransaction.statusDescription);
            setTrackingTransaction(BenefitsRequestServiceHelper.currentTransaction.trackingUrl,BenefitsRequestServiceHelper.currentTransaction.showTrackingURL);
        }

        // Runs on every path, including after finish() has been called.
        mtv_clarification = (TextView) findViewById(R.id.tv_clarification);
        String result = "*" + getString(R.string.deductible_tracking_activity_clarification).toUpperCase() + " " + getString(R.string.deductible_tracking_activity_clarification_detail);
        mtv_clarification.setText(result);
    }
    //endregion

    //region getTransaction
    private void getTransaction(GetRoadAssistanceServiceRequestModel getRoadAssistanceServiceRequestModel){
        // Shows the indicator; the response callback and both failure callbacks dismiss it.
        OnProgressShow();
        RestAPIClient client = new RestAPIClient(new RestApiClientInt<GetRoadAssistanceServiceResponseModel>() {
            @Override
            public void response(GetRoadAssistanceServiceResponseModel response) {
                OnProgressDismiss();
                // The transaction comes from the response's service field and fills the same
                // labels as the stored path.
                ProductBenefitTransaction currentTransaction = response.service;
                tv_number_description.setText(currentTransaction.transactionId.toString());
                tv_request_date_description.setText(dateFormatter.print(currentTransaction.transactionDate));
                tv_service_description.setText(currentTransaction.transactionDescription);
                tv_service_date_description.setText(dateFormatter.print(currentTransaction.serviceDate));
                tv_request_status_description.setText(currentTransaction.statusDescription);
                String trackingUrl = currentTransaction.trackingUrl;
                Boolean showTrackingUrl = currentTransaction.showTrackingURL;
                setTrackingTransaction(trackingUrl,showTrackingUrl);
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                // Dismissing the error dialog closes the screen.
                UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network), BenefitsRequestsHistoryDetailActivity.this, (dialog1) -> {
                    finish();
                });
            }

            @Override
            public void failure(GetRoadAssistanceServiceResponseModel response) {
                // A failure that carries a response body is handled the same as one without.
                failure();
            }
        }, this);
        client.GetRoadAssistanceService(getRoadAssistanceServiceRequestModel);
    }
    //endregion

    //region setTrackingTransaction
    private void setTrackingTransaction(String trackingUrl, Boolean showTrackingUrl){
        // The button works only when the flag is true and the URL is non-empty; in any other case
        // it is hidden with GONE, which frees its layout space.
        if(showTrackingUrl && !trackingUrl.isEmpty()){
            button_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the URL to whatever app handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(trackingUrl));

                    // This event name is the same for road assistance and home repair requests.
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "MyBenefitsRoadAssistanceViewDetail", Constants.GoogleAnalytics.EventGroups.MyBenefits);

                    startActivity(intent);
                }
            });
        }else{
            button_details.setVisibility(View.GONE);
        }
    }
    //endregion

    //region @Override onSupportNavigateUp
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen.
        finish();
        return true;
    }
    //endregion
}
