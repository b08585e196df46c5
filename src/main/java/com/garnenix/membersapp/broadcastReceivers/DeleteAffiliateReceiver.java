/*
 * Applies the reply to a delete-member request to the member list screen. After the spinner is
 * dismissed (when the constructor's screen is a SpinnerDialog), code 41 removes the entry from
 * both the User's member list and the list adapter. The position and object used come from static
 * fields on MyMembersActivity, which are shared state and must hold the chosen member when the
 * reply arrives. Code 42 shows the server's "fail-reasons", and every other code shows the
 * network-error text.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.userActivities.userProfileActivities.AddMemberActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyMembersActivity;

public class DeleteAffiliateReceiver extends BroadcastReceiver {
    /**
     * The screen from the constructor, used for the cast, the dialogs and the launch of
     * AddMemberActivity.
     */
    private Context mContext;

    public DeleteAffiliateReceiver(Context context) {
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
            if (resultCode == 41) {

                    // Removal from the User's list is by position, while the adapter is updated by
                    // object, so listPosition and beneficiatyToDelete must refer to the same
                    // member.
                    User.getInstance().getMembers().remove(MyMembersActivity.listPosition);
                    ((ArrayAdapter) MyMembersActivity.members.getAdapter()).remove(MyMembersActivity.beneficiatyToDelete);
                    // When the last entry is gone (for example the count drops from 1 to 0), the
                    // empty list is replaced by AddMemberActivity and the list screen held in fa
                    // is finished.
                    if(((ArrayAdapter) MyMembersActivity.members.getAdapter()).getCount() > 0) {
                        ((ArrayAdapter) MyMembersActivity.members.getAdapter()).notifyDataSetChanged();
                    }else{
                        Intent i = new Intent(mContext, AddMemberActivity.class);
                        mContext.startActivity(i);
                        MyMembersActivity.fa.finish();
                    }
            }
            else if (resultCode == 42){
                localBuilder.setMessage(bundle.getString("fail-reasons")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // The dialog is shown before restyling because its message view and button exist
                // only after show().
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(mContext));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));

            }else {
                // Reached for any code other than 41 or 42, including 0 when the broadcast has no
                // "result" extra.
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
