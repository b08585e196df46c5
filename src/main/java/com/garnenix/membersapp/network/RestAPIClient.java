/*
 * Wraps backend endpoints in methods that build a Retrofit service proxy, start the call with
 * enqueue and return at once, so results arrive later through the RestApiClientInt listener given
 * to the constructor. Most methods read the beneficiary's protected id, or its ATuMesa variant,
 * from the User singleton when called and send it with the request. A 2xx reply usually goes to
 * callBack.response; a non-2xx status or a transport error goes to callBack.failure. A few methods
 * reshape results first: sorting lists, extracting a field, choosing a catalog number, or turning
 * an error or invalid body into a typed failure. Login uses the OAuth Retrofit instance,
 * configuration the client instance, the rest the user instance.
 */
package com.garnenix.membersapp.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestsHistoryResponseModel;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.common.responses.ConfigurationParameter;
import com.garnenix.membersapp.common.responses.ForgotDataResponse;
import com.garnenix.membersapp.common.responses.LoginResponse;
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderModel;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderResponseModel;
import com.garnenix.membersapp.components.AddWalletResponseModel;
import com.garnenix.membersapp.components.BeneficiaryDeliveryInfoResponseModel;
import com.garnenix.membersapp.components.CountiesResponseModel;
import com.garnenix.membersapp.components.GetCardActiveResponseModel;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.garnenix.membersapp.components.OTCBeneficiaryAddress;
import com.garnenix.membersapp.components.OrderDetailPaymentRequestModel;
import com.garnenix.membersapp.components.OrderDetailPaymentResponseModel;
import com.garnenix.membersapp.components.PressEducationCategoriesModel;
import com.garnenix.membersapp.components.PressQuestionnaireResultsResponseModel;
import com.garnenix.membersapp.interfaces.ATuMesaInterface;
import com.garnenix.membersapp.interfaces.BeneficiaryInterface;
import com.garnenix.membersapp.interfaces.EligibilityInterface;
import com.garnenix.membersapp.interfaces.FlexicardInterface;
import com.garnenix.membersapp.interfaces.FlexicardRequestNewFlexicardRequestModel;
import com.garnenix.membersapp.interfaces.FlexicardRequestNewFlexicardResponseModel;
import com.garnenix.membersapp.interfaces.FlexicardTransaction;
import com.garnenix.membersapp.interfaces.GeneralSettingsInterface;
import com.garnenix.membersapp.interfaces.HomeRepairServicesInterface;
import com.garnenix.membersapp.interfaces.HospitalizationsInterface;
import com.garnenix.membersapp.interfaces.OTCInterface;
import com.garnenix.membersapp.interfaces.PRESSInterface;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.interfaces.RoadAssistanceServicesInterface;
import com.garnenix.membersapp.interfaces.UserLoginInterface;
import com.garnenix.membersapp.interfaces.UserSettingsInterface;
import com.garnenix.membersapp.interfaces.Wallet;
import com.garnenix.membersapp.model.BeneficiaryModels.ENDIModel;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDRequestModel;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDResponseModel;
import com.garnenix.membersapp.model.Hospitalizations.Hospitalizations;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.PRESS.AddQuestionnairesAnswersResponseModel;
import com.garnenix.membersapp.model.PRESS.PressDisclaimerStatus;
import com.garnenix.membersapp.model.PRESS.PressQuestionPostAnswersModel;
import com.garnenix.membersapp.model.PRESS.QuestionnaireByIdResponseModel;
import com.garnenix.membersapp.model.PRESS.QuestionnariesResponseModel;
import com.garnenix.membersapp.model.requests.InviteCaregiverParams;
import com.garnenix.membersapp.model.requests.RequestParams;
import com.garnenix.membersapp.model.requests.SecurityAnswerParams;
import com.garnenix.membersapp.model.requests.UserLoginParams;
import com.garnenix.membersapp.model.security.SecurityQuestionResponse;
import com.garnenix.membersapp.model.services.Eligibility;
import com.garnenix.membersapp.model.wallet.AddWalletModel;
import com.garnenix.membersapp.model.wallet.DeleteWalletModel;
import com.garnenix.membersapp.model.wallet.ListWallets;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.profile.RegisterManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-request state beyond the listener and the context, so one instance can start
 * several requests in a row. Their results reach the one listener in completion order, not in call
 * order. The listener receives a different body type depending on which method started the call,
 * so a caller running overlapping requests has to tell the results apart by what it is handed.
 */
public class RestAPIClient {

    /**
     * Receives every outcome of every request started through this client. response(...) carries a
     * body, failure() carries nothing, and failure(...) carries a parsed object; only userLogin
     * and getMemberInfo use the last form.
     */
    private final RestApiClientInt callBack;
    /**
     * Handed to each RetrofitClientInstance factory call. It is held for as long as this client
     * object is reachable, so a short-lived context passed here lives that long too.
     */
    private final Context context;

