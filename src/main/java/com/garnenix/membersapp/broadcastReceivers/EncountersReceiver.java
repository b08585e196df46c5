/*
 * Opens the encounters screen for a chosen encounter type once a reply broadcast arrives. The type
 * defaults to Constants.EncounterType.PCP, can be given to the second constructor or changed
 * through setEncounterType, and is read only when code 28 arrives. It then travels to
 * EncountersActivity as the "EncounterType" extra. Code 8 shows a network-error dialog, and the
 * spinner is dismissed first when the screen is a SpinnerDialog.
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
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.userActivities.userHealthActivities.EncountersActivity;

public class EncountersReceiver extends BroadcastReceiver {
    private Context mContext;
    /**
     * Read at receipt time, not at construction, so a setEncounterType call made before the reply
     * arrives decides which type the new screen gets.
     */
    private int encounterType = Constants.EncounterType.PCP;

    public EncountersReceiver(Context context) {
        mContext = context;
    }
    /**
     * Lets the caller fix the type up front instead of relying on the PCP default; note the type
     * comes first and the context second.
     */
    public EncountersReceiver(int encounterType, Context mContext) {
        this.mContext = mContext;
        this.encounterType = encounterType;
    }

    public int getEncounterType() {
        return encounterType;
    }

    public void setEncounterType(int encounterType) {
        this.encounterType = encounterType;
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
            if (resultCode == 28) {
                Intent myIntent = new Intent(mContext, EncountersActivity.class);
                // The type travels under the key "EncounterType"; the receiving screen has to read
                // that same key.
                myIntent.putExtra("EncounterType", this.encounterType);
                mContext.startActivity(myIntent);
            } else if(resultCode == 8){
                localBuilder.setMessage(mContext.getString(R.string.error_network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // The dialog is shown before restyling because its message view and button are
                // only created on show().
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(mContext));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }
        }
    }
}
