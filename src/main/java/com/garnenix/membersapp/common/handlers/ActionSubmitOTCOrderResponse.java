/*
 * Reports the outcome of an OTC order submission as a broadcast on the submitOTCOrder action.
 * onResponse passes the body to onSuccess. A reply whose "isValid" is true yields result 28 with
 * the "orders" array as JSON text, and anything else goes through sendBroadCastFail. That helper
 * always sends result 8. A server refusal carries the parsed response's fields, while a transport
 * or parse failure carries only the network error text.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.OTCOrderSubmitResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionSubmitOTCOrderResponse implements Callback {
    private Context context;

    public ActionSubmitOTCOrderResponse(Context context){
        this.context = context;
    }

    public void onSuccess(int responseCode, byte[] responseBody) {
        try {
            String body = new String(responseBody);

            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(body);

            // A missing "isValid" counts as a refusal, not an error. A body that is not a JSON
            // object throws and takes the catch.
            if (jsonElement.getAsJsonObject().has("isValid") && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonArray producsJson = jsonElement.getAsJsonObject().get("orders").getAsJsonArray();
                // The array is serialized back to text so it fits in a String extra. A valid reply
                // lacking "orders" throws and ends in 8 with the network text.
                String responseOrders = new Gson().toJson(producsJson);
                Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.submitOTCOrder");
                broadcast.putExtra("result", 28);
                broadcast.putExtra("responseOrder", responseOrders);

                context.sendBroadcast(broadcast);
            } else {
                // The parsed tree is turned back into text and mapped onto OTCOrderSubmitResponse,
                // which picks up the server's title and description.
                OTCOrderSubmitResponse submitResponse = new Gson().fromJson(jsonElement.toString(), OTCOrderSubmitResponse.class);
                sendBroadCastFail(submitResponse);
            }
        } catch (Exception e) {
            OTCOrderSubmitResponse submitResponse = null;
            sendBroadCastFail(submitResponse);
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        OTCOrderSubmitResponse submitResponse = null;
        sendBroadCastFail(submitResponse);
    }

    /**
     * A null argument marks a failure with no server reply to relay.
     */
    private void sendBroadCastFail(OTCOrderSubmitResponse submitResponse) {
        Intent broadcast = new Intent("com.garnenix.membersapp.common.MMMIntentService.submitOTCOrder");
        broadcast.putExtra("result", 8);
        // include response
        if (submitResponse != null) {
            // responseTitle is added only when non-empty, so receivers may find it absent even on
            // a refusal.
            if (!submitResponse.getResponseTitle().isEmpty()) {
                broadcast.putExtra("responseTitle", submitResponse.getResponseTitle());
            }
            broadcast.putExtra("fail-reasons", submitResponse.getResponseDescription());
            broadcast.putExtra("submitResponse", submitResponse.toJson());
        } else {
            broadcast.putExtra("fail-reasons", context.getString(R.string.error_network));
        }
        context.sendBroadcast(broadcast);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(500, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
