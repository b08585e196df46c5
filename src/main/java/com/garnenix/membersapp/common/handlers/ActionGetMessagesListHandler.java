/*
 * Pages a user's messages into the shared MessagesManager and broadcasts result 28 on the
 * messageList action. Each element of the response's messages array is deserialized into a
 * UserMessage. Any exception sends result 8 with the network error string, as does either
 * onFailure overload.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.UserMessage;
import com.garnenix.membersapp.managers.MessagesManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActionGetMessagesListHandler implements Callback {

	private Context context;

	public ActionGetMessagesListHandler(Context context) {
		this.context = context;
	}


	public void onSuccess(int statusCode, byte[] responseBody) {
		try {
			String json = new String(responseBody);

			JsonElement response = new JsonParser().parse(json);
			// There is no isValid check here. A missing messages member throws and ends in the
			// failure broadcast.
			JsonArray messagesArray = response.getAsJsonObject().get("messages").getAsJsonArray();

			Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageList");

			ArrayList<UserMessage> messages = new ArrayList<>();
			if(messagesArray.size() > 0) {

				for (JsonElement message : messagesArray) {
					// Gson reads date fields with this pattern. A date in another form makes
					// fromJson throw and fails the whole page.
					Gson customGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					UserMessage userMessage = customGson.fromJson(message, UserMessage.class);
					messages.add(userMessage);
				}
			}

			// An empty store takes the new page as its list. Otherwise the page is appended and
			// also passed to setLastPage. An empty first page leaves the store empty, so the next
			// response is again treated as a first page.
			if(MessagesManager.getInstance(context).getMessages().size() == 0){
				MessagesManager.getInstance(context).setMessages(messages);
			} else {
				MessagesManager.getInstance(context).getMessages().addAll(messages);
				MessagesManager.getInstance(context).setLastPage(messages);
			}

			intent.putExtra("result", 28);
			context.sendBroadcast(intent);

		} catch(Exception e) {
			sendBroadCastFail();
		}
	}

	public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
		sendBroadCastFail();
	}

	private void sendBroadCastFail() {
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.messageList");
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
		onSuccess(response.code(), response.body().bytes());
	}

}
