/*
 * Completes a message deletion once a broadcast reports its outcome in the int "result" extra. On
 * result 43 it records the current message of the MessagesManager singleton as the deleted one,
 * removes that message from the manager's message list, and opens MessagesListActivity. On result
 * 8 it shows the error_network string in a non-cancelable alert. When the constructor's context
 * implements SpinnerDialog, its spinner is dismissed first.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.managers.MessagesManager;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;

public class MessageRemovedReceiver extends BroadcastReceiver {

    private Context mContext;

    public MessageRemovedReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }

            // getInt gives 0 for a missing key, so a broadcast without "result" changes nothing
            // apart from dismissing the spinner.
            int result = extras.getInt("result");
            if (result == 43) {


                // Order matters here. The current message is stored as the deleted one first, then
                // taken out of the list returned by getMessages. getCurrentMessage is read
                // separately for each of the two steps.
                MessagesManager.getInstance(mContext).setDeletedMessage(MessagesManager.getInstance(mContext).getCurrentMessage());
                MessagesManager.getInstance(mContext).getMessages().remove(MessagesManager.getInstance(mContext).getCurrentMessage());

                // show messages list
                Intent MessagesListActivity_Intent = new Intent(mContext, MessagesListActivity.class);

                // The list screen is opened only after the manager's list has been changed.
                mContext.startActivity(MessagesListActivity_Intent);


            } else if (result == 8) {

                // The alert text comes from the error_network string resource, not from an extra
                // in the broadcast.
                String networkFailText = mContext.getString(R.string.error_network);

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(networkFailText)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                // Shown before styling because the message view and positive button are created on
                // show.
                alert.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(FontCache.getMonserratRegular(mContext));
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(FontCache.getMonserratRegular(mContext));


            }

        }
    }

}
