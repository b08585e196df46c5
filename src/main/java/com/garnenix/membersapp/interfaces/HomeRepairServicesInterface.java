/*
 * Declares one Retrofit GET for a beneficiary's home repair services, parsed into the same
 * GetBenefitsTransactionsResponseModel that the road assistance services call returns.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.network.GetBenefitsTransactionsResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HomeRepairServicesInterface {

    @GET("api/benefits/homerepairs/services/{beneficiaryProtectedId}")
    Call<GetBenefitsTransactionsResponseModel> getBenefitsTransactionsResponseModel(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

}
