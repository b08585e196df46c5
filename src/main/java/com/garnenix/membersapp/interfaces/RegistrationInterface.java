/*
 * Declares two Retrofit validation calls that both parse into ValidationResponseModel. One posts
 * beneficiary info, and the other puts a member id into the kiosk validation path.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.BeneficiaryInfoValidationRequestModel;
import com.garnenix.membersapp.model.ValidationResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RegistrationInterface {
    @POST("registration/beneficiaryInfo/validation")
    Call<ValidationResponseModel> IsBeneficiaryInfoValid(@Body BeneficiaryInfoValidationRequestModel body);
    @GET("registration/memberId/{memberId}/kiosk/validation")
    Call<ValidationResponseModel> IsValidMemberId(@Path("memberId") String memberId);

}
