/*
 * Declares the Retrofit endpoints for the signed-in user's profile, settings, forgot-password and
 * security-question flows, and for a beneficiary's caregivers, card, plan, personal, clinical and
 * health data. Retrofit builds each request from the annotations, and nothing is sent until the
 * returned Call is executed or enqueued. Relative paths resolve against the client's base URL, and
 * each {placeholder} is filled from the matching @Path argument. Most beneficiary calls return a
 * raw JsonElement that the caller must parse itself.
 */
package com.garnenix.membersapp.interfaces;

import com.google.gson.JsonElement;
import com.garnenix.membersapp.common.responses.BasicProfileResponse;
import com.garnenix.membersapp.common.responses.ForgotDataResponse;
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.model.UserSettingsModels.UserSettings;
import com.garnenix.membersapp.model.ValidationResponseModel;
import com.garnenix.membersapp.model.requests.InviteCaregiverParams;
import com.garnenix.membersapp.model.requests.SecurityAnswerParams;
import com.garnenix.membersapp.model.security.SecurityQuestionResponse;
import com.garnenix.membersapp.network.MemberInfoResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserSettingsInterface {
    @GET("api/userprofile/basicProfile")
    Call<BasicProfileResponse> getBasicProfileResponseCall();

    /**
     * The forgot-password request sends an InviteCaregiverParams object as its JSON body.
     */
    @POST("forgotUsernameOrPassword/createForgotPassword")
    Call<ForgotDataResponse> getForgotPasswordCall(@Body InviteCaregiverParams value);

    @GET("api/UserProfile/settings")
    Call<ArrayList<UserSettings>> getUserSettings();

    /**
     * Uses the same path as getUserSettings: the whole settings list is posted back as the body,
     * and the reply is a ValidationResponseModel, not the list.
     */
    @POST("api/UserProfile/settings")
    Call<ValidationResponseModel> setUserSettings(@Body ArrayList<UserSettings> value);

    @POST("api/profile/inviteCaregiver")
    Call<JsonElement> getInviteCaregiverCall(@Body InviteCaregiverParams value);

    @GET("api/UserProfile/findSecurityQuestion")
    Call<SecurityQuestion> getSecurityQuestionCall();

    @POST("api/UserProfile/answer/validation")
    Call<SecurityQuestionResponse> getSecurityQuestionResponseCall(@Body SecurityAnswerParams value);

    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/listCaregivers")
    Call<JsonElement> getMyCaregiversCall(@Path("beneficiaryProtectedId")String value);

    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/cardinfo")
    Call<JsonElement> getCardInfoCall(@Path("beneficiaryProtectedId")String value);

    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/planBenefit")
    Call<JsonElement> getBenefitPlanCall(@Path("beneficiaryProtectedId")String value);

    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/personalInfo")
    Call<JsonElement> getPersonalInfoCall(@Path("beneficiaryProtectedId")String value);

    /**
     * The leading slash makes this path resolve from the host root, which drops any path segment
     * the base URL carries.
     */
    @GET("/api/caregiver/getmemberinfo/{memberId}")
    Call<MemberInfoResponse>getMemberInfo(@Path("memberId")String value);

    /**
     * Requests the same cardinfo path as getCardInfoCall.
     */
    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/cardinfo")
    Call<JsonElement> getCaregiverPersonalInformationCall(@Path("beneficiaryProtectedId")String value);

    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/pcp")
    Call<JsonElement> getPCPCall(@Path("beneficiaryProtectedId")String value);
    @GET("api/profile/beneficiary/{beneficiaryProtectedId}/clinicalInfo")
    Call<JsonElement> getClinicalInfoCall(@Path("beneficiaryProtectedId")String value);

    /**
     * There are two placeholders: memberId fills beneficiaryProtectedId and encTypeId fills
     * encTypeIdParsed.
     */
    @GET("api/health/beneficiary/{beneficiaryProtectedId}/encounters/{encTypeIdParsed}")
    Call<JsonElement>getEncountersCall(@Path("beneficiaryProtectedId")String memberId,@Path("encTypeIdParsed")String encTypeId);

    @GET("api/health/beneficiary/{beneficiaryProtectedId}/medications")
    Call<JsonElement>getPcpMedicationsCall(@Path("beneficiaryProtectedId")String memberId);

    @GET("api/health/beneficiary/{beneficiaryProtectedId}/preventiveCareMeasures")
    Call<JsonElement>getPreventiveCareMeasuresCall(@Path("beneficiaryProtectedId")String memberId);

}
