/*
 * Shows the detail screen for one benefit chosen by the "benefitKeyName" intent extra. onCreate
 * finds the matching ProductBenefit in the user's expense summary, stores it in a shared
 * BenefitBalanceDisplayOption and sets the title. It then builds the BenefitDetailsAdapter
 * directly or starts a request whose callback builds it with the returned transactions. The "otc"
 * key is handled in onResume instead, so it is rebuilt on each resume. Each callback replaces
 * mBenefitsMainadapter and resets the RecyclerView's adapter, and the clarification note stays
 * hidden until content is shown. If the summary or the key is missing, an error dialog closes the
 * activity.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.MMMActivityHeaderReadOnly;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.Benefits.BenefitBalanceDisplayOption;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.services.FlexicardTransaction;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;
import com.garnenix.membersapp.network.GetBenefitsTransactionsResponseModel;
import com.garnenix.membersapp.network.GetFlexicardTransactionResponseModel;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.OTCHelper;

import java.util.ArrayList;
import java.util.List;

public class BenefitDetailsActivity extends MMMActivityHeaderReadOnly {


    /**
     * Created empty once and filled in by onCreate. Every adapter built in this class receives
     * this same object, so all of them show the benefit picked there.
     */
    private final BenefitBalanceDisplayOption benefitOption = new BenefitBalanceDisplayOption(null);
    private RecyclerView mRecyclerView;
    private BenefitDetailsAdapter mBenefitsMainadapter;
    /**
     * The request callbacks clear these lists and then replace them by reference with the
     * response's lists.
     */
    List<FlexicardTransaction> flexicardTransactionList = new ArrayList<>();
    List<ProductBenefitTransaction> listTransactionRoadAssistance = new ArrayList<>();
    List<ProductBenefitTransaction> listTransactionHomeRepair = new ArrayList<>();

    private TextView mtv_clarification;
    /**
     * Kept for onResume, which runs after onCreate and reads the key again on each resume.
     */
    private String mbenefitKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_details);


        mRecyclerView = findViewById(R.id.rv_benefitDetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        Intent intent = getIntent();

        ActionBar actionBar = getSupportActionBar();

        String benefitKeyName = intent.getStringExtra("benefitKeyName");
        this.mbenefitKey = benefitKeyName;

        List<ProductBenefit> productBenefitList = User.getInstance().getBeneficiary().getMyExpensesSummary();

        if(productBenefitList != null && benefitKeyName != null){

            // The first matching key wins. If none matches, benefitOption keeps a null display and
            // the title stays unchanged; the balance delegate then sets nothing for that card.
            for (ProductBenefit productBenefit : productBenefitList) {

                if(productBenefit.getProductBenefitKey().equals(benefitKeyName)){
                    benefitOption.setBalanceDisplay(productBenefit);

                    if(actionBar != null) {
                        actionBar.setTitle(productBenefit.getProductBenefitLabel());
                    }

                    break;
                }
            }

            // The note starts hidden, and each path that installs an adapter reveals it. The text
            // is "*", the uppercased clarification, a space, then the detail string.
            mtv_clarification = (TextView)findViewById(R.id.tv_clarification);
            mtv_clarification.setVisibility(View.GONE);
            String label_clarification = "*";
            label_clarification += getString(R.string.deductible_tracking_activity_clarification).toUpperCase();
            label_clarification += " ";
            label_clarification += getString(R.string.deductible_tracking_activity_clarification_detail);

            mtv_clarification.setText(label_clarification);

            // lima, homerepairs and roadassistance fetch transactions first. transportation,
            // inhome and moop build the adapter at once. Any other key, "otc" included, sets no
            // adapter here.
            if(benefitKeyName.equals("lima")){
                //FLEXICARD TRANSACTIONS
                getFlexicardMostRecentTransactions();
            }
            else if(benefitKeyName.equals("homerepairs")){
                getHomeRepairsTransactions();

            }
            else if(benefitKeyName.equals("roadassistance")){
                getRoadAssistanceTransactions();

            }
            else if(benefitKeyName.equals("transportation") || benefitKeyName.equals("inhome") || benefitKeyName.equals("moop")){

                mBenefitsMainadapter = new BenefitDetailsAdapter(this,benefitOption);
                mRecyclerView.setAdapter(mBenefitsMainadapter);
                mtv_clarification.setVisibility(View.VISIBLE);
            }

        } else{
            // The view is looked up on this path as well, so onResume still has a view to
            // reference. Dismissing the dialog finishes the activity.
            mtv_clarification = (TextView)findViewById(R.id.tv_clarification);
            UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network) , this, dialog -> {
                finish();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen, so a fresh adapter and, with the
        // feature, a fresh history request are made each time.
        if("otc".equals(this.mbenefitKey)){

            // The history request is started before the adapter on the next line is assigned. Its
            // response calls updateLastOrder on whatever mBenefitsMainadapter holds when it
            // arrives, and the note is revealed only then. Without the feature, the note is shown
            // at once.
            if(User.hasFeature(15084)){
                //Get OTC Info
                getOtcHistory();

                mBenefitsMainadapter = new BenefitDetailsAdapter(this, benefitOption, new OTCHistory(true));
            }else {
                mBenefitsMainadapter = new BenefitDetailsAdapter(this, benefitOption, new OTCHistory(false));
                mtv_clarification.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setAdapter(mBenefitsMainadapter);
        }
    }

    /**
     * The progress indicator shown here is dismissed on every path: a valid response, an invalid
     * response and a failure.
     */
    private void getFlexicardMostRecentTransactions() {
        OnProgressShow();

        new RestAPIClient(new RestApiClientInt<GetFlexicardTransactionResponseModel>(){

            @Override
            public void response(GetFlexicardTransactionResponseModel responseObject) {
                flexicardTransactionList.clear();

                // An invalid response shows an error dialog and leaves any previous adapter in
                // place. The clear above matters only on this path, since a valid response
                // replaces the list anyway.
                if(responseObject.isValid){

                    flexicardTransactionList = responseObject.transactions;

                    mBenefitsMainadapter = new BenefitDetailsAdapter(BenefitDetailsActivity.this, benefitOption ,flexicardTransactionList);
                    mRecyclerView.setAdapter(mBenefitsMainadapter);
                    mtv_clarification.setVisibility(View.VISIBLE);
                    OnProgressDismiss();
                }else{
                    OnProgressDismiss();
                    UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network) , BenefitDetailsActivity.this, dialog -> {});
                }

            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network) , BenefitDetailsActivity.this, dialog -> {});
            }

            @Override
            public void failure(GetFlexicardTransactionResponseModel responseError) {
                failure();
            }
        },this).getFlexicardTransactions();
    }

    private void getOtcHistory() {
        RestApiClientInt otcHistoryClient = new RestApiClientInt<OTCHistory>() {
            @Override
            public void response(OTCHistory responseObject) {
                // Stores the response in a static field on OTCHelper, where it outlives this
                // screen. It then marks loading finished and pushes the data into the existing
                // adapter instead of rebuilding it.
                OTCHelper.otcHistory = responseObject;

                responseObject.setIsStillLoading(false);
                mBenefitsMainadapter.updateLastOrder(responseObject);

                mtv_clarification.setVisibility(View.VISIBLE);
            }

            // On failure, the adapter built in onResume is replaced with one given an OTCHistory
            // constructed with false, and the note is revealed.
            @Override
            public void failure() {



                mBenefitsMainadapter = new BenefitDetailsAdapter(BenefitDetailsActivity.this,benefitOption, new OTCHistory(false));
                mRecyclerView.setAdapter(mBenefitsMainadapter);
                mtv_clarification.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(OTCHistory responseError) {
                failure();
            }
        };

        new RestAPIClient(otcHistoryClient, this).getOtcHistory();


    }

    /**
     * Unlike the flexicard request, an invalid response here still builds an adapter, passing a
     * title and description for it. An invalid response with neither field set gets the generic
     * error title and network error text. A valid response passes two empty strings. Only a
     * transport failure shows a dialog without an adapter.
     */
    private void getRoadAssistanceTransactions() {
        OnProgressShow();

        new RestAPIClient(new RestApiClientInt<GetBenefitsTransactionsResponseModel>(){

            @Override
            public void response(GetBenefitsTransactionsResponseModel responseObject) {
                listTransactionRoadAssistance.clear();


                String responseTitle = "";
                String responseDescription = "";

                if(responseObject.isValid){

                    listTransactionRoadAssistance = responseObject.transactions;

                }else{
                    if(responseObject.responseTitle != null)
                    {
                        responseTitle = responseObject.responseTitle;
                    }else{
                        responseTitle = getString(R.string.error_generic_title);
                    }

                    if(responseObject.responseDescription != null)
                    {
                        responseDescription = responseObject.responseDescription;
                    }else{
                        responseDescription = getString(R.string.error_network);
                    }

                }


                // The boolean is true here and false in getHomeRepairsTransactions; otherwise the
                // two callbacks build the adapter the same way.
                mBenefitsMainadapter = new BenefitDetailsAdapter(BenefitDetailsActivity.this, benefitOption ,listTransactionRoadAssistance, true, responseTitle, responseDescription );
                mRecyclerView.setAdapter(mBenefitsMainadapter);
                mtv_clarification.setVisibility(View.VISIBLE);
                OnProgressDismiss();

            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network) , BenefitDetailsActivity.this, dialog -> {});
            }

            @Override
            public void failure(GetBenefitsTransactionsResponseModel responseError) {
                failure();
            }
        },this).getRoadAssistanceTransactions();
    }

    /**
     * Mirrors getRoadAssistanceTransactions step for step, using its own list and passing false to
     * the adapter.
     */
    private void getHomeRepairsTransactions() {
        OnProgressShow();

        new RestAPIClient(new RestApiClientInt<GetBenefitsTransactionsResponseModel>(){

            @Override
            public void response(GetBenefitsTransactionsResponseModel responseObject) {
                listTransactionHomeRepair.clear();

                String responseTitle = "";
                String responseDescription = "";

                if(responseObject.isValid){

                    listTransactionHomeRepair = responseObject.transactions;
                }else{
                    if(responseObject.responseTitle != null)
                    {
                        responseTitle = responseObject.responseTitle;
                    }else{
                        responseTitle = getString(R.string.error_generic_title);
                    }

                    if(responseObject.responseDescription != null)
                    {
                        responseDescription = responseObject.responseDescription;
                    }else{
                        responseDescription = getString(R.string.error_network);
                    }

                }

                // Built on both valid and invalid responses. On an invalid one, the adapter gets
                // an empty list plus the error title and description chosen above.
                mBenefitsMainadapter = new BenefitDetailsAdapter(BenefitDetailsActivity.this, benefitOption ,listTransactionHomeRepair, false, responseTitle, responseDescription);
                mRecyclerView.setAdapter(mBenefitsMainadapter);
                mtv_clarification.setVisibility(View.VISIBLE);
                OnProgressDismiss();

            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title), getString(R.string.error_network) , BenefitDetailsActivity.this, dialog -> {});
            }

            @Override
            public void failure(GetBenefitsTransactionsResponseModel responseError) {
                failure();
            }
        },this).getHomeRepairsTransactions();
    }

}
