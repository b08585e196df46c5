/*
 * Declares a form-encoded POST to oauth/token that sends username, password, grant_type, scope and
 * resource as form fields and parses the token reply into LoginResponse. Retrofit leaves out any
 * field passed as null.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.common.responses.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserLoginInterface {

        @FormUrlEncoded
        @POST("oauth/token")
        Call<LoginResponse> loginResponseCall(
                @Field("username") String username,
                @Field("password") String password,
                @Field("grant_type") String grant_type,
                @Field("scope") String scope,
                @Field("resource") String resource
        );
    }
