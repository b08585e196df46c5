package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.responses.UnreadMessagesUncompletedPreventCareResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Broadcasts the unread-message and uncompleted preventive-care counts on one action, or result 8.
 */
public class ActionGetNotificationsBeneficiaryHandler implements Callback {

    private Context context;

    public ActionGetNotificationsBeneficiaryHandler(Context _context) {
        context = _context;
    }

    /**
     * An empty body makes Gson return null, so isValid() throws and the failure broadcast is sent.
     */
    public void onSuccess(int statusCode, byte[] data) {
        String responseStr;
        try {
            responseStr = new String(data);
            Gson gson = new Gson();
            UnreadMessagesUncompletedPreventCareResponse response = gson.fromJson(responseStr, UnreadMessagesUncompletedPreventCareResponse.class);
            // The intent is built first but sent only for a valid response. An invalid one leaves
            // receivers with no broadcast at all.
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageUnreadUncompletedPreventiveCareCount");
            // an invalid response broadcasts nothing
            if (response.isValid())
            {
                int countUnreadMessages = response.getUnreadMessagesCount();
                int countUncompletedPC = response.getUncompletedPreventiveCareCount();
                intent.putExtra("unreadMessagesCount", countUnreadMessages);
                intent.putExtra("uncompletedPreventiveCareCount", countUncompletedPC);
                // 28: finished
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }
        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
        sendBroadCastFail();
    }

    private void sendBroadCastFail()
    {
        // 8: failed
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageUnreadUncompletedPreventiveCareCount");
        intent.putExtra("result", 8);
        intent.putExtra("fail-reasons", context.getString(R.string.error_network));

        context.sendBroadcast(intent);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendBroadCastFail();

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is not checked before parsing.
        onSuccess(response.code(), response.body().bytes());
    }
}
