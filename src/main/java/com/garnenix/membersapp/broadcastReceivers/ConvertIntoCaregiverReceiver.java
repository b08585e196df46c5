/*
 * Handles the reply to a convert-to-caregiver request for the screen passed to the constructor. If
 * that screen is a RegistrationActivity, its progress indicator is dismissed as soon as a
 * broadcast with extras arrives. The int "result" then selects one of three outcomes. Code 26
 * opens RegistrationSucessActivity and sets the caregiver flag on the shared User. Code 27 shows a
 * dialog with the "title" extra as title and "fail-reasons" as message. Code 8 shows only the
 * "fail-reasons" text, and any other code does nothing more.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.RegistrationSucessActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.profile.RegistrationActivity;

public class ConvertIntoCaregiverReceiver extends BroadcastReceiver {

    /**
     * The screen from the constructor, used for the cast, the dialogs and the launch in place of
     * the context handed to onReceive.
     */
    private Context mContext;
    public ConvertIntoCaregiverReceiver(Context context) {
        mContext = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // tf is loaded on every broadcast and reused for the title, message and button of
        // whichever dialog is built.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.ttf");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (mContext instanceof RegistrationActivity) {
                ((RegistrationActivity) mContext).OnProgressDismiss();
            }
            int resultCode = bundle.getInt("result");
            if (resultCode == 26) {
                Intent myIntent = new Intent(mContext, RegistrationSucessActivity.class);
                // The launch is only queued here, so setting the caregiver flag afterwards still
                // happens before the new screen starts.
                mContext.startActivity(myIntent);
                User.getInstance().setCaregiver(true);
            } else if(resultCode == 27){
                String title = bundle.getString("title");
                SpannableStringBuilder SS = new SpannableStringBuilder(title);
                // Covers characters 0 to title.length(), e.g. 0 to 7 for a seven-letter title, so
                // tf styles the whole title.
                SS.setSpan(new CustomTypefaceSpan("",tf), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
                localBuilder.setTitle(SS);
                localBuilder.setMessage(bundle.getString("fail-reasons")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // The message view and positive button are looked up only after show(), because
                // before it they do not exist yet.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(tf);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
            }else if(resultCode == 8){
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
                localBuilder.setMessage(bundle.getString("fail-reasons")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {

                    }
                });

                AlertDialog dialog = localBuilder.create();
                // As above, the dialog must be shown before its views can be restyled.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(tf);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
            }

        }
    }
}
