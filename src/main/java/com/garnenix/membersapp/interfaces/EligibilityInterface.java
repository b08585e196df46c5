/*
 * Declares one Retrofit GET for a beneficiary's eligibility, resolved from the host root because
 * of the leading slash; a null id makes Retrofit throw.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.services.Eligibility;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EligibilityInterface {
    @GET("/api/services/beneficiary/{beneficiaryProtectedId}/eligibility")
    Call<Eligibility> getEligibility(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

}
