/*
 * Handles the response of an OTC provider request. When the JSON body has a true isValid, Gson
 * maps its providers array into a list of OTCProvider objects, which is stored on the User
 * singleton. A result 28 broadcast on the getOTCProvider action then tells receivers to read the
 * list from there. Network failures, a false or missing isValid, or a providers field that is
 * missing or not an array send result 8 with the network error message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.model.OTCProvider;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionOTCProviderHandler implements Callback {

    private Context context;
    private Gson gson;

    public ActionOTCProviderHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            if (jsonElement.getAsJsonObject().has("isValid") && jsonElement.getAsJsonObject().get("isValid").getAsBoolean()) {
                JsonArray array = jsonElement.getAsJsonObject().get("providers").getAsJsonArray();
                // The Gson instance is rebuilt on each valid response and kept in the field.
                gson = new GsonBuilder().create();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // OTCProvider objects rather than maps. An empty array gives an empty list.
                List<OTCProvider> providers = gson.fromJson(array, new TypeToken<List<OTCProvider>>() {
                }.getType());
                // The list is stored before the broadcast so listeners find it when result 28
                // arrives. On any failure the previously stored list stays.
                User.getInstance().setOtcProvider(providers);
                Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOTCProvider");
                broadcastIntent.putExtra("result", 28);
                context.sendBroadcast(broadcastIntent);

            } else {
                sendBroadCastFail();
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.getOTCProvider");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);

    }
}
