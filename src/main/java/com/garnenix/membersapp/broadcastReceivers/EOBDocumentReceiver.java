/*
 * Acts on a reply broadcast for the screen passed to the constructor. That screen's spinner is
 * dismissed when it is a SpinnerDialog. Result code 28 then opens EOBDocumentActivity, code 8
 * shows a network-error dialog, and other codes do nothing more. Broadcasts without extras are
 * ignored.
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
import com.garnenix.membersapp.servicesActivities.EOBDocumentActivity;

public class EOBDocumentReceiver extends BroadcastReceiver {

    /**
     * The screen given at construction, used for the cast, the dialog and the launch instead of
     * onReceive's context.
     */
    private Context mContext;

    public EOBDocumentReceiver(Context context) {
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
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
            // A missing "result" reads as 0, which matches neither branch.
            if (resultCode == 28) {
                Intent in = new Intent(mContext, EOBDocumentActivity.class);
                mContext.startActivity(in);
            } else if (resultCode == 8) {
                localBuilder.setMessage(mContext.getString(R.string.error_network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // Showing first is needed: the dialog's message view and OK button are only built
                // by show(), so the lookups below would return null otherwise.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(mContext));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }
        }

        }
    }
