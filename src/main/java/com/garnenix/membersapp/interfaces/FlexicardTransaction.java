/*
 * Declares one Retrofit GET for a beneficiary's recent Flexicard transactions, putting the
 * protected id into the path; a null id makes Retrofit throw before sending.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.network.GetFlexicardTransactionResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FlexicardTransaction {

    @GET("api/services/beneficiary/{beneficiaryProtectedId}/flexicard/transactions")
    Call<GetFlexicardTransactionResponseModel> getFlexicardMostRecentTransactions(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

}
