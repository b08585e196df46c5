/*
 * Declares one Retrofit POST that sends RequestParams and expects a top-level JSON array, parsed
 * into a List of ConfigurationParameter.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.common.responses.ConfigurationParameter;
import com.garnenix.membersapp.model.requests.RequestParams;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GeneralSettingsInterface {
    @POST("configuration/generalSettings")
    Call<List<ConfigurationParameter>> getGeneralSettings (@Body RequestParams requestParams);
}