    /**
     * Only stores its two arguments. No network activity happens until one of the request methods
     * below is called.
     */
    public RestAPIClient( RestApiClientInt callBack, Context context) {
        this.callBack = callBack;
        this.context = context;;
    }

    /**
     * Fetches the hospitalizations for the beneficiary id read from User at the moment this method
     * runs. If the stored user changes while the call is in flight, the reply still belongs to the
     * id that was sent.
     */
    public void getHospitalizations(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(HospitalizationsInterface.class).getHospitalizations(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<Hospitalizations>() {
            @Override
            public void onResponse(Call<Hospitalizations> call, Response<Hospitalizations> response) {
                // isSuccessful is true for HTTP statuses 200 through 299. A 2xx reply can still
                // carry a null body, for example a 204, which is why the body is checked before it
                // is used.
                if(response.isSuccessful()){
                    Hospitalizations results = response.body();
                    if( results != null) {
                        // Sorts the list inside the body in place, by the natural ordering defined
                        // by its element type's compareTo, before handing it over. The listener
                        // therefore receives the same object it would have received, already
                        // reordered.
                        Collections.sort(results.getHospitalizations());
                        callBack.response(results);
                    }
                }else{
                    // Any status outside 200–299 reaches the listener as a bare failure(). The
                    // error body is not read, so the server's message is not available to the
                    // caller here.
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<Hospitalizations> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response was obtained, such as a network
                // error or a cancelled call, or when the request or the reply could not be
                // converted. The Throwable is not passed on, so the listener cannot tell these
                // causes apart.
                callBack.failure();
            }
        });
    }

    /**
     * Fetches eligibility for the beneficiary id from User and, unlike getHospitalizations, passes
     * the body on without changing it; only a non-null body is handed to response.
     */
    public void getEligibility(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(EligibilityInterface.class).getEligibility(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<Eligibility>() {
            @Override
            public void onResponse(Call<Eligibility> call, Response<Eligibility> response) {
                if(response.isSuccessful()){
                    Eligibility results = response.body();
                    if( results != null) {
                        callBack.response(results);
                    }
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<Eligibility> call, Throwable t) {
                callBack.failure();

            }
        });
    }

    /**
     * Fetches the OTC order history for the beneficiary id from User. The orders are sorted before
     * delivery so the listener can show them in order without sorting them itself.
     */
    public void getOtcHistory(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(OTCInterface.class).getOTCHistory(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<OTCHistory>() {
            @Override
            public void onResponse(Call<OTCHistory> call, Response<OTCHistory> response) {
                if(response.isSuccessful()){
                    OTCHistory result = response.body();
                    // The guard covers two cases: a missing body and a body whose orders list is
                    // absent. In both, sorting is skipped but response is still called below, with
                    // null in the first case and the unsorted body in the second.
                    if( result != null && result.getOrders() != null) {
                        Collections.sort(result.getOrders());
                    }
                    callBack.response(result);
                } else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<OTCHistory> call, Throwable t) {
                callBack.failure();

            }
        });
    }

    /**
     * Requests configuration parameters for one scope string. It is the only method here built on
     * getRetrofitClientInstance instead of the user instance, so it does not read anything from
     * User.
     */
    public void getConfigurations(String scope){
        GeneralSettingsInterface generalSettingsInterface = RetrofitClientInstance.getRetrofitClientInstance(context).create(GeneralSettingsInterface.class);
        // The scope is wrapped in a new RequestParams and that object is the call's only argument;
        // any other fields keep whatever RequestParams sets when constructed.
        RequestParams params = new RequestParams();
        params.setScope(scope);
        generalSettingsInterface.getGeneralSettings(params).enqueue(new Callback<List<ConfigurationParameter>>() {
            @Override
            public void onResponse(Call<List<ConfigurationParameter>> call, Response<List<ConfigurationParameter>> response) {
                if(response.isSuccessful()){
                    List<ConfigurationParameter> result = response.body();
                    // The list is delivered exactly as parsed, possibly null when a 2xx reply has
                    // no body. It is not sorted, filtered or searched for any particular key here.
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<List<ConfigurationParameter>> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Starts a password login through the OAuth Retrofit instance. The resource value is taken
     * from the current EnvironmentUtils settings, not from the caller, so the environment must be
     * selected before logging in.
     */
    public void userLogin(String username, String password) {
        UserLoginInterface userLoginInterface = RetrofitClientInstance.getRetrofitOAuthInstance(context).create(UserLoginInterface.class);
        // The params object is filled and then read back field by field. Grant type and scope are
        // never set here, so they take whatever values UserLoginParams supplies on its own.
        UserLoginParams params = new UserLoginParams();
        params.setUsername(username);
        params.setPassword(password);
        params.setResource(EnvironmentUtils.Environment.getApiResource());
        // The five values go to loginResponseCall as separate arguments in the order username,
        // password, grant type, scope, resource. Reordering them here or in that interface would
        // send each value under the wrong name.
        userLoginInterface.loginResponseCall(params.getUsername(), params.getPassword(),
                params.getGrant_type(), params.getScope(), params.getResource()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if(response.isSuccessful()){
                    LoginResponse loginResponse = response.body();
                    if(loginResponse != null){
                        // A 2xx login reply with a body goes to response as a LoginResponse.
                        callBack.response(loginResponse);
                    }
                }else{
                    // The error body is read into a string once, here, and then parsed below. On
                    // an IOException, failure() is reported and the method returns without the
                    // parse.
                    String json = null;
                    try {
                        json = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.failure();
                        return;
                    }

                    // The error text is parsed with the same LoginResponse type as a success, so
                    // the listener can read the server's error details through
                    // failure(loginResponse). For example, a rejected password whose error body is
                    // a JSON object arrives as a populated LoginResponse in failure(...), while a
                    // null parse result falls back to failure().
                    LoginResponse loginResponse = new Gson().fromJson(json, LoginResponse.class);
                    if(loginResponse != null){
                        callBack.failure(loginResponse);
                    }else{
                        callBack.failure();
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A transport or conversion error during login gives the bare failure(), so the
                // listener sees no parsed error object in this case.
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the basic profile. No user id is passed from here, unlike most methods, so the
     * request carries nothing that identifies the user beyond what the user Retrofit instance
     * adds.
     */
    public void getUserBasicProfile() {
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getBasicProfileResponseCall().enqueue(new Callback<BasicProfileResponse>() {
            @Override
            public void onResponse(Call<BasicProfileResponse> call, Response<BasicProfileResponse> response) {
                if(response.isSuccessful()){
                    BasicProfileResponse basicProfileResponse = response.body();
                    // The body goes to response even when it is null, as in the other plain
                    // pass-through methods below; listeners of those methods must accept a null.
                    callBack.response(basicProfileResponse);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<BasicProfileResponse> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the security question with no arguments and passes the SecurityQuestion body
     * straight through.
     */
    public void getSecurityQuestion(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getSecurityQuestionCall().enqueue(new Callback<SecurityQuestion>() {
            @Override
            public void onResponse(Call<SecurityQuestion> call, Response<SecurityQuestion> response) {
                if(response.isSuccessful()){
                    SecurityQuestion securityQuestion = response.body();
                    callBack.response(securityQuestion);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<SecurityQuestion> call, Throwable t) {
                callBack.failure();
            }

        });
    }

    /**
     * Sends the user's answer together with the id of the question it answers, packed into a
     * SecurityAnswerParams. The verdict is whatever SecurityQuestionResponse the server returns,
     * delivered through response, so an answer the server rejects with a 2xx status is not
     * reported as failure here.
     */
    public void getCheckSecurityAnswer(String answer, int questionId){
        UserSettingsInterface userSettingsInterface = RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class);
        SecurityAnswerParams params = new SecurityAnswerParams();
        params.setAnswer(answer);
        params.setQuestionId(questionId);
        userSettingsInterface.getSecurityQuestionResponseCall(params).enqueue(new Callback<SecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<SecurityQuestionResponse> call, Response<SecurityQuestionResponse> response) {
                if(response.isSuccessful()){
                    SecurityQuestionResponse securityQuestionResponse = response.body();
                    callBack.response(securityQuestionResponse);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<SecurityQuestionResponse> call, Throwable t) {
                callBack.failure();
            }

        });
    }

    /**
     * Takes the member id from the caller instead of reading it from User. The reply is kept as an
     * untyped JsonElement, so mapping it to fields is left to the listener.
     */
    public void getPersonalInfo(String memberId){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getPersonalInfoCall(memberId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }

        });
    }

    /**
     * Same shape as getPersonalInfo, for clinical information: caller-supplied member id in, raw
     * JsonElement out.
     */
    public void getClinicalInfo(String memberId){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getClinicalInfoCall(memberId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }

        });
    }

    /**
     * Uses the beneficiary id passed in rather than the one stored in User, so it can query a plan
     * for an id other than the current user's. The reply stays an untyped JsonElement.
     */
    public void getBenefitPlan(String beneficiaryProtectedId){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getBenefitPlanCall(beneficiaryProtectedId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Lists the caregivers linked to the beneficiary id stored in User; the reply is passed on as
     * a raw JsonElement.
     */
    public void getMyCaregivers(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getMyCaregiversCall(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Looks up card information by the caller's email address. No value is read from User, so the
     * email alone selects the card data.
     */
    public void getCardInfo(String email){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getCardInfoCall(email).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Identifies the member by the affiliate card number held in RegisterManager rather than by
     * the id in User, so it can run before a user is stored.
     */
    public void getMemberInfo(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getMemberInfo(RegisterManager.getInstance().getAffiliateCardNumber()).enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, Response<MemberInfoResponse> response) {
                if(response.isSuccessful()){
                    MemberInfoResponse memberInfoResponse = response.body();
                    // A 2xx reply splits three ways: no body gives failure(), a body that isValid
                    // accepts gives response, and any other body gives failure with that body
                    // attached.
                    if(memberInfoResponse == null){
                        callBack.failure();
                    }else if(memberInfoResponse.isValid()) {
                        callBack.response(memberInfoResponse);
                    }else{
                        // Handing over the rejected body lets the listener tell an invalid member
                        // record apart from a transport error or a bad status, both of which use
                        // failure() with no argument.
                        callBack.failure(memberInfoResponse);
                    }
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                callBack.failure();
            }

        });
    }

    /**
     * Fetches the caregiver's personal information for the beneficiary id stored in User; a 2xx
     * body is passed on as a JsonElement.
     */
    public void getCaregiverPersonalInformation(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getCaregiverPersonalInformationCall(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Invites a caregiver by email. The address is wrapped in InviteCaregiverParams, the same
     * request type forgotPassword uses, and the server's reply is passed on untyped.
     */
    public void getInviteCaregiver(String caregiverEmail){
        UserSettingsInterface userSettingsInterface = RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class);
        InviteCaregiverParams params = new InviteCaregiverParams();
        params.setEmail(caregiverEmail);
        userSettingsInterface.getInviteCaregiverCall(params).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches preventive care measures for the beneficiary id from User and passes the raw
     * JsonElement on.
     */
    public void getPreventiveCareMeasures(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getPreventiveCareMeasuresCall(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * The caller's string is sent alongside the beneficiary id from User. Its format is fixed by
     * getEncountersCall and the server; nothing here checks or builds it.
     */
    public void getEncounters(String body){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getEncountersCall(User.getInstance().getBeneficiaryProtectedId(), body).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the primary care medications for the beneficiary id from User, returned as a raw
     * JsonElement.
     */
    public void getPcpMedications(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class).getPcpMedicationsCall(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.isSuccessful()){
                    JsonElement jsonElement = response.body();
                    callBack.response(jsonElement);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Despite its name, the argument is placed in the email field of an InviteCaregiverParams, so
     * the caller passes the address the reset is for. The reply is parsed as ForgotDataResponse
     * and passed through even when null.
     */
    public void forgotPassword(String body){
        UserSettingsInterface userSettingsInterface = RetrofitClientInstance.getRetrofitUserInstance(context).create(UserSettingsInterface.class);
        InviteCaregiverParams params = new InviteCaregiverParams();
        params.setEmail(body);
        userSettingsInterface.getForgotPasswordCall(params).enqueue(new Callback<ForgotDataResponse>() {
            @Override
            public void onResponse(Call<ForgotDataResponse> call, Response<ForgotDataResponse> response) {
                if(response.isSuccessful()){
                    ForgotDataResponse data = response.body();
                    callBack.response(data);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ForgotDataResponse> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches order history with the ATuMesa-specific beneficiary id and the literal 2, the same
     * number getCatalog sends for MembersCatalogs.ATM_CATALOG. The reply shares OTCHistory with
     * getOtcHistory, but its orders are not sorted here.
     */
    public void getATuMesaHistory(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).getATuMesaHistory(User.getInstance().getBeneficiaryProtectedIdForATuMesa(), 2).enqueue(new Callback<OTCHistory>() {
            @Override
            public void onResponse(Call<OTCHistory> call, Response<OTCHistory> response) {
                if(response.isSuccessful()){
                    OTCHistory result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<OTCHistory> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches a catalog's provider list. The enum is turned into the integer the ATuMesa interface
     * expects before the call is made.
     */
    public void getCatalog(MembersCatalogs catalogType){
        ATuMesaInterface aTuMesaInterface = RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class);
        int catalogTypeNumber;
        // Only ATM_CATALOG maps to 2; any other enum value, and also null, since == does not
        // dereference it, maps to 1.
        if(catalogType == MembersCatalogs.ATM_CATALOG){
            catalogTypeNumber = 2;
        }else {
            catalogTypeNumber = 1;
        }
        aTuMesaInterface.getCatalog(User.getInstance().getBeneficiaryProtectedIdForATuMesa(), catalogTypeNumber).enqueue(new Callback<OTCProvidersResponseModel>() {
            @Override
            public void onResponse(Call<OTCProvidersResponseModel> call, Response<OTCProvidersResponseModel> response) {
                if(response.isSuccessful()){
                    // Only the providers field is delivered, not the wrapper object. With a null
                    // body the listener gets response(null). The list is a raw type, so its
                    // elements arrive unchecked and the listener must cast them.
                    List medicineProviders = null;
                    if(response.body() != null){
                        medicineProviders = response.body().providers;
                    }
                    callBack.response(medicineProviders);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<OTCProvidersResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Posts the given address for the ATuMesa beneficiary id. The address object the server
     * returns as the body is what the listener receives, not the one passed in.
     */
    public void postOTCBeneficiaryAddress(OTCBeneficiaryAddress beneficiaryAddress){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).postOTCBeneficiaryAddress(User.getInstance().getBeneficiaryProtectedIdForATuMesa(), beneficiaryAddress).enqueue(new Callback<OTCBeneficiaryAddress>() {
            @Override
            public void onResponse(Call<OTCBeneficiaryAddress> call, Response<OTCBeneficiaryAddress> response) {
                if(response.isSuccessful()){
                    OTCBeneficiaryAddress result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<OTCBeneficiaryAddress> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches delivery information for the ATuMesa beneficiary id and passes the model through
     * unchanged.
     */
    public void getDeliveryInfo(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).getDeliveryInfo(User.getInstance().getBeneficiaryProtectedIdForATuMesa()).enqueue(new Callback<BeneficiaryDeliveryInfoResponseModel>() {
            @Override
            public void onResponse(Call<BeneficiaryDeliveryInfoResponseModel> call, Response<BeneficiaryDeliveryInfoResponseModel> response) {
                if(response.isSuccessful()){
                    BeneficiaryDeliveryInfoResponseModel dataResult = response.body();
                    callBack.response(dataResult);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<BeneficiaryDeliveryInfoResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Reads whether the user has accepted the PRESS disclaimer. The PRESS methods use the plain
     * protected id, not the ATuMesa variant.
     */
    public void getUserPressDisclaimerStatus(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getDisclaimerStatus(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<PressDisclaimerStatus>() {
            @Override
            public void onResponse(Call<PressDisclaimerStatus> call, Response<PressDisclaimerStatus> response) {
                if(response.isSuccessful()){
                    PressDisclaimerStatus pressDisclaimerStatus = response.body();
                    callBack.response(pressDisclaimerStatus);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<PressDisclaimerStatus> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the list of PRESS questionnaires; no user id is sent, so the list does not depend on
     * which beneficiary is stored in User.
     */
    public void getPressQuestionaries(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getQuestionnaires().enqueue(new Callback<QuestionnariesResponseModel>() {
            @Override
            public void onResponse(Call<QuestionnariesResponseModel> call, Response<QuestionnariesResponseModel> response) {
                if(response.isSuccessful()){
                    QuestionnariesResponseModel dataResult = response.body();
                    callBack.response(dataResult);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<QuestionnariesResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Posts a completed questionnaire. The model is sent as given and no user id is added here,
     * unlike the PRESS read methods around it.
     */
    public void postAnsweredQuestionnaire(PressQuestionPostAnswersModel relatedParty){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).postQuestionnaires(relatedParty).enqueue(new Callback<AddQuestionnairesAnswersResponseModel>() {
            @Override
            public void onResponse(Call<AddQuestionnairesAnswersResponseModel> call, Response<AddQuestionnairesAnswersResponseModel> response) {
                if(response.isSuccessful()){
                    AddQuestionnairesAnswersResponseModel relatedPartyResult = response.body();
                    callBack.response(relatedPartyResult);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<AddQuestionnairesAnswersResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches one questionnaire by id for the beneficiary id in User.
     */
    public void getPressQuestionnaireById(String pressQuestionnaireId){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getQuestionnaireByIds(User.getInstance().getBeneficiaryProtectedId(), pressQuestionnaireId).enqueue(new Callback<QuestionnaireByIdResponseModel>() {
            @Override
            public void onResponse(Call<QuestionnaireByIdResponseModel> call, Response<QuestionnaireByIdResponseModel> response) {
                if(response.isSuccessful()){
                    // This local reuses the parameter's name but holds the reply body, not the id;
                    // the parameter is hidden from here to the end of the block.
                    QuestionnaireByIdResponseModel pressQuestionnaireId = response.body();
                    callBack.response(pressQuestionnaireId);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<QuestionnaireByIdResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Records acceptance of the PRESS disclaimer. The status object is built here from the current
     * User, the caller's note and the literal true, so this method cannot post a declined status.
     */
    public void postUserPressDisclaimerStatus(String note){
        PressDisclaimerStatus disclaimerStatusPost = new PressDisclaimerStatus(User.getInstance(), note, true);
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).postUserDisclaimerStatus(disclaimerStatusPost).enqueue(new Callback<PressDisclaimerStatus>() {
            @Override
            public void onResponse(Call<PressDisclaimerStatus> call, Response<PressDisclaimerStatus> response) {
                if(response.isSuccessful()){
                    PressDisclaimerStatus disclaimerStatus = response.body();
                    callBack.response(disclaimerStatus);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<PressDisclaimerStatus> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Lists payment wallets using the ATuMesa beneficiary id, the same id the ATuMesa order
     * methods use.
     */
    public void getPaymentWallets(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(Wallet.class).getWallets(User.getInstance().getBeneficiaryProtectedIdForATuMesa()).enqueue(new Callback<ListWallets>() {
            @Override
            public void onResponse(Call<ListWallets> call, Response<ListWallets> response) {
                if(response.isSuccessful()){
                   ListWallets walletsResult = response.body();
                    callBack.response(walletsResult);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ListWallets> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Deletes a wallet described by the model. The reply is parsed as the same DeleteWalletModel
     * type that was sent and is delivered through response.
     */
    public void deletePaymentWallet(DeleteWalletModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(Wallet.class).deleteWalletModel(model).enqueue(new Callback<DeleteWalletModel>() {
            @Override
            public void onResponse(Call<DeleteWalletModel> call, Response<DeleteWalletModel> response) {
                if(response.isSuccessful()){
                    DeleteWalletModel walletsResult = response.body();
                    callBack.response(walletsResult);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<DeleteWalletModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Adds a wallet from the given model and delivers the server's AddWalletResponseModel; no id
     * from User is added here.
     */
    public void addWallet(AddWalletModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(Wallet.class).addWallet(model).enqueue(new Callback<AddWalletResponseModel>() {
            @Override
            public void onResponse(Call<AddWalletResponseModel> call, Response<AddWalletResponseModel> response) {
                if(response.isSuccessful()){
                   AddWalletResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<AddWalletResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Submits an ATuMesa order from the caller's model. The model must already carry everything
     * the order needs, since nothing is read from User here.
     */
    public void submitATuMesaOrder(ATuMesaSubmitOrderModel params){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).submitOrder(params).enqueue(new Callback<ATuMesaSubmitOrderResponseModel>() {
            @Override
            public void onResponse(Call<ATuMesaSubmitOrderResponseModel> call, Response<ATuMesaSubmitOrderResponseModel> response) {
                if(response.isSuccessful()){
                    ATuMesaSubmitOrderResponseModel submitOrderResponse = response.body();
                    callBack.response(submitOrderResponse);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ATuMesaSubmitOrderResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Requests payment details for an order described by the request model and passes the detail
     * model through.
     */
    public void getOrderDetail(OrderDetailPaymentRequestModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).getOrderDetail(model).enqueue(new Callback<OrderDetailPaymentResponseModel>() {
            @Override
            public void onResponse(Call<OrderDetailPaymentResponseModel> call, Response<OrderDetailPaymentResponseModel> response) {
                if(response.isSuccessful()){
                    OrderDetailPaymentResponseModel orderDetailPaymentResponseModel = response.body();
                    callBack.response(orderDetailPaymentResponseModel);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<OrderDetailPaymentResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Takes the same model and yields the same response type as submitATuMesaOrder, but calls
     * submitOrderWithPinPadTokens; the caller decides which of the two endpoints applies.
     */
    public void submitATuMesaOrderWithPinPanTokens(ATuMesaSubmitOrderModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).submitOrderWithPinPadTokens(model).enqueue(new Callback<ATuMesaSubmitOrderResponseModel>() {
            @Override
            public void onResponse(Call<ATuMesaSubmitOrderResponseModel> call, Response<ATuMesaSubmitOrderResponseModel> response) {
                if(response.isSuccessful()){
                    ATuMesaSubmitOrderResponseModel atuMesaSubmitOrderResponseModel = response.body();
                    callBack.response(atuMesaSubmitOrderResponseModel);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ATuMesaSubmitOrderResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches PRESS learning tips grouped as education categories; no user id is sent.
     */
    public void getPressLearningTips(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getLearningTips().enqueue(new Callback<PressEducationCategoriesModel>() {
            @Override
            public void onResponse(Call<PressEducationCategoriesModel> call, Response<PressEducationCategoriesModel> response) {
                if(response.isSuccessful()){
                    PressEducationCategoriesModel educationCategories = response.body();
                    callBack.response(educationCategories);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<PressEducationCategoriesModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Page number and page size are forwarded unchecked with the beneficiary id. For example, (1,
     * 10) asks for page 1 with ten results; whether pages count from 0 or 1 is not decided here.
     */
    public void getPressResultsHistory(int pressHistoryPage, int pressHistoryPageSize){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getPressResultsHistory(User.getInstance().getBeneficiaryProtectedId(), pressHistoryPage, pressHistoryPageSize).enqueue(new Callback<PressQuestionnaireResultsResponseModel>() {
            @Override
            public void onResponse(Call<PressQuestionnaireResultsResponseModel> call, Response<PressQuestionnaireResultsResponseModel> response) {
                if(response.isSuccessful()){
                    PressQuestionnaireResultsResponseModel results = response.body();
                    callBack.response(results);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<PressQuestionnaireResultsResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Needs both the questionnaire id and the id of one answered instance of it, so the same
     * questionnaire answered twice can be fetched separately. The reply reuses
     * QuestionnaireByIdResponseModel from getPressQuestionnaireById.
     */
    public void getPressAnsweredQuestionnaireById(String pressQuestionnaireId, String answeredQuestionnaireId){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(PRESSInterface.class).getAnsweredQuestionnaireByIds(User.getInstance().getBeneficiaryProtectedId(), pressQuestionnaireId, answeredQuestionnaireId).enqueue(new Callback<QuestionnaireByIdResponseModel>() {
            @Override
            public void onResponse(Call<QuestionnaireByIdResponseModel> call, Response<QuestionnaireByIdResponseModel> response) {
                if(response.isSuccessful()){
                    QuestionnaireByIdResponseModel resultById = response.body();
                    callBack.response(resultById);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<QuestionnaireByIdResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the county list with no arguments and passes the model through.
     */
    public void getCounties(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).getCounties().enqueue(new Callback<CountiesResponseModel>() {
            @Override
            public void onResponse(Call<CountiesResponseModel> call, Response<CountiesResponseModel> response) {
                if(response.isSuccessful()){
                    CountiesResponseModel countiesResponseModel = response.body();
                    callBack.response(countiesResponseModel);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<CountiesResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the ATuMesa discount for the ATuMesa beneficiary id and delivers the model
     * unchanged.
     */
    public void getATuMesaDiscount(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(ATuMesaInterface.class).getATuMesaDiscount(User.getInstance().getBeneficiaryProtectedIdForATuMesa()).enqueue(new Callback<GetDiscountResponseModel>() {
            @Override
            public void onResponse(Call<GetDiscountResponseModel> call, Response<GetDiscountResponseModel> response) {
                if(response.isSuccessful()){
                    GetDiscountResponseModel getDiscountResponseModel = response.body();
                    callBack.response(getDiscountResponseModel);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetDiscountResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the latest cover without any id, so the result does not depend on the stored user;
     * the reply type is nested inside ENDIModel.
     */
    public void getLatestENDICover(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(BeneficiaryInterface.class).getLatestENDICover().enqueue(new Callback<ENDIModel.ENDICoverResponseModel>() {
            @Override
            public void onResponse(Call<ENDIModel.ENDICoverResponseModel> call, Response<ENDIModel.ENDICoverResponseModel> response) {
                if(response.isSuccessful()){
                    ENDIModel.ENDICoverResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ENDIModel.ENDICoverResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Unlike getLatestENDICover, this sends the beneficiary id from User, so the access URL
     * returned is specific to that beneficiary.
     */
    public void getLatestENDIAccessUrl(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(BeneficiaryInterface.class).getENDIAccessURL(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<ENDIModel.ENDIAccessURLResponseModel>() {
            @Override
            public void onResponse(Call<ENDIModel.ENDIAccessURLResponseModel> call, Response<ENDIModel.ENDIAccessURLResponseModel> response) {
                if(response.isSuccessful()){
                    ENDIModel.ENDIAccessURLResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<ENDIModel.ENDIAccessURLResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the active cards through the Wallet service with no arguments and passes the model
     * through.
     */
    public void getActiveCards(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(Wallet.class).getCardActiveResponseModel().enqueue(new Callback<GetCardActiveResponseModel>() {
            @Override
            public void onResponse(Call<GetCardActiveResponseModel> call, Response<GetCardActiveResponseModel> response) {
                if(response.isSuccessful()){
                    GetCardActiveResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetCardActiveResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Fetches the most recent Flexicard transactions for the beneficiary id from User. It goes
     * through the FlexicardTransaction service, not FlexicardInterface like the other Flexicard
     * methods.
     */
    public void getFlexicardTransactions(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(FlexicardTransaction.class).getFlexicardMostRecentTransactions(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<GetFlexicardTransactionResponseModel>() {
            @Override
            public void onResponse(Call<GetFlexicardTransactionResponseModel> call, Response<GetFlexicardTransactionResponseModel> response) {
                if(response.isSuccessful()){
                    GetFlexicardTransactionResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetFlexicardTransactionResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Looks up one OTC order's history using the caller's request model, which must identify the
     * order.
     */
    public void getOTCOrderHistoryByID(GetOTCOrderHistoryByIDRequestModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(OTCInterface.class).getOTCOrderHistoryByID(model).enqueue(new Callback<GetOTCOrderHistoryByIDResponseModel>() {
            @Override
            public void onResponse(Call<GetOTCOrderHistoryByIDResponseModel> call, Response<GetOTCOrderHistoryByIDResponseModel> response) {
                if(response.isSuccessful()){
                    GetOTCOrderHistoryByIDResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetOTCOrderHistoryByIDResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Submits a request for a new Flexicard from the caller's model and delivers the server's
     * response model.
     */
    public void requestNewFlexicard(FlexicardRequestNewFlexicardRequestModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(FlexicardInterface.class).requestNewFlexicard(model).enqueue(new Callback<FlexicardRequestNewFlexicardResponseModel>() {
            @Override
            public void onResponse(Call<FlexicardRequestNewFlexicardResponseModel> call, Response<FlexicardRequestNewFlexicardResponseModel> response) {
                if(response.isSuccessful()){
                    FlexicardRequestNewFlexicardResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<FlexicardRequestNewFlexicardResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Lists earlier Flexicard requests for the beneficiary id from User.
     */
    public void getFlexicardRequestHistory() {
        RetrofitClientInstance.getRetrofitUserInstance(context).create(FlexicardInterface.class).getFlexicardRequestsHistory(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<FlexicardRequestsHistoryResponseModel>() {
            @Override
            public void onResponse(Call<FlexicardRequestsHistoryResponseModel> call, Response<FlexicardRequestsHistoryResponseModel> response) {
                if (response.isSuccessful()) {
                    FlexicardRequestsHistoryResponseModel result = response.body();
                    callBack.response(result);
                } else {
                    callBack.failure();
                }
            }

            @Override
            public void onFailure(Call<FlexicardRequestsHistoryResponseModel> call, Throwable t) {
                Log.e("s", "");
                callBack.failure();
            }
        });
    }

    /**
     * Fetches home repair benefit transactions. The reply type is shared with
     * getRoadAssistanceTransactions; only the service interface differs, so a listener receiving
     * this type cannot tell the two apart by type alone.
     */
    public void getHomeRepairsTransactions(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(HomeRepairServicesInterface.class).getBenefitsTransactionsResponseModel(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<GetBenefitsTransactionsResponseModel>() {
            @Override
            public void onResponse(Call<GetBenefitsTransactionsResponseModel> call, Response<GetBenefitsTransactionsResponseModel> response) {
                if(response.isSuccessful()){
                    GetBenefitsTransactionsResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetBenefitsTransactionsResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Same shape as getHomeRepairsTransactions but through RoadAssistanceServicesInterface, for
     * the beneficiary id from User.
     */
    public void getRoadAssistanceTransactions(){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(RoadAssistanceServicesInterface.class).getBenefitsTransactionsResponseModel(User.getInstance().getBeneficiaryProtectedId()).enqueue(new Callback<GetBenefitsTransactionsResponseModel>() {
            @Override
            public void onResponse(Call<GetBenefitsTransactionsResponseModel> call, Response<GetBenefitsTransactionsResponseModel> response) {
                if(response.isSuccessful()){
                    GetBenefitsTransactionsResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetBenefitsTransactionsResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }

    /**
     * Requests a road assistance service from the caller's request model and passes the response
     * model through; nothing is read from User here.
     */
    public void GetRoadAssistanceService(GetRoadAssistanceServiceRequestModel model){
        RetrofitClientInstance.getRetrofitUserInstance(context).create(RoadAssistanceServicesInterface.class).getRoadAssistanceServiceResponseModel(model).enqueue(new Callback<GetRoadAssistanceServiceResponseModel>() {
            @Override
            public void onResponse(Call<GetRoadAssistanceServiceResponseModel> call, Response<GetRoadAssistanceServiceResponseModel> response) {
                if(response.isSuccessful()){
                    GetRoadAssistanceServiceResponseModel result = response.body();
                    callBack.response(result);
                }else{
                    callBack.failure();
                }
            }
            @Override
            public void onFailure(Call<GetRoadAssistanceServiceResponseModel> call, Throwable t) {
                callBack.failure();
            }
        });
    }
}
