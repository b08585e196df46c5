/*
 * Declares one Retrofit GET for a beneficiary's hospitalizations; the leading slash makes Retrofit
 * resolve the path from the host root of the base URL.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.Hospitalizations.Hospitalizations;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HospitalizationsInterface {
    @GET("/api/health/beneficiary/{beneficiaryProtectedId}/hospitalizations")
    Call<Hospitalizations> getHospitalizations(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

}
