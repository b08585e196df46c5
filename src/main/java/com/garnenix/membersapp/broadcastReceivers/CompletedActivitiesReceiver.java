/*
 * Turns a reply broadcast carrying an int "result" extra into UI on the screen passed to the
 * constructor. That screen's spinner is dismissed first when it is a SpinnerDialog. Code 28 then
 * opens CompletedActivitiesActivity, code 8 shows a network-error dialog, and any other code
 * leaves the screen as it is. An intent with no extras is ignored.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.rewardsActivities.CompletedActivitiesActivity;

public class CompletedActivitiesReceiver extends BroadcastReceiver {
    /**
     * The screen given at construction. It is used instead of onReceive's context because the
     * SpinnerDialog cast, the dialog and the launch all need that screen.
     */
    private Context mContext;

    public CompletedActivitiesReceiver(Context context) {
        mContext = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        if (bundle != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            int resultCode = bundle.getInt("result");
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
            // A missing "result" reads as 0 from Bundle.getInt, which matches neither branch, so
            // only the spinner is dismissed.
            if (resultCode == 28) {
                Intent myIntent = new Intent(mContext, CompletedActivitiesActivity.class);
                mContext.startActivity(myIntent);
            } else if(resultCode == 8){
                localBuilder.setMessage(mContext.getString(R.string.error_network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

              AlertDialog dialog = localBuilder.create();
                // show() must come first: the dialog's message view and OK button exist only once
                // it is shown, so findViewById and getButton would return null before it.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(mContext));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }

        }
    }
}
