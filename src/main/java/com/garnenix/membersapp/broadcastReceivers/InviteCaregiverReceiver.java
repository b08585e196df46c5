/*
 * Turns a broadcast carrying an int "result" extra into a modal alert on the context passed at
 * construction, styled with the Montserrat regular font loaded from assets. That context has two
 * roles. When it implements SpinnerDialog, its spinner is dismissed first. It is also cast to
 * Popupable, so the OK button of two dialogs can call closePopup on it. Results 31 and 8 close the
 * popup after OK, result 32 shows a titled dialog and leaves the popup open, and any other result
 * only dismisses the spinner.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Popupable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

public class InviteCaregiverReceiver extends BroadcastReceiver {

    /**
     * Every dialog, asset lookup and cast uses this stored context rather than the one onReceive
     * is handed. Once extras are present it is cast to Popupable unconditionally, so it has to
     * implement that interface.
     */
    private Context mContext;

    public InviteCaregiverReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Loaded on each broadcast, this one face styles the message text, the OK button and, for
        // result 32, the title span.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.ttf");

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The spinner is dismissed before any dialog appears, so the progress indicator does
            // not sit over the alert. Contexts that are not a SpinnerDialog skip this step.
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();

            }

            // Declared final so the anonymous OK listeners below can capture it.
            final Popupable currActivity = (Popupable) mContext;

            // getInt yields 0 when the key is absent, and 0 matches none of the branches.
            int result = extras.getInt("result");
            if (result == 31) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // The dialog is non-cancelable, so OK is the only way out, and closePopup always
                // runs when the dialog is left.
                builder.setMessage(mContext.getString(R.string.invitation_sent))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                //finish current activity
                                currActivity.closePopup();
                            }
                        });
                AlertDialog alert = builder.create();
                // The dialog is shown before its views are looked up because AlertDialog creates
                // its message view and buttons on show. Before that, both lookups return null.
                alert.show();

                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(font);
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(font);

            } else if (result == 32) {

                // The "title" extra becomes the dialog title. It is wrapped in a span from 0 to
                // its length (0 to 8 for an 8-character name), so the whole title gets the regular
                // font.
                String fullName = extras.getString("title");

                Spannable newSpan = new SpannableStringBuilder(fullName);
                newSpan.setSpan(new CustomTypefaceSpan("", font), 0,
                        (fullName.length()),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(newSpan);
                // The "fail-reasons" extra is the body, and OK only dismisses the dialog, leaving
                // the popup open, unlike results 31 and 8.
                builder.setMessage(extras.getString("fail-reasons"))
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


            } else if (result == 8) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // Shows the same reasons text as result 32 but with no title, and here OK also
                // closes the popup.
                builder.setMessage(extras.getString("fail-reasons"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //finish current activity
                                currActivity.closePopup();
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
