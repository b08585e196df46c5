/*
 * Declares two overloaded getLabResult calls that share one response type. The POST sends a
 * LabResultRequestModel body, while the GET names the beneficiary and the sample in the path. Both
 * paths start with a slash, so they resolve from the host root.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.LabResult.LabResultRequestModel;
import com.garnenix.membersapp.model.LabResult.LabResultResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LabResultInterface {
    @POST("/api/health/beneficiary/labresult")
    Call<LabResultResponseModel> getLabResult(@Body LabResultRequestModel labResultRequestModel);

    @GET("/api/health/beneficiary/{beneficiaryProtectedId}/labresult/{sampleId}")
    Call<LabResultResponseModel> getLabResult(@Path("beneficiaryProtectedId") String beneficiaryProtectedId, @Path("sampleId") String sampleId);
}
