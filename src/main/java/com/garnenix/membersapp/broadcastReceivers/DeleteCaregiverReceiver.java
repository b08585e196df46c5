/*
 * Applies the reply to a delete-caregiver request using static state owned by
 * MyCaregiversActivity. On code 28 the entry is dropped and the caregivers list view's adapter is
 * told to refresh. Code 29 shows the "fail-reasons" text, and any other code shows the
 * network-error string. Both dialogs use the regular face loaded on each broadcast.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyCaregiversActivity;

public class DeleteCaregiverReceiver extends BroadcastReceiver {

    /**
     * The screen from the constructor. Dialogs are built on it rather than on onReceive's context
     * so they attach to that screen's window.
     */
    private Context mContext;
    public DeleteCaregiverReceiver(Context context) {
        mContext = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Loaded once per broadcast and reused for the message and button of whichever dialog is
        // built.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");;
        if (bundle != null) {
            int resultCode = bundle.getInt("result");
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
            // Code 28 removes the entry at listPosition from CaregiverList, which is the User's
            // caregivers list the adapter shows; removing caregiverToDelete from the adapter then
            // finds nothing more to remove.
            if (resultCode == 28) {
                // listPosition must still point at the caregiver the request was made for when
                // this reply arrives, since removal here is by position, not by value.
                MyCaregiversActivity.CaregiverList.remove(MyCaregiversActivity.listPosition);
                ((ArrayAdapter) MyCaregiversActivity.caregivers.getAdapter()).remove(MyCaregiversActivity.caregiverToDelete);
                ((ArrayAdapter) MyCaregiversActivity.caregivers.getAdapter()).notifyDataSetChanged();
            }
            else if (resultCode == 29){
                localBuilder.setMessage(bundle.getString("fail-reasons")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // show() must run first, because findViewById and getButton return null until the
                // dialog's views are created.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(tf);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);

            }else {
                // Any code other than 28 or 29 lands here, including 0 when "result" is absent
                // from the extras.
                localBuilder.setMessage(mContext.getString(R.string.error_network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(tf);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
            }

        }
    }
}
