/*
 * Declares Retrofit calls to request a new Flexicard and to list a beneficiary's past requests.
 * The request and response models for the first call are in this same package, so they need no
 * import.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.Benefits.Flexicard.FlexicardRequestsHistoryResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FlexicardInterface {

    @POST("api/benefits/flexicard/request")
    Call<FlexicardRequestNewFlexicardResponseModel> requestNewFlexicard(
            @Body FlexicardRequestNewFlexicardRequestModel body
    );

    @GET("api/benefits/flexicard/requests/{beneficiaryProtectedId}")
    Call<FlexicardRequestsHistoryResponseModel> getFlexicardRequestsHistory(
            @Path("beneficiaryProtectedId") String beneficiaryProtectedId
    );

}
