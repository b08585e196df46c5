/*
 * Turns the HTTP outcome of a delete-event request into a broadcast on a fixed removeEvent action.
 * OkHttp calls onResponse or onFailure(Call, IOException), which forward to the two-argument
 * onSuccess and the three-argument onFailure. Each path ends in one sendBroadcast carrying a
 * "result" extra: 28 for success, or 8 with a network error text under "fail-reasons" for every
 * other outcome.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionDeleteEventHandler implements Callback {

    private Context context;

    public ActionDeleteEventHandler(Context context){
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            // success to delete an event
            if(statusCode == 200){
                // Only exactly 200 counts as success, so 201 or 204 goes to the failure broadcast;
                // the response body is not inspected.
                Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.removeEvent");
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }
            else
                sendBroadCastFail();

        }catch(Exception e){
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Delete Event Failure event
    */
    private void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.removeEvent");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure has no status, so it is reported as 500 with no body or cause; the
        // three-argument onFailure ignores all of these anyway.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // bytes() reads the whole body into memory; if reading it throws, onResponse exits before
        // onSuccess runs, so no broadcast is sent from here.
        onSuccess(response.code(), response.body().bytes());
    }
}
