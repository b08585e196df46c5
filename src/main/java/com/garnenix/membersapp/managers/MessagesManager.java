/*
 * Loads the user's messages through MMMIntentService and announces when a round of requests has
 * finished. getFirstPage starts two service calls, for the first page of 30 messages and for the
 * unread list, while getNextPage asks for one further page. Each of them sets pendingServices to
 * the number of replies it awaits. The instance is registered for the service's two result
 * actions, counts successful replies down in generateResults, and at zero broadcasts messages_done
 * after the first page or REFRESH_LIST after a later page.
 */
package com.garnenix.membersapp.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.UserMessage;

import java.util.ArrayList;

public class MessagesManager extends BroadcastReceiver {

    private static MessagesManager instance = null;

    private Context mContext;

    private int currentPage = 0;
    /**
     * Starts at -1 and changes only through setUnreadMessages.
     */
    private int unreadMessages = -1;
    private UserMessage currentMessage;
    private UserMessage deletedMessage= null;
    private ArrayList<UserMessage> messages;
    private ArrayList<UserMessage> lastPage;
    private boolean isReady = false;
    private int pendingServices;


    /**
     * Both actions are delivered to this same receiver on the Context given to the first
     * getInstance call, which is kept for starting services and sending broadcasts.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within the app.
     */
    private MessagesManager(Context context) {
        this.mContext = context;
        ContextCompat.registerReceiver(context, this, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.messageList"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(context, this, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.messageGetUnreadMessages"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * The context argument is used only when the instance is first created.
     */
    public static MessagesManager getInstance(Context context) {
        if (instance == null)
        {
            instance = new MessagesManager(context);
        }
        return instance;
    }

    public void getFirstPage() {
        isReady = false;
        currentPage = 0;
        // pendingServices is set before the services start, so the replies count down from 2.
        pendingServices = 2;
        messages = new ArrayList<>();

        MMMIntentService.startActionGetMessageList(mContext,currentPage, 30);
        MMMIntentService.startActionGetMessageUnreadList(mContext);
    }

    public void getNextPage() {
        isReady = false;
        currentPage++;
        pendingServices = 1;
        MMMIntentService.startActionGetMessageList(mContext,currentPage,30);
    }
    public void generateResults() {
        // For the first page, two successful replies take the counter from 2 to 1 to 0 and send
        // messages_done, and a later page goes from 1 to 0 and sends REFRESH_LIST. Extra replies
        // push it below zero, and then no broadcast is sent until a new request resets it.
        pendingServices--;
        if (pendingServices == 0) {
            if (currentPage == 0) {
                Intent intent = new Intent("messages_done");
                mContext.sendBroadcast(intent);
            } else {
                Intent intent = new Intent("REFRESH_LIST");
                mContext.sendBroadcast(intent);
            }
        }
    }

    public void servicesFails() {

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extra = intent.getExtras();

        // Intents without extras are ignored, and a missing result reads as 0, which matches
        // neither handled code.
        if (extra == null)
            return;
        // Result codes as reported by MMMIntentService
        int result = extra.getInt("result");

        // compareTo returning 0 means the action equals the registered string, and result codes
        // other than 28 and 8 are ignored.
        if (intent.getAction().compareTo("com.garnenix.membersapp.common.MMMIntentService.messageList") == 0) {
            if (result == 28){
                generateResults();
            } else if (result == 8) {
                servicesFails();
            }
        } else if(intent.getAction().compareTo("com.garnenix.membersapp.common.MMMIntentService.messageGetUnreadMessages") == 0) {
            if (result == 28){
                generateResults();
            } else if (result == 8) {
                servicesFails();
            }
        }

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<UserMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<UserMessage> messages) {
        this.messages = messages;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public ArrayList<UserMessage> getLastPage() {
        return lastPage;
    }

    public void setLastPage(ArrayList<UserMessage> lastPage) {
        this.lastPage = lastPage;
    }

    public UserMessage getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(UserMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    public UserMessage getDeletedMessage() {
        return deletedMessage;
    }

    public void setDeletedMessage(UserMessage deletedMessage) {
        this.deletedMessage = deletedMessage;
    }
}
