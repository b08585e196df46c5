/*
 * Declares one Retrofit POST that sends a RequestDynamicMenuLinks body and parses the reply into
 * ResponseDynamicMenuLinks, keeping the trailing slash in the URL.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DynamicMenuLinksInterface {
    @POST("configuration/dynamicmenulinks/")
    Call<ResponseDynamicMenuLinks> getDynamicMenuLinks(@Body RequestDynamicMenuLinks body);

}
