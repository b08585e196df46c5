/*
 * Routes a broadcast's int "result" extra to a caregiver screen on the constructor's context: 28
 * opens MyCaregiversActivity and 30 opens AddCaregiverActivity. When the context implements
 * SpinnerDialog, its spinner is dismissed first. Other results open nothing and show no error
 * alert.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.userActivities.userProfileActivities.AddCaregiverActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyCaregiversActivity;

public class MyCaregiversReceiver extends BroadcastReceiver {

    /**
     * Serves both the spinner check and as the source context of each started activity.
     */
    private Context mContext;

    public MyCaregiversReceiver(Context context) {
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
                Intent MyCaregivers_Intent = new Intent(mContext, MyCaregiversActivity.class);
                mContext.startActivity(MyCaregivers_Intent);
            } else if (result == 30) {
                Intent AddCaregiver_Intent = new Intent(mContext, AddCaregiverActivity.class);
                mContext.startActivity(AddCaregiver_Intent);
            }

        }
    }

}
