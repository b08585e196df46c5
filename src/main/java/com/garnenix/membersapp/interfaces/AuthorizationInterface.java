/*
 * Declares two Retrofit POST calls. One sends a QR-code request model and gets an authorization
 * code back. The other sends a documents request to the kiosk endpoint and parses the reply as an
 * OTC balance model.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.AuthorizationCodeResponseModel;
import com.garnenix.membersapp.model.AuthorizationQRCodeRequestModel;
import com.garnenix.membersapp.model.Kiosko.DocumentsRequestModel;
import com.garnenix.membersapp.model.Kiosko.KioskoOTCBalanceResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthorizationInterface {

    @POST("api/authorization/beneficiary/authcode")
    Call<AuthorizationCodeResponseModel> getAuthorization(
            @Body AuthorizationQRCodeRequestModel qrCodeRequestModel
    );

    @POST("api/kiosko/documents")
    Call<KioskoOTCBalanceResponseModel> getOTCBalance(
            @Body DocumentsRequestModel documentsRequestModel
    );

}
