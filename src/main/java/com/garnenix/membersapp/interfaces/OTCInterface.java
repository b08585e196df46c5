/*
 * Declares Retrofit calls for OTC: creating and deleting an authorization code, reading the
 * balance, order history and provider catalog, and fetching one order. Each returns a Call that
 * the caller runs, and path methods put the protected id or auth code into the URL.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.AuthorizationCodeRequestModel;
import com.garnenix.membersapp.model.AuthorizationCodeResponseModel;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDRequestModel;
import com.garnenix.membersapp.model.GetOTCOrderHistoryByIDResponseModel;
import com.garnenix.membersapp.model.OTCBalanceResponseModel;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.OTCProviderResponseModel;
import com.garnenix.membersapp.model.ValidationResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OTCInterface {
    @POST("api/otc/beneficiary/authcode")
    Call<AuthorizationCodeResponseModel> getAuthorization(@Body AuthorizationCodeRequestModel authorizationCodeRequestModel);

    @GET("api/otc/balances/beneficiary/{beneficiaryIdProtected}")
    Call<OTCBalanceResponseModel> getOTCBalance(@Path("beneficiaryIdProtected") String beneficiaryIdProtected);
    @GET("api/otc/order/history/{beneficiaryProtectedId}")
    Call<OTCHistory> getOTCHistory(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

    @GET("api/otc/catalogs/beneficiary/{beneficiaryIdProtected}")
    Call<OTCProviderResponseModel> getOtcProvider(@Path("beneficiaryIdProtected") String beneficiaryIdProtected);

    /**
     * Uses a POST with a request model instead of a path id, so the order selector travels in the
     * JSON body.
     */
    @POST("api/otc/order")
    Call<GetOTCOrderHistoryByIDResponseModel> getOTCOrderHistoryByID(@Body GetOTCOrderHistoryByIDRequestModel getOTCOrderHistoryByIDRequestModel);

    /**
     * The auth code goes into the path, so Retrofit URL-encodes it, and a null code makes Retrofit
     * throw before any request is sent.
     */
    @DELETE("api/otc/beneficiary/{authCode}")
    Call<ValidationResponseModel> deleteAuthCode(@Path("authCode") String authCode);


}
