/*
 * Opens MessagesListActivity from the context given at construction when a broadcast carries
 * result 28. Before that, it dismisses the context's spinner if the context implements
 * SpinnerDialog. Other results only dismiss the spinner, and an intent without extras does
 * nothing.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;

public class MessagesReceiver extends BroadcastReceiver {

    private Context mContext;

    public MessagesReceiver(Context context) {
        this.mContext = context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // deactivate spinner
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }

            // A broadcast with extras but no "result" key reads as 0 and opens nothing.
            int result = extras.getInt("result");
            if (result == 28) {

                //show messagesActivity
                Intent MessagesListActivity_Intent = new Intent(mContext, MessagesListActivity.class);
                mContext.startActivity(MessagesListActivity_Intent);
            }

        }
    }


}
