package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.userActivities.userHealthActivities.PreventiveCareActivity;

/**
 * Handles the preventive care result (getPreventiveCare): 28 opens the preventive care screen, 8 shows the network error.
 */
public class PreventiveCareReceiver extends BroadcastReceiver {
    private Context mContext;

    public PreventiveCareReceiver(Context context) {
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
            if (resultCode == 28) {
                Intent myIntent = new Intent(mContext, PreventiveCareActivity.class);
                mContext.startActivity(myIntent);
            } else if (resultCode == 8) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
                localBuilder.setMessage(mContext.getString(R.string.error_network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(mContext));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }
        }
    }
}
