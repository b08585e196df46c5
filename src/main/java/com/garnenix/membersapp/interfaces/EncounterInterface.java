/*
 * Declares two overloaded getEncounter calls that both return ResponseEncounter. Passing an
 * Encounter posts it as the body, while passing a String fetches one encounter by its protected id
 * with a GET. Java picks the overload from the argument type.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.model.Encounter;
import com.garnenix.membersapp.model.ResponseEncounter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EncounterInterface {

    @POST("api/health/beneficiary/encounter")
    Call<ResponseEncounter> getEncounter(@Body Encounter encounter);

    @GET("api/health/beneficiary/encounters/{encounterProtectedId}")
    Call<ResponseEncounter> getEncounter(@Path("encounterProtectedId") String encounterProtectedId);

}
