/*
 * Reports the outcome of an edit-event request as a broadcast on a fixed editEvent action. OkHttp
 * callbacks forward to onSuccess or the three-argument onFailure, and each path sends exactly one
 * broadcast: "result" 28 on success, or 8 plus a network error text under "fail-reasons".
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionEditEventHandler implements Callback {

    private Context context;

    public ActionEditEventHandler(Context context){
        this.context = context;
    }

    /**
     * As with delete, the status code is checked. Only a 2xx response is broadcast
     * with result 28.
     */
    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            // Example: 204 passes this check and succeeds, while 199 or 300 goes to the failure
            // path. The early return stops that path from also reaching the success broadcast.
            if (statusCode < 200 || statusCode >= 300) {
                sendBroadCastFail();
                return;
            }
            // new String(byte[]) decodes with the platform default charset; a null body throws
            // here and is caught below as a failure.
            String stringFromResponse = new String(responseBody);

            Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.editEvent");
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);

        }catch(Exception e){
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Edit Event Failure event
    */
    private void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.editEvent");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is mapped to status 500 with no body or cause, and onFailure ignores all
        // of these.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // onSuccess applies its own 2xx check, so non-2xx responses also end in the failure
        // broadcast.
        onSuccess(response.code(), response.body().bytes());
    }
}
