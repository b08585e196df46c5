/*
 * Handles a clinical-information result for the context given at construction. If the intent has
 * extras, a SpinnerDialog host's progress is dismissed first. Result 28 opens
 * ClinicalInformationActivity, and result 8 shows a non-cancelable network-error alert in
 * Montserrat. Other codes do nothing further.
 */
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
import com.garnenix.membersapp.userActivities.userProfileActivities.ClinicalInformationActivity;

public class ClinicalInformationReceiver extends BroadcastReceiver {

    /**
     * Used instead of onReceive's context, so it must be able to start activities and show
     * dialogs.
     */
    private Context mContext;

    public ClinicalInformationReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            // getInt returns 0 if "result" is missing, which matches neither branch.
            int result = mBundle.getInt("result");
            // Built for every result, but only the result 8 branch uses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if(result == 28) {

                Intent intent_remember_card = new Intent(mContext, ClinicalInformationActivity.class);
                mContext.startActivity(intent_remember_card);
            }
            else if(result == 8) {

                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Fetched after show(), because the message view exists only once the dialog is on
                // screen.
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setTypeface(FontCache.getMonserratRegular(mContext));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }
        }
    }
}
