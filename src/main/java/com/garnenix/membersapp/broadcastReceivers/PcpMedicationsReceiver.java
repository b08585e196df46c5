/*
 * Opens PcpMedicationsActivity on the context given at construction when a broadcast's int
 * "result" extra is 28, or shows the error_network string in a non-cancelable alert when it is 8.
 * When that context implements SpinnerDialog, its spinner is dismissed before either branch. Other
 * results only dismiss the spinner, and an intent without extras does nothing.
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
import com.garnenix.membersapp.userActivities.userHealthActivities.PcpMedicationsActivity;

public class PcpMedicationsReceiver extends BroadcastReceiver {

    private Context mContext;

    public PcpMedicationsReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            // A missing "result" key reads as 0, which takes neither branch.
            int result = extras.getInt("result");
            // Created for every result, but used only when the result is 8.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (result == 28) {
                Intent PcpMedications_Intent = new Intent(mContext, PcpMedicationsActivity.class);
                // No extras are passed to the medications screen.
                mContext.startActivity(PcpMedications_Intent);
            } else if (result == 8) {

                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                // Shown before the message view and button are fetched, because both exist only
                // once the dialog is shown.
                alert.show();
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(FontCache.getMonserratRegular(mContext));
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(FontCache.getMonserratRegular(mContext));
            }

        }
    }

}
