/*
 * Declares two Retrofit calls for road assistance. A GET lists a beneficiary's services into the
 * shared GetBenefitsTransactionsResponseModel, and a POST sends a service request model.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.network.GetBenefitsTransactionsResponseModel;
import com.garnenix.membersapp.network.GetRoadAssistanceServiceRequestModel;
import com.garnenix.membersapp.network.GetRoadAssistanceServiceResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RoadAssistanceServicesInterface {

    @GET("api/benefits/roadassistance/services/{beneficiaryProtectedId}")
    Call<GetBenefitsTransactionsResponseModel> getBenefitsTransactionsResponseModel(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

    /**
     * Although the method is named get, it issues a POST whose body is the request model.
     */
    @POST("api/benefits/roadassistance/service")
    Call<GetRoadAssistanceServiceResponseModel> getRoadAssistanceServiceResponseModel(@Body GetRoadAssistanceServiceRequestModel getRoadAssistanceServiceRequestModel);

}
