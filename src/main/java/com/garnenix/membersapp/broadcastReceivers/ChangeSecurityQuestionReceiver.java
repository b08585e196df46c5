/*
 * Shows the outcome of a security-question change for the context given at construction, after
 * dismissing a SpinnerDialog host's progress. Results 28 and 29 both build a dialog whose title
 * and description come from the intent extras. Only 28's OK button opens
 * PersonalInformationActivity. Any other result shows the network error. A single builder is
 * filled by one branch and shown once, styled with the FontCache font.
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
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.userActivities.userProfileActivities.PersonalInformationActivity;

public class ChangeSecurityQuestionReceiver extends BroadcastReceiver {

    private Context mContext;

    public ChangeSecurityQuestionReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        // One typeface from FontCache serves the title span, the message and the button.
        Typeface font = FontCache.getMonserratRegular(mContext);
        if (mBundle != null) {

            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            // A missing key reads as 0 and lands in the final else.
            int result = mBundle.getInt("result");
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext);
            if(result == 28) {
                // On success the text also comes from the "result_error_title" and
                // "result_error_description" extras, so the sender supplies it under those keys
                // for both outcomes.
                SpannableStringBuilder title_str = new SpannableStringBuilder(mBundle.getString("result_error_title"));
                // Covers the whole title, from 0 to its length, and requires the title extra to be
                // present.
                title_str.setSpan(new CustomTypefaceSpan("", font), 0, mBundle.getString("result_error_title").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                String description_str = mBundle.getString("result_error_description");

                builder.setTitle(title_str).setMessage(description_str)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the success dialog navigates, and only after OK is pressed.
                                Intent intent_progress = new Intent(mContext, PersonalInformationActivity.class);
                                mContext.startActivity(intent_progress);
                            }
                        });
            }
            else if(result == 29) {
                SpannableStringBuilder title_str = new SpannableStringBuilder(mBundle.getString("result_error_title"));
                title_str.setSpan(new CustomTypefaceSpan("", font), 0, mBundle.getString("result_error_title").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                String description_str = mBundle.getString("result_error_description");

                // The failure dialog just closes on OK and leaves the user where they are.
                builder.setTitle(title_str).setMessage(description_str)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
            } else {
                // Any code other than 28 or 29 gets the generic network message with no title.
                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
            }
            // Created and shown once for whichever branch ran; the message view is found only
            // after show().
            AlertDialog alert = builder.create();
            alert.show();

            TextView messageView = (TextView) alert.findViewById(android.R.id.message);
            messageView.setTypeface(font);
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
        }
    }
}
