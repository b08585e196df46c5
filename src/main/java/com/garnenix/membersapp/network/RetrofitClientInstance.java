/*
 * Builds and caches three Retrofit instances: one sending a bearer token from
 * CheckAndRefreshUserAuthToken, one sending a bearer token from CheckAndRefreshClientAuthToken,
 * and one sending Basic auth to the OAuth base URL. Each getter builds a fresh OkHttpClient
 * builder with a header-adding interceptor and reads the current base URL from EnvironmentUtils.
 * It replaces its cached instance only when none exists or the cached base URL differs, so
 * switching environments forces a rebuild. The cached instances and URL strings are static fields
 * shared across all calls.
 */
package com.garnenix.membersapp.network;

import android.content.Context;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.OpenIdTokenManager;
import com.garnenix.membersapp.common.utils.JsonUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    /**
     * Each cached instance is replaced only when its getter sees a different base URL.
     */
    private static Retrofit retrofitOAuth;
    private static Retrofit retrofitUser;
    private static Retrofit retrofitClient;

    private static String BASE_OAUTH_URL = "";
    /**
     * The user and client getters both overwrite this field, each with the same REST base URL.
     */
    private static String BASE_URL = "";

    public static Retrofit getRetrofitUserInstance(final Context context) {

        // Read on every call so that an environment switch is picked up before the cache check.
        BASE_URL = EnvironmentUtils.Environment.getRestApiBaseUrl();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // A new builder on every call; it is only used if a new Retrofit is built, otherwise it
        // and its interceptors are discarded.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 60 second read and connect timeouts; the OAuth client sets none and keeps OkHttp's
        // defaults.
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        // Runs for every request sent through this client, so the token is checked per request,
        // not once at build time.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // The interceptor keeps the context from the call that built the cached instance;
                // later calls with another context reuse the cached instance and do not change it.
                String accessToken = OpenIdTokenManager.CheckAndRefreshUserAuthToken(context);
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", "Bearer " + accessToken)
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .addHeader("Origin", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Referer", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US")
                        .addHeader("api-version", EnvironmentUtils.getEnvConfig().getAPI_VERSION());
                // addHeader appends, so a header already on the original request ends up with two
                // values. Accept-Language joins the device language with -US, for example es
                // becomes es-US whatever the device country.
                Request request = requestBuilder.build();
                // Hands the rewritten request to the next interceptor, which is the logging one in
                // DEV and PREPROD.
                return chain.proceed(request);
            }
        });

        // Added after the header interceptor, so the logged request shows the headers added above.
        if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.DEV || EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PREPROD) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        // check to ensure the base url matches the environment i.e if we switched environments mid session
        if (retrofitUser == null || !retrofitUser.baseUrl().toString().equals(BASE_URL)) {
            // Uses the app's shared Gson instance, so the same Gson settings parse every response
            // body.
            retrofitUser = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGsonInstance()))
                    .build();
        }

        // Returns the cached instance even when this call's builder was discarded.
        return retrofitUser;
    }

    /**
     * Built the same way as the user instance, but the token comes from
     * CheckAndRefreshClientAuthToken and no api-version header is added.
     */
    public static Retrofit getRetrofitClientInstance(final Context context) {

        BASE_URL = EnvironmentUtils.Environment.getRestApiBaseUrl();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // As with the user client, the context captured here is the one from the call that
                // built the cached instance.
                String accessToken = OpenIdTokenManager.CheckAndRefreshClientAuthToken(context);
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", "Bearer " + accessToken)
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .addHeader("Origin", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Referer", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.DEV || EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PREPROD) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        // check to ensure the base url matches the environment i.e if we switched environments mid session
        if (retrofitClient == null || !retrofitClient.baseUrl().toString().equals(BASE_URL)) {
            // Shares BASE_URL with the user getter but has its own cache, so each instance is
            // rebuilt on its own check.
            retrofitClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGsonInstance()))
                    .build();
        }

        return retrofitClient;
    }

    // client authenticated with Basic auth against the OAuth base url
    public static Retrofit getRetrofitOAuthInstance(Context context) {

        // Uses its own URL field, so an environment switch rebuilds this instance independently of
        // the other two.
        BASE_OAUTH_URL = EnvironmentUtils.Environment.getRestApiOAuthBaseUrl();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The level is BODY here in every environment, but the interceptor is only added in DEV
        // and PREPROD, so other environments log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // No timeouts are set on this builder, so OkHttp's defaults apply.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", "Basic " + Constants.encodeClientData())
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Origin", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Referer", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US");
                // Sends a form-encoded content type and a Basic header from
                // Constants.encodeClientData on every request; no OpenIdTokenManager call is made
                // here.
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.DEV || EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PREPROD) {

            // Repeats the level already set above; only the addInterceptor call changes behavior.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        // check to ensure the base url matches the environment i.e if we switched environments mid session
        if (retrofitOAuth == null || !retrofitOAuth.baseUrl().toString().equals(BASE_OAUTH_URL)) {
            // Rebuilt only when missing or when its base URL no longer matches BASE_OAUTH_URL.
            retrofitOAuth = new Retrofit.Builder()
                    .baseUrl(BASE_OAUTH_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGsonInstance()))
                    .build();
        }

        return retrofitOAuth;

    }
}
