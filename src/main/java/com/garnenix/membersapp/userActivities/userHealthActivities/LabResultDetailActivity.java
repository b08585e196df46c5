/*
 * Loads and shows one lab sample's result for the current user. onCreate shows a progress dialog
 * and reads the "sampleID" extra. Without a beneficiary id in User, it hands the sample id to
 * SplashActivity and finishes. Otherwise it sends a Retrofit request: a numeric id goes in a
 * request model, and any other id goes as a string. A successful response reaches displayUI, which
 * fills the sample header and the test list and wires each row to showTestDialog through
 * ConvertToLabResult.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LaboratoryTest;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.LaboratoryTestAdapter;
import com.garnenix.membersapp.interfaces.LabResultInterface;
import com.garnenix.membersapp.model.LabResult.LabResultRequestModel;
import com.garnenix.membersapp.model.LabResult.LabResultResponseModel;
import com.garnenix.membersapp.model.LabResult.SearchLabsResultModel;
import com.garnenix.membersapp.model.LabResult.SearchSampleResultModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabResultDetailActivity extends MMMActivity {
    /**
     * Raw "sampleID" extra; stays null when the intent carries no extras, and is forwarded
     * unchanged to SplashActivity when no beneficiary id is available.
     */
    private String sampleId;
    /**
     * Set only by displayUI to the name shown on screen, or to "--" when the response value is
     * null or empty; the same applies to requestor.
     */
    private String servicing;
    private String requestor;
    /**
     * Shown at the start of onCreate and dismissed on each exit path: after forwarding to the
     * splash screen, and in both callbacks of whichever request is sent.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_result_detail);

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.checking_data));
        progress.show();

        Intent in = getIntent();

        //Check for extras.
        Bundle extras = in.getExtras();

        if (extras != null) {
            sampleId = extras.getString("sampleID");
        }

        String beneficiaryProtectedId =  User.getInstance().getBeneficiaryProtectedId();

        // Fixed type value passed to SplashActivity as a string extra together with the sample id
        // under "referenceId".
        final String notificationTypeId = String.valueOf(20);

        // No beneficiary id in the User singleton: hand the sample id to SplashActivity instead of
        // loading, and finish so this activity is removed from the back stack.
        if (beneficiaryProtectedId == null) {
            Intent postponedIntent = new Intent(this, SplashActivity.class);
            postponedIntent.putExtra("referenceId", sampleId);
            postponedIntent.putExtra("notificationTypeId", notificationTypeId);
            startActivity(postponedIntent);
            progress.dismiss();
            finish();
        } else {
            LabResultInterface labResultInterface = RetrofitClientInstance.getRetrofitUserInstance(this.getApplicationContext()).create(LabResultInterface.class);

            // An id that parses as an int, e.g. "1234", is sent as a typed SampleId in a request
            // model; anything else, including null since parseInt(null) throws
            // NumberFormatException, goes through the string overload.
            if (isInt(sampleId)) {
                int parsedSampleId = Integer.parseInt(sampleId);
                LabResultRequestModel requestModel = new LabResultRequestModel();
                requestModel.BeneficiaryIdProtected = User.getInstance().getBeneficiaryProtectedId();
                requestModel.SampleId = parsedSampleId;

                Call<LabResultResponseModel> call = labResultInterface.getLabResult(requestModel);

                call.enqueue(new Callback<LabResultResponseModel>() {
                    @Override
                    public void onResponse(Call<LabResultResponseModel> call, Response<LabResultResponseModel> response) {

                        // A response outside the 2xx range leaves the screen unfilled; the
                        // progress dialog is dismissed either way.
                        if (response.isSuccessful()) {
                            displayUI(response);
                        }

                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LabResultResponseModel> call, Throwable t) {
                        progress.dismiss();
                    }
                });

            } else {
                Call<LabResultResponseModel> call = labResultInterface.getLabResult(User.getInstance().getBeneficiaryProtectedId(), sampleId);

                call.enqueue(new Callback<LabResultResponseModel>() {
                    @Override
                    public void onResponse(Call<LabResultResponseModel> call, Response<LabResultResponseModel> response) {

                        if (response.isSuccessful()) {
                            displayUI(response);
                        }

                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LabResultResponseModel> call, Throwable t) {
                        progress.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Reads response.body() for the sample header and its list of tests; it is only reached from
     * the success branch of either request.
     */
    private void displayUI(Response<LabResultResponseModel> response) {
        // Prints month/day/four-digit year, then a 12-hour clock time with an AM/PM marker.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy - hh:mm a");
        LabResultResponseModel labResultResponse = response.body();
        SearchSampleResultModel searchSampleResultModel = labResultResponse.Laboratory;
        ArrayList<SearchLabsResultModel> searchLabTestResultModels = labResultResponse.LaboratoryTests;

        //Name:
        TextView name = (TextView) findViewById(R.id.lab_result_name);
        name.setTypeface(tf);
        // Title joins CptName and CptCode, e.g. "Panel" and "123" give "Panel (123)".
        name.setText(searchSampleResultModel.CptName + " (" + searchSampleResultModel.CptCode + ")");

        //Sample:
        TextView lblSample = (TextView) findViewById(R.id.lblSampleDate);
        lblSample.setTypeface(tfBold);

        TextView txtSample = (TextView) findViewById(R.id.date_sample);
        txtSample.setTypeface(tf);
        txtSample.setText(formatter.print(searchSampleResultModel.SampleDate));

        //Requestor:
        TextView lblRequestor = (TextView) findViewById(R.id.lblRequestor);
        lblRequestor.setTypeface(tfBold);

        TextView txtRequestor = (TextView) findViewById(R.id.requestor);
        txtRequestor.setTypeface(tf);

        // A null or empty requestor shows "--"; servicing below follows the same rule.
        if (searchSampleResultModel.RequestorName != null && searchSampleResultModel.RequestorName.length() > 0) {
            requestor = searchSampleResultModel.RequestorName;
        } else {
            requestor = "--";
        }

        txtRequestor.setText(requestor);

        //Servicing:
        TextView lblServicing = (TextView) findViewById(R.id.lblServicing);
        lblServicing.setTypeface(tfBold);

        TextView txtServicing = (TextView) findViewById(R.id.servicing);
        txtServicing.setTypeface(tf);

        if (searchSampleResultModel.ServicingName != null && searchSampleResultModel.ServicingName.length() > 0) {
            servicing = searchSampleResultModel.ServicingName;
        } else {
            servicing = "--";
        }

        txtServicing.setText(servicing);

        //Populate tests:
        ListView mListView = (ListView) findViewById(R.id.labResultsListView);
        UIHelper.setEmptyView(getApplicationContext(), mListView);

        LaboratoryTestAdapter adapter = new LaboratoryTestAdapter(getApplicationContext(), searchLabTestResultModels);

        if(mListView != null) {
            mListView.setAdapter(adapter);
        }
        UIHelper.justifyListViewHeightBasedOnChildren(mListView);

        //Select a item to open the details:
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                SearchLabsResultModel test = (SearchLabsResultModel) adapter.getItemAtPosition(position);
                LaboratoryTest selectedTest = ConvertToLabResult(test);
                showTestDialog(selectedTest);
            }
        });

        // The analytics event is logged only after a successful load, because displayUI has no
        // other caller.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Health.LabResult, Constants.GoogleAnalytics.EventGroups.Health);
    }

    /**
     * Builds a dialog from test_result_dialog with the test name, the reference range with units
     * and the last result. The dialog variable is final so the close button's listener, attached
     * after create(), can dismiss it.
     */
    private void showTestDialog(final LaboratoryTest test) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.test_result_dialog, null);
        final AlertDialog dialog;

        Button buttonClose = (Button) dialogLayout.findViewById(R.id.test_result_close);
        buttonClose.setTypeface(FontCache.getMonserratRegular(this.getApplicationContext()));

        TextView nameText = (TextView)dialogLayout.findViewById(R.id.testName);
        nameText.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        //Parses the name in order to get rid of the code:
        if(test.getTestName().indexOf("(") > 0){
            nameText.setText(test.getTestName().substring(0, test.getTestName().indexOf("(")));
        } else {
            nameText.setText(test.getTestName());
        }

        // Units appear only when non-blank, wrapped as " (unit)"; the range is then the trimmed
        // range plus units, e.g. " 70-99 " and "mg/dL" give "70-99 (mg/dL)", and a null range
        // leaves only the units part.
        String units = "";
        if(test.getUnits() != null){
            if(test.getUnits().trim().length() > 0){
                units = " (" + test.getUnits() + ")";
            }
        }

        String range = units;
        if(test.getRange() != null){
            range = test.getRange().trim() + units;
        }

        TextView rangeText = (TextView)dialogLayout.findViewById(R.id.testRange);
        rangeText.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        rangeText.setText(getString(R.string.lab_result_detail_item_range) + range);

        TextView valueText = (TextView)dialogLayout.findViewById(R.id.testValue);
        // A null or blank last result shows the no-info string instead.
        String value = test.getLastResult() != null && test.getLastResult().trim().length() > 0 ? test.getLastResult() : getString(R.string.lab_result_detail_item_no_info);
        valueText.setText(value);

        nameText.setTypeface(tfBold);
        rangeText.setTypeface(tfLight);
        valueText.setTypeface(tf);

        builder.setView(dialogLayout);
        dialog = builder.create();

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /* Helpers **/

    private LaboratoryTest ConvertToLabResult(SearchLabsResultModel test) {
        // Copies the four fields the dialog reads from the API model into a LaboratoryTest.
        LaboratoryTest labResult = new LaboratoryTest();
        labResult.setTestName(test.TestName);
        labResult.setUnits(test.Units);
        labResult.setRange(test.Range);
        labResult.setLastResult(test.LastResult);

        return labResult;
    }

    /**
     * True only when Integer.parseInt accepts the text; null, non-digits, or a value beyond int
     * range such as "3000000000" all return false.
     */
    static boolean isInt(String str) {

        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
