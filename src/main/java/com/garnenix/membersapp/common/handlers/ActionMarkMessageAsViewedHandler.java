/*
 * Handles the response to a request that marks a message as viewed. On success, the message
 * MessagesManager reports as current when the response is handled is flagged as viewed. Its user
 * message id is then broadcast with result 28 on the messageMarkAsUnread action. Transport
 * failures and rejected or unreadable responses broadcast result 8 with the network error message.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.managers.MessagesManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionMarkMessageAsViewedHandler implements Callback {
    private Context context;

    public ActionMarkMessageAsViewedHandler(Context context) {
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

    /**
     * A non-2xx status or a body whose isValid is false leads to result 8; any other parseable
     * body counts as success. Any exception, including a malformed body, leads to result 8.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String value = new String(responseBody);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            // A body that is not a JSON object, or one with no isValid, gives a null flag, which
            // counts as valid. Example: status 200 with {} succeeds; status 200 with
            // {"isValid":false} fails, and so does status 404 with {}.
            JsonElement validFlag = jsonElement != null && jsonElement.isJsonObject() ? jsonElement.getAsJsonObject().get("isValid") : null;
            if (statusCode < 200 || statusCode >= 300 || (validFlag != null && !validFlag.isJsonNull() && !validFlag.getAsBoolean())) {
                sendBroadCastFail();
                return;
            }
            Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageMarkAsUnread");
            broadcastIntent.setPackage(context.getPackageName());


            if (jsonElement != null) {

                // The viewed flag is set before the broadcast so receivers see the updated state.
                // If there is no current message, the resulting NullPointerException is caught and
                // result 8 is sent.
                MessagesManager.getInstance(context).getCurrentMessage().setIsViewed(true);
                broadcastIntent.putExtra("result", 28);
                broadcastIntent.putExtra("user_message_id", MessagesManager.getInstance(context).getCurrentMessage().getUserMessageId());
                context.sendBroadcast(broadcastIntent);
            }
        } catch (Exception e) {
            sendBroadCastFail();
        }

    }


    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();

    }

    private void sendBroadCastFail() {
        Intent broadcastIntent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageMarkAsUnread");
        broadcastIntent.putExtra("result", 8);
        broadcastIntent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(broadcastIntent);

    }
}
