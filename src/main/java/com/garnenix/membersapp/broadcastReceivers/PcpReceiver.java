/*
 * Handles the outcome broadcast for PCP data and keeps the shared Helper PCP-empty flag in step
 * with it. Result 28 clears the flag and opens PcpActivity. Result 8 sets the flag and shows
 * error_network. Result 29 shows pcp_no_associated and sets the flag only when OK is pressed.
 * Dialogs use the Montserrat regular font, loaded from assets on each broadcast. When the
 * constructor's context implements SpinnerDialog, its spinner is dismissed first.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.userActivities.userProfileActivities.PcpActivity;

public class PcpReceiver extends BroadcastReceiver {

    private Context mContext;

    public PcpReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        // Loaded before the extras check, so it happens even when no dialog follows.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");

        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }

            // A missing key reads as 0, which matches no branch and leaves the flag unchanged.
            int result = extras.getInt("result");
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (result == 28) {
                // Cleared before startActivity, so the flag is already false when PcpActivity is
                // launched.
                Helper.setPcpEmpty(false);
                Intent PcpActivity_Intent = new Intent(mContext, PcpActivity.class);
                mContext.startActivity(PcpActivity_Intent);
            } else if (result == 8) {
                // Set immediately, before the dialog is shown, unlike result 29, where it waits
                // for OK.
                Helper.setPcpEmpty(true);
                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(font);
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(font);
            } else if(result == 29) {

                // The message comes from the pcp_no_associated resource, and no screen is opened
                // on this path.
                builder.setMessage(mContext.getString(R.string.pcp_no_associated))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog is non-cancelable, so this press is the only point on
                                // this path where the flag becomes true.
                                Helper.setPcpEmpty(true);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(font);
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(font);
            }
        }
    }

}
