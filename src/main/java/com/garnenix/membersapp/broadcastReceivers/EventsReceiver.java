/*
 * Opens EventsActivity when a reply broadcast carries result code 28, after dismissing the
 * constructor's screen's spinner when that screen is a SpinnerDialog. Any other code, or an intent
 * without extras, opens nothing.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenix.membersapp.calendarActivities.EventsActivity;
import com.garnenix.membersapp.common.SpinnerDialog;

public class EventsReceiver extends BroadcastReceiver {
    private Context mContext;

    public EventsReceiver(Context context) {
        mContext = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            int resultCode = bundle.getInt("result");
            // A missing "result" reads as 0, so no screen is opened.
            if (resultCode == 28) {
                Intent myIntent = new Intent(mContext, EventsActivity.class);
                mContext.startActivity(myIntent);
            }
        }
    }
}
