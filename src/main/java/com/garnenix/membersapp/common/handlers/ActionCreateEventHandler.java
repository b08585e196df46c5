/*
 * Reports the outcome of a create-event request on the addEvent action. onSuccess decides from the
 * HTTP status alone: 200 to 299 broadcasts result 28. Any other status, any exception and every
 * transport failure reach sendBroadCastFail, which sends result 8 with the localized network error
 * text.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.garnenix.membersapp.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionCreateEventHandler implements Callback {

    private Context context;

    public ActionCreateEventHandler(Context context) {
        this.context = context;
    }

    //Response Callback
    public void onSuccess(int statusCode, byte[] responseBody) {

        try {
            String strResponse = new String(responseBody);
            // For example, 201 or 204 go on to the success broadcast, while 404 or 500 end here.
            if (statusCode < 200 || statusCode >= 300) {
                sendBroadCastFail();
                return;
            }
            // Any 2xx response reaching onSuccess counts as success (28), whatever its
            // body.
            Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.addEvent");
            result.putExtra("result", 28);
            context.sendBroadcast(result);

        } catch (Exception e1) {
            sendBroadCastFail();
        }

    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        // Response failed
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent result = new Intent("com.garnenix.membersapp.common.MMMIntentService.addEvent");
        result.putExtra("result", 8);
        result.putExtra("fail-reasons", context.getString(R.string.error_network));
        context.sendBroadcast(result);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The arguments passed are ignored; that overload only calls sendBroadCastFail.
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
