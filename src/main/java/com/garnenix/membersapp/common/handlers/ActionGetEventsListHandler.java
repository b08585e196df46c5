/*
 * Loads the events list over OkHttp and broadcasts whether it succeeded. The response must hold
 * both an "events" and a "userEvents" array. Plain events are deserialized directly into the
 * EventsManager singleton. User events are converted to Event first and added to the same manager.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.EventUser;
import com.garnenix.membersapp.managers.EventsManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetEventsListHandler implements Callback {
    private Context context;

    public ActionGetEventsListHandler(Context context) {
        this.context = context;
    }
    /**
     * Both arrays are read before anything is added, so a missing key fails with nothing added. A
     * bad element later in the loop still leaves the earlier events added, while the failure
     * broadcast is sent. A new Gson with the ISO-like date pattern is built for each element.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String content = new String(responseBody);
            JsonParser parser = new JsonParser();
            JsonElement jsonObject = parser.parse(content);
            JsonArray eventsResponseJsonArray = jsonObject.getAsJsonObject().get("events").getAsJsonArray();
            JsonArray userEventsResponseJsonArray = jsonObject.getAsJsonObject().get("userEvents").getAsJsonArray();
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.eventsList");
            if (eventsResponseJsonArray.size() > 0) {
                for (JsonElement eventJson : eventsResponseJsonArray
                ) {
                    Event event = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .fromJson(eventJson, Event.class);
                    EventsManager.getInstance().addEvent(event);

                }
            }
            if (userEventsResponseJsonArray.size() > 0) {
                for (JsonElement userEventJson : userEventsResponseJsonArray) {
                    EventUser userEvent = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .fromJson(userEventJson, EventUser.class);

                    // User events are stored as ordinary Event objects, so the manager holds one
                    // mixed collection.
                    EventsManager.getInstance().addEvent(new Event().getEventFromUserEvent(userEvent));
                }
            }

            intent.putExtra("result", 28);
            context.sendBroadcast(intent);

        } catch (Exception ex) {
            sendBroadCastFail();
        }
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        sendBroadCastFail();
    }
    private void sendBroadCastFail() {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.eventsList");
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
        onSuccess(response.code(),response.body().bytes());

    }
}
