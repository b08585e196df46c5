package com.google.firebase.perf.network;

/*
 * Stand-in for com.google.firebase.perf.network.FirebasePerfOkHttpClient of the Firebase
 * Performance Monitoring SDK (firebase-perf), which is not served to this build. It keeps only
 * the two members the app calls and hands each call straight on to OkHttp, without recording
 * network traces.
 */

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
