/*
 * Declares the Retrofit wallet endpoints: add and delete post a model as the JSON body, getWallets
 * reads a beneficiary's wallets by the id in the path, and the active card types come from a call
 * with no arguments.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.components.AddWalletResponseModel;
import com.garnenix.membersapp.components.GetCardActiveResponseModel;
import com.garnenix.membersapp.model.wallet.AddWalletModel;
import com.garnenix.membersapp.model.wallet.DeleteWalletModel;
import com.garnenix.membersapp.model.wallet.ListWallets;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Wallet {

    @POST("api/wallet/add")
    Call<AddWalletResponseModel> addWallet(@Body AddWalletModel wallet);

    @GET("api/wallet/get/{beneficiaryId}")
    Call<ListWallets>getWallets(@Path("beneficiaryId") String beneficiaryId);

    @POST("api/wallet/delete")
    Call<DeleteWalletModel>deleteWalletModel(@Body DeleteWalletModel wallet);

    /**
     * The leading slash resolves this path from the host root, not from the base URL's path.
     */
    @GET("/api/CardType/GetActive")
    Call<GetCardActiveResponseModel>getCardActiveResponseModel();

}
