/*
 * Builds and sends the app's HTTP requests through OkHttp, wrapping each call with the Firebase
 * performance helper. A plain cached client serves the OAuth posts, whose callers supply their own
 * headers. Two authenticated cached clients use an interceptor that fetches a user or client token
 * and adds auth, origin, language and api-version headers to every request. The REST helpers turn
 * a relative path into an absolute URL for the environment selected in EnvironmentUtils and
 * enqueue the call, so results arrive on the Callback; postSyncOauth instead blocks the calling
 * thread.
 */
package com.garnenix.membersapp.common;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtils {

    /**
     * Media type for every request body built here, including the empty PUT body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared client with no auth headers, used only by the two OAuth posts and built on first use.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Clients that add auth and API headers, used by the REST calls: [0] with the user's token,
     * [1] with the app's client token. Each is built once on first use and then reused.
     */
    private static final OkHttpClient[] okHttpClientInstance = new OkHttpClient[2];

    public static OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The environment is checked only when the client is first built, so switching
            // environment later neither adds nor removes body logging on a cached client.
            if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.DEV || EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PREPROD){
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private static OkHttpClient okHttpClientInstance(Context context, Boolean useClientAuth) {
        // Picks the cache slot: 1 for client auth, 0 for user auth; a null useClientAuth throws
        // NullPointerException on unboxing.
        int kind = useClientAuth ? 1 : 0;
        if (okHttpClientInstance[kind] == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Runs on every request, so the token is checked and refreshed per call rather than
            // fixed at build time; the context captured here comes from the first call that built
            // this slot, and the contexts of later calls are not used.
            builder.addInterceptor((Interceptor.Chain chain) -> {
                String token;
                if (useClientAuth)
                    token = OpenIdTokenManager.CheckAndRefreshClientAuthToken(context);
                else
                    token = OpenIdTokenManager.CheckAndRefreshUserAuthToken(context);


                // Accept-Language joins the device language with a fixed US region, so en gives
                // en-US and es gives es-US.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .addHeader("Origin", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Referer", EnvironmentUtils.Environment.getApiOrigin())
                        .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-US")
                        .addHeader("api-version", EnvironmentUtils.getEnvConfig().getAPI_VERSION())
                        .build();
                return chain.proceed(newRequest);
            });

            // Added after the auth interceptor, so the logged request already carries the added
            // headers, including the bearer token.
            if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.DEV || EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PREPROD){
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }

            okHttpClientInstance[kind] = builder.build();
        }
        return okHttpClientInstance[kind];
    }

    private static void setTLSSocket() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    private static void setProxy(Context context) {
    }


    /**
     * Asynchronous GET to the REST base plus url; the response or error arrives on responseHandler
     * on an OkHttp worker thread.
     */
    public static void get(Context context, String url, Boolean useClientAuth, Callback responseHandler) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(getAbsoluteUrl(url));
        Request request = requestBuilder.build();
        FirebasePerfOkHttpClient.enqueue(okHttpClientInstance(context, useClientAuth).newCall(request), responseHandler);
    }

    public static void delete(Context context, String url, Boolean useClientAuth, Callback responseHandler) {
        Request request = new Request.Builder()
                .delete()
                .url(getAbsoluteUrl(url))
                .build();
        FirebasePerfOkHttpClient.enqueue(okHttpClientInstance(context, useClientAuth).newCall(request), responseHandler);
    }

    /**
     * Sends a PUT with an empty JSON body, because OkHttp requires a body for PUT.
     */
    public static void put(Context context, String url, Boolean useClientAuth, Callback responseHandler) {
        RequestBody body = RequestBody.create(JSON, "");
        Request request = new Request.Builder()
                .put(body)
                .url(getAbsoluteUrl(url))
                .build();
        FirebasePerfOkHttpClient.enqueue(okHttpClientInstance(context, useClientAuth).newCall(request), responseHandler);
    }

    public static void putJson(Context context, String url, String json, Boolean useClientAuth, Callback responseHandler) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .put(body)
                .url(getAbsoluteUrl(url))
                .build();
        FirebasePerfOkHttpClient.enqueue(okHttpClientInstance(context, useClientAuth).newCall(request), responseHandler);
    }

    public static void postJson(Context context, String url, String json, Boolean useClientAuth, Callback responseHandler) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .post(body)
                .url(getAbsoluteUrl(url))
                .build();
        FirebasePerfOkHttpClient.enqueue(okHttpClientInstance(context, useClientAuth).newCall(request), responseHandler);
    }

    /**
     * Uses the plain client, so the caller's builder must already carry any auth headers and the
     * body. When asyncOperation is true, url is used as given and must be absolute; when it is
     * false, url is appended to the OAuth base.
     */
    public static void postOAuth(Context context, boolean asyncOperation, String url, Request.Builder request, Callback responseHandler) {
        if (asyncOperation)
            request.url(url);
        else
            request.url(getOAuthAbsoluteUrl(url));
        Request request_new = request.build();
        FirebasePerfOkHttpClient.enqueue(okHttpClient().newCall(request_new), responseHandler);
    }

    /**
     * Uses the same URL rule as postOAuth, but executes on the calling thread and blocks until the
     * response arrives, so it must not run on Android's main thread.
     */
    public static void postSyncOauth(Context context, boolean asyncOperation, String url, Request.Builder request, Callback responseHandler) {
        if (asyncOperation)
            request.url(url);
        else
            request.url(getOAuthAbsoluteUrl(url));
        Request request_new = request.build();
        Call call = okHttpClient().newCall(request_new);
        try {
            Response response= FirebasePerfOkHttpClient.execute(call);
            // On a 2xx response the handler receives the response still open and must close it.
            if(response.isSuccessful()){
                responseHandler.onResponse(call, response);
            }
            else{
                // Non-2xx responses are closed here and reported as an IOException with no
                // message, so the handler never sees the status code or body.
                response.close();
                responseHandler.onFailure(call,new IOException());
            }
        } catch (IOException e) {
            e.printStackTrace();
            responseHandler.onFailure(call, e);
        }

    }

    /**
     * Plain concatenation with no separator added, so the base or url must supply the slash
     * between them.
     */
    private static String getAbsoluteUrl(String url) {
        return EnvironmentUtils.Environment.getRestApiBaseUrl() + url;
    }

    private static String getOAuthAbsoluteUrl(String url) {
        return EnvironmentUtils.Environment.getRestApiOAuthBaseUrl() + url;
    }


}
