/*
 * Signs the user out when a reply broadcast carries result code 7. The stored "user-refresh-token"
 * secure value is removed, the shared User instance is cleared, SplashActivity is opened and the
 * current screen is finished. Extras are required, and the spinner is dismissed first when the
 * screen is a SpinnerDialog.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;

public class InactiveUserReceiver extends BroadcastReceiver {
    private Context mContext;

    public InactiveUserReceiver(Context context) {
        mContext = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            // 7 is the starting value kept when reading "result" throws.
            int resultCode = 7;
            try{
                resultCode = bundle.getInt("result");
            }catch (Exception ex){
                // keep the default code and treat the user as inactive
            }
            // The token is removed and User cleared before SplashActivity opens; the finish call
            // below casts mContext to Activity, so this receiver must be built with an Activity.
            if (resultCode == 7) {
                PinLockActivity.removeSecureValue(mContext, "user-refresh-token");
                User.clearInstance();
                Intent myIntent = new Intent(mContext, SplashActivity.class);
                mContext.startActivity(myIntent);
                ((Activity) mContext).finish();
            }
        }
    }
}
