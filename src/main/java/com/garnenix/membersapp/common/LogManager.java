/*
 * Reports each tracked user action to two places: Firebase Analytics, through the application's
 * default tracker, and an audit-log endpoint reached with Retrofit. The three public methods
 * differ only in the bundle given to Firebase and in the override action, and each ends in
 * getApiAuditLogUser. That method builds the audit request from the User singleton when a user
 * counts as logged in. It then picks the client or the user Retrofit instance to match. The call
 * is queued asynchronously, and its outcome is not passed back to the caller.
 */
package com.garnenix.membersapp.common;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenix.membersapp.App;
import com.garnenix.membersapp.interfaces.BeneficiaryInterface;
import com.garnenix.membersapp.model.BeneficiaryModels.AuditLogModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogManager {

    /**
     * The context's application must be App, or the cast throws ClassCastException. The bundle
     * goes only to Firebase, never to the audit log.
     */
    public static void logApiAndFirebaseEvents(final Context context, String eventAction, String eventCategory, Bundle p) {

        App app = ((App) context.getApplicationContext());
        FirebaseAnalytics mFirebaseAnalytics = app.getDefaultTracker();
        mFirebaseAnalytics.logEvent(eventAction, p);

        getApiAuditLogUser(context, eventAction, eventCategory, "");
    }

    public static void logApiAndFirebaseEvents(final Context context, String eventAction, String eventCategory) {
        App app = ((App) context.getApplicationContext());
        FirebaseAnalytics mFirebaseAnalytics = app.getDefaultTracker();
        mFirebaseAnalytics.logEvent(eventAction, null);

        getApiAuditLogUser(context, eventAction, eventCategory, "");
    }

    /**
     * Firebase always receives eventAction. The override only reaches the audit event data, and
     * only for a logged-in user.
     */
    public static void logApiAndFirebaseEventsDynamicLinks(final Context context, String eventAction, String eventCategory, String eventActionOverride) {
        App app = ((App) context.getApplicationContext());
        FirebaseAnalytics mFirebaseAnalytics = app.getDefaultTracker();
        mFirebaseAnalytics.logEvent(eventAction, null);

        getApiAuditLogUser(context, eventAction, eventCategory, eventActionOverride);
    }

    private static void getApiAuditLogUser(final Context context, String eventAction, String eventCategory, String eventActionOverride) {
        AuditLogModel.AuditLogRequestModel response = new AuditLogModel.AuditLogRequestModel();
        AuditLogModel.eventData eventData = new AuditLogModel.eventData();

        eventData.locale = Helper.getCurrentLanguage(context);
        eventData.eventCategory = eventCategory;
        eventData.eventAction = eventAction;

        // A user counts as logged in only when the singleton has a non-null username and a
        // non-zero user id. Otherwise the event data carries just locale, category and action, and
        // roleName and userName stay unset.
        boolean isUserLoggedIn = false;

        if (User.getInstance().getUsername() != null && User.getInstance().getUserId() != 0) {
            isUserLoggedIn = true;
        }

        if (isUserLoggedIn) {
            eventData.age = User.getInstance().getUserAge();
            eventData.gender = User.getInstance().getGenderShortName();
            eventData.isMember = User.getInstance().isMember();
            eventData.city = User.getInstance().getCity();
            eventData.pcp = User.getInstance().getPcp();
            eventData.beneficiaryId = User.getInstance().getBeneficiaryId();
            eventData.pcpNpi = User.getInstance().getPcpNpi();
            eventData.cardNumber = User.getInstance().getCardNumber();
            eventData.eligibilityStartDate = User.getInstance().getEligibilityStartDate();
            eventData.healthPlan = User.getInstance().getHealthPlan();
            eventData.productId = User.getInstance().getProductId();
            // A non-empty override replaces the action set above. The other two overloads pass "",
            // so for them the action in the event data stays eventAction.
            if (!"".equals(eventActionOverride)) {
                eventData.eventAction = eventActionOverride;
            }

            // The role comes from the member flag alone: a member is "Beneficiary", anyone else
            // "Caregiver".
            response.roleName = User.getInstance().isMember() ? "Beneficiary" : "Caregiver";
            response.userName = User.getInstance().getUsername();
        }

        response.auditEventGroup = eventCategory;
        // The audit event type is always the original action, even when the event data's action
        // was replaced by the override.
        response.auditEventType = eventAction;
        response.eventData = eventData;

        Call<String> call;

        // Anonymous events go through the client Retrofit instance and endpoint. Logged-in events
        // use the user instance and the user endpoint.
        if(!isUserLoggedIn) {
            BeneficiaryInterface beneficiaryInterface = RetrofitClientInstance.getRetrofitClientInstance(context).create(BeneficiaryInterface.class);
            call = beneficiaryInterface.getApiAuditLogClient(response);
        }
        else {
            BeneficiaryInterface beneficiaryInterface = RetrofitClientInstance.getRetrofitUserInstance(context).create(BeneficiaryInterface.class);
            call = beneficiaryInterface.getApiAuditLogUser(response);
        }

        // enqueue returns at once and the request runs in the background. Both callbacks are
        // empty, so neither a response nor a failure is acted on.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
