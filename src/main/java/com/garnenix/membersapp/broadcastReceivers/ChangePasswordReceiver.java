/*
 * Shows the outcome of a password change for the context given at construction, after dismissing a
 * SpinnerDialog host's progress. One builder is filled by exactly one of three branches and then
 * created and shown once. Result 28 gives a success message whose OK opens
 * PersonalInformationActivity. Result 29 takes its title and description from extras, and anything
 * else gets the network error. Every branch is non-cancelable, so the user must press OK.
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

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.userActivities.userProfileActivities.PersonalInformationActivity;

public class ChangePasswordReceiver extends BroadcastReceiver {

    private Context mContext;

    public ChangePasswordReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        if (mBundle != null) {
            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            int result = mBundle.getInt("result");
            // Shared by all three branches so the dialog is created, shown and styled in one place
            // below.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if(result == 28) {
                builder.setMessage(mContext.getString(R.string.change_password_successfully))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Navigation waits for the user to confirm the success message.
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent_personal_information = new Intent(mContext, PersonalInformationActivity.class);
                                mContext.startActivity(intent_personal_information);
                            }
                        });
            }
            else if(result == 29) {
                SpannableStringBuilder title_str = new SpannableStringBuilder(mBundle.getString("result_error_title"));
                // The span runs from 0 to the title's length, so the whole title uses the font;
                // EXCLUSIVE_INCLUSIVE also covers text later appended at its end. The title extra
                // must be present, because its length is read.
                title_str.setSpan(new CustomTypefaceSpan("", font), 0, mBundle.getString("result_error_title").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                String description_str = mBundle.getString("result_error_description");

                builder.setTitle(title_str).setMessage(description_str)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
            } else {
                // Also reached when "result" is absent, since getInt then returns 0.
                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
            }
            AlertDialog alert = builder.create();
            alert.show();

            // Only the message and button are restyled here; the title's font comes from its span.
            TextView messageView = (TextView) alert.findViewById(android.R.id.message);
            messageView.setTypeface(font);
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
        }
    }
}
