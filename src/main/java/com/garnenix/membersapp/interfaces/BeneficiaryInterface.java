/*
 * Declares Retrofit calls for audit logging, the plan benefits and the ENDI cover and access URL.
 * The two ENDI calls return nested types of ENDIModel.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.BeneficiaryModels.AuditLogModel;
import com.garnenix.membersapp.model.BeneficiaryModels.ENDIModel;
import com.garnenix.membersapp.model.BeneficiaryModels.ProductBenefitResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BeneficiaryInterface {
    /**
     * Only this audit call carries the static api-version 2.0 header. Its path also lacks the api
     * prefix used by getApiAuditLogUser, so the two calls send the same request model to different
     * URLs.
     */
    @Headers({"api-version: 2.0"})
    @POST("audit/log")
    Call<String> getApiAuditLogClient(@Body AuditLogModel.AuditLogRequestModel auditLogRequestModel);

    @POST("api/audit/log")
    Call<String> getApiAuditLogUser(@Body AuditLogModel.AuditLogRequestModel auditLogRequestModel);

    @GET("api/profile/beneficiary/{beneficiaryIdProtected}/planBenefit")
    Call<ProductBenefitResponseModel> getBenefitPlan(@Path("beneficiaryIdProtected") String beneficiaryIdProtected);

    @GET("api/epaper/cover")
    Call<ENDIModel.ENDICoverResponseModel> getLatestENDICover();

    @GET("api/epaper/accessUrl/{beneficiaryIdProtected}")
    Call<ENDIModel.ENDIAccessURLResponseModel> getENDIAccessURL(@Path("beneficiaryIdProtected") String beneficiaryIdProtected);
}
