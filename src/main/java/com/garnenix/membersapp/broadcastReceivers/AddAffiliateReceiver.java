/*
 * Reports the outcome of adding an affiliate to the context given at construction. If that context
 * is a RegistrationActivity, its progress is dismissed first. Result 28 refreshes the member view
 * through HomeActivity with no dialog, and 29 shows the server's "fail-reasons" text. Every other
 * code shows a generic network error. Both alerts are non-cancelable and use the Montserrat font.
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

import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.profile.RegistrationActivity;

public class AddAffiliateReceiver extends BroadcastReceiver {

    private Context mContext;

    public AddAffiliateReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        // Loaded from assets on each receive and applied to both alerts' message and button.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        if (mBundle != null) {

            // Progress is dismissed only when the host is RegistrationActivity.
            if(mContext instanceof RegistrationActivity)
                ((RegistrationActivity)mContext).OnProgressDismiss();

            int result = mBundle.getInt("result");
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext);
            if(result == 28) {
                HomeActivity._reCallGetMyMemberView(mContext);
            } else if(result == 29) {

                // The alert text is whatever the sender put under "fail-reasons".
                builder.setMessage(mBundle.getString("fail-reasons"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // Looked up after show(), once the dialog's views exist.
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setTypeface(font);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
            }
            else {
                // Reached for any code other than 28 or 29, including 0 when "result" is absent.
                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setTypeface(font);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
            }
        }
    }
}
