/*
 * Declares Retrofit endpoints for counties, delivery info, discounts, payment order detail and
 * submission, lab results, order history, catalogs and saving an address. Each method returns an
 * unexecuted Call that the caller must run with execute or enqueue. Path methods put the
 * beneficiary's protected id into the URL, and body methods serialize their model through the
 * Retrofit converter.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.components.ATuMesaSubmitOrderModel;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderResponseModel;
import com.garnenix.membersapp.components.BeneficiaryDeliveryInfoResponseModel;
import com.garnenix.membersapp.components.CountiesResponseModel;
import com.garnenix.membersapp.components.GetDiscountResponseModel;
import com.garnenix.membersapp.components.OTCBeneficiaryAddress;
import com.garnenix.membersapp.components.OrderDetailPaymentRequestModel;
import com.garnenix.membersapp.components.OrderDetailPaymentResponseModel;
import com.garnenix.membersapp.model.LabResult.LabResultResponseModel;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.network.OTCProvidersResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ATuMesaInterface {

    @GET("api/otc/GetCounties")
    Call<CountiesResponseModel> getCounties();

    @GET("api/otc/deliveryInfo/beneficiary/{beneficiaryProtectedId}")
    Call<BeneficiaryDeliveryInfoResponseModel> getDeliveryInfo(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

    @GET("api/otc/getDiscount/{beneficiaryProtectedId}")
    Call<GetDiscountResponseModel> getATuMesaDiscount(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

    @POST("api/payment/orderdetail")
    Call<OrderDetailPaymentResponseModel> getOrderDetail(@Body OrderDetailPaymentRequestModel orderDetailPaymentRequestModel);

    /**
     * Posts to the payment add endpoint. It shares its body and response types with
     * submitOrderWithPinPadTokens, so the caller picks the endpoint only by which method it calls.
     */
    @POST("api/payment/add")
    Call<ATuMesaSubmitOrderResponseModel> submitOrder(@Body ATuMesaSubmitOrderModel OrderDetailPaymentRequestModel);

    @POST("api/payment/confirmation")
    Call<ATuMesaSubmitOrderResponseModel> submitOrderWithPinPadTokens(@Body ATuMesaSubmitOrderModel OrderDetailPaymentRequestModel);

    @POST("/api/health/beneficiary/{beneficiaryProtectedId}/labresult/{sampleId}")
    Call<LabResultResponseModel> getLabResult(@Path("beneficiaryProtectedId") String beneficiaryProtectedId, @Path("sampleId") String sampleId);

    /**
     * catalogType is an int written into the path as decimal text, so getATuMesaHistory(id, 3)
     * requests api/catalogs/order/history/{id}/3.
     */
    @GET("api/catalogs/order/history/{beneficiaryProtectedId}/{catalogType}")
    Call<OTCHistory> getATuMesaHistory(@Path("beneficiaryProtectedId") String beneficiaryProtectedId, @Path("catalogType") int catalogType);

    @GET("api/catalogs/beneficiary/{beneficiaryProtectedId}/{catalogType}")
    Call<OTCProvidersResponseModel> getCatalog(@Path("beneficiaryProtectedId") String beneficiaryProtectedId , @Path("catalogType") int catalogType);

    @POST("api/otc/beneficiary/{beneficiaryProtectedId}/addAddress")
    Call<OTCBeneficiaryAddress> postOTCBeneficiaryAddress(
            @Path("beneficiaryProtectedId") String beneficiaryProtectedId,
            @Body OTCBeneficiaryAddress body
    );

}
