package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.managers.MessagesManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stores the unread messages count ({unreadMessagesCount}) in MessagesManager and broadcasts
 * messageGetUnreadMessages with 28, or 8.
 */
public class ActionGetUnreadMessagesHandler implements Callback {

    private final Context context;

    public ActionGetUnreadMessagesHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
            // A missing count throws and is reported as failure.
            MessagesManager.getInstance(context).setUnreadMessages(response.get("unreadMessagesCount").getAsInt());

            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageGetUnreadMessages");
            intent.putExtra("result", 28);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageGetUnreadMessages");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(response.code(), response.body().bytes());
    }
}
