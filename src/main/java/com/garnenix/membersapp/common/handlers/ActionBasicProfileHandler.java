/*
 * Turns the basic-profile reply into app state after login and announces it on the userLogin
 * action. onResponse sends non-2xx statuses to processFailure and passes the body of the rest to
 * onSuccess, which deserializes it with Gson into BasicProfileResponse. processBasicProfile then
 * records analytics user properties and copies each profile field into the User singleton. It may
 * also start MelmeLorManager, stores the Medicare identifier in the settings preferences and
 * finally broadcasts result 4. Every failure path broadcasts result 8 on the same action, with the
 * localized network error text in result_error_description.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garnenix.membersapp.App;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.managers.MelmeLorManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionBasicProfileHandler implements Callback {

    /**
     * The analytics tracker is obtained at construction, so it is ready before setTrackerData
     * runs.
     */
    private FirebaseAnalytics mTracker;
    private Context context;


    public ActionBasicProfileHandler(Context context){
        this.context = context;
        setTracker();
    }

    private void setTracker() {
        // The tracker comes from the App instance returned by App.getContext(), not from the
        // context passed to the constructor.
        App application = (App) App.getContext();
        mTracker = application.getDefaultTracker();
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        // Success response
        String strResponse = new String(responseBody);

        Gson gson = new Gson();
        // A parse error or null response goes to processFailure.
        BasicProfileResponse response;
        try {
            // An empty body makes Gson return null rather than throw, and the null check below
            // handles that case.
            response = gson.fromJson(strResponse, BasicProfileResponse.class);
        } catch (JsonParseException e) {
            processFailure();
            return;
        }
        if (response == null) {
            processFailure();
            return;
        }

        processBasicProfile(response);
    } // onSuccess

    /**
     * Can also be called directly with a response. It dereferences response at once, so callers
     * must pass a non-null one, as onSuccess ensures.
     */
    public void processBasicProfile(BasicProfileResponse response) {
        setTrackerData(response);
        User.getInstance().setUserId(response.getUserId());
        User.getInstance().setUsername(response.getUsername());
        User.getInstance().setCaregiver(response.isCaregiver());
        User.getInstance().setDisplayName(response.getDisplayName());
        User.getInstance().setGenderShortName(response.getGenderShortName());
        User.getInstance().setMember(response.isMember());
        User.getInstance().setStarsRating(response.getStarsRating());
        User.getInstance().setBeneficiaryId(response.getBeneficiaryId());
        User.getInstance().setBeneficiaryProtectedId(response.getBeneficiaryProtectedId());
        User.getInstance().setTotalRewardsPoints(response.getTotalRewardsPoints());
        User.getInstance().setMedicareBI(response.getMedicareBeneficiaryIdentifier());
        User.getInstance().setVirtualAppointment(response.getIsVirtualVisit());
        User.getInstance().setAge(response.getAge());
        User.getInstance().setCity(response.getCity());
        User.getInstance().setPcp(response.getPcp());
        User.getInstance().setPcpNpi(response.getPcpNpi());
        User.getInstance().setEligibilityStartDate(response.getBeneficiaryStartDate());
        User.getInstance().setProductId(response.getProductId());
        User.getInstance().setHealthPlan(response.getHealthPlan());
        User.getInstance().setCardNumber(response.getCardNumber());

        // MelmeLorManager is initialised only when Helper reports both member and SOS enabled.
        // Those flags come from Helper, not from this response.
        if (Helper.getIsMember(context)) {
            if (Helper.getSosEnabled(context)) {
                //Start Dr Security init
                MelmeLorManager.sharedInstance().initSDK(context);
            }
        }

        //User info saved in SharedPrefs
        SharedPreferences prefs = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the identifier is stored before the broadcast below
        // lets receivers react.
        prefs.edit().putString("MedicareMBI", response.getMedicareBeneficiaryIdentifier()).commit();

        // Create an Intent to broadcast the result
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.userLogin");
        // Receivers of userLogin see 4 from this path and 8 from processFailure.
        result.putExtra("result", 4);

        // Broadcast the result
        context.sendBroadcast(result);
    }

    private void setTrackerData(BasicProfileResponse response) {
        mTracker.setUserProperty("Age", String.valueOf(response.getAge()));
        // A null gender becomes an empty string; otherwise it is upper-cased, so "f" is stored as
        // "F".
        mTracker.setUserProperty("Gender", response.getGenderShortName() == null ? "" : response.getGenderShortName().toUpperCase());
        // Anyone whose isMember flag is false is labelled Caregiver, whatever isCaregiver says.
        mTracker.setUserProperty("UserType", response.isMember() ? "Beneficiary" : "Caregiver");
        mTracker.setUserProperty("City", response.getCity());
        mTracker.setUserProperty("BeneficiaryId", String.valueOf(response.getBeneficiaryId()));
        mTracker.setUserProperty("PcpNpi", response.getPcpNpi());
        mTracker.setUserProperty("EligibilityStartDate", response.getBeneficiaryStartDate());
        mTracker.setUserProperty("EligibilityEndDate", response.getBeneficiaryEndDate());
        mTracker.setUserProperty("ProductId", String.valueOf(response.getProductId()));

        // HealthPlan and PCP are set only for members; for others these two properties are not
        // touched.
        if (response.isMember()) {
            mTracker.setUserProperty("HealthPlan", response.getHealthPlan());
            mTracker.setUserProperty("PCP", response.getPcp());
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response failed
        processFailure();
    }


    public void processFailure() {
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.userLogin");
        result.putExtra("result", 8);
        result.putExtra("result_error_description", context.getString(R.string.error_network));
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        processFailure();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Called for every HTTP status; non-success statuses go to processFailure.
        if (!response.isSuccessful()) {
            // Statuses outside 200 to 299 never reach onSuccess, so only a successful body is
            // deserialized.
            processFailure();
            return;
        }
        onSuccess(response.code(), response.body().bytes());
    }
}
