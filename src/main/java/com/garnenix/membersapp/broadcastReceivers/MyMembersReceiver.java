/*
 * Routes a broadcast's int "result" extra to a member screen on the constructor's context: 28
 * opens MyMembersActivity and 40 opens AddMemberActivity. When the context implements
 * SpinnerDialog, its spinner is dismissed first. Other results open nothing and show no alert.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.userActivities.userProfileActivities.AddMemberActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyMembersActivity;

public class MyMembersReceiver extends BroadcastReceiver {

    /**
     * Serves both the spinner check and as the source context of each started activity.
     */
    private Context mContext;

    public MyMembersReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            // A missing key reads as 0, which opens neither screen.
            int result = extras.getInt("result");
            if (result == 28) {
                Intent MyMembers_Intent = new Intent(mContext, MyMembersActivity.class);
                mContext.startActivity(MyMembers_Intent);
            } else if (result == 40) {
                Intent AddMember_Intent = new Intent(mContext, AddMemberActivity.class);
                mContext.startActivity(AddMember_Intent);
            }

        }
    }

}
