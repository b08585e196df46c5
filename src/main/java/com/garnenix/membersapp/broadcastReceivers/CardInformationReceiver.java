/*
 * Handles a card-information result for the context given at construction. If the intent has
 * extras, a SpinnerDialog host has its progress dismissed first. Result 28 opens CardInfoActivity,
 * and result 8 shows a non-cancelable alert with the sender's "fail-reasons" text in Montserrat.
 * Other codes are ignored.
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

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.userActivities.userProfileActivities.CardInfoActivity;

public class CardInformationReceiver extends BroadcastReceiver {
    private Context mContext;

    public CardInformationReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fonts are loaded before the extras are checked, so this runs even for intents that do
        // nothing else.
        final Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.ttf");
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            // A missing "result" reads as 0 and falls through both branches.
            int result = mBundle.getInt("result");
            if(result == 28) {
                Intent intent_progress = new Intent(mContext, CardInfoActivity.class);
                mContext.startActivity(intent_progress);
            }
            else if(result == 8) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mContext);

                // For result 8 the alert shows the server-supplied reason, not the generic network
                // string.
                builder.setMessage(mBundle.getString("fail-reasons"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Styled after show(), since the message view exists only once the dialog is
                // displayed.
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setTypeface(font);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
            }
        }
    }
}
