/*
 * Reacts to a broadcast with an int "result" extra by either opening LabResultDetailActivity for
 * one sample or showing an error alert, both on the context given at construction. When that
 * context implements SpinnerDialog, its spinner is dismissed first. Result 28 forwards the
 * "sampleID" extra to the new activity, result 8 shows the error_network string in a
 * non-cancelable alert styled through FontCache, and other results show nothing.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;

public class LabResultDetailReceiver extends BroadcastReceiver {

    private Context mContext;

    public LabResultDetailReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            int result = extras.getInt("result");
            // Read for every result but used only on result 28, where it is passed on under the
            // same key. It is null if the broadcast lacks it.
            String sampleID =  extras.getString("sampleID");
            // Built up front for all results, but shown only in the result 8 branch.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (result == 28) {
                Intent LabResultDetailActivity_Intent = new Intent(mContext, LabResultDetailActivity.class);
                LabResultDetailActivity_Intent.putExtra("sampleID", sampleID);
                mContext.startActivity(LabResultDetailActivity_Intent);
            } else if (result == 8) {

                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                // The alert is shown first because its message view and positive button exist only
                // after show.
                alert.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(FontCache.getMonserratRegular(mContext));
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(FontCache.getMonserratRegular(mContext));
            }

        }
    }

}
