/*
 * When the broadcast carries extras, closes the spinner of the context given at construction if it
 * is a SpinnerDialog. Result 28 then opens PlanBenefitActivity from that context. Any other
 * result, including 0 when the key is absent, does nothing more.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.userActivities.userProfileActivities.PlanBenefitActivity;

public class BenefitsPlanReceiver extends BroadcastReceiver {
    private Context mContext;

    public BenefitsPlanReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            int result = mBundle.getInt("result");
            if(result == 28) {
                // Started from the stored context, not the one passed to onReceive.
                Intent intent_progress = new Intent(mContext, PlanBenefitActivity.class);
                mContext.startActivity(intent_progress);
            }
        }
    }
}
