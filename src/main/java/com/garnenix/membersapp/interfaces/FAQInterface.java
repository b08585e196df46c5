/*
 * Declares one Retrofit POST that sends an FAQRequestModel body and parses the reply into
 * FAQResponseModel.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.FAQModels.FAQRequestModel;
import com.garnenix.membersapp.model.FAQModels.FAQResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FAQInterface {
    @POST("api/faqs/faqs")
    Call<FAQResponseModel> getFAQs(@Body FAQRequestModel body);

}
