/*
 * Handles result broadcasts from MMMIntentService that follow an attempt to create an event. The
 * context passed to the constructor is used for every font lookup, dialog and service call. Result
 * 28 resets the EventsManager, requests the events for the current month range, and tells the day
 * adapter to redraw. Result 8 dismisses the progress spinner when the context implements
 * SpinnerDialog. It then shows a non-cancelable alert whose title and message come from the
 * extras, or from the generic error strings if they are missing. Broadcasts with no extras, or
 * with any other result code, do nothing.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.EventsManager;

import java.util.Calendar;

public class AddEventReceiver extends BroadcastReceiver {

    /**
     * This is used in place of the context handed to onReceive, because the alert built below
     * needs it to be a context that can host a dialog.
     */
    private Context mContext;

    public AddEventReceiver(Context context){
        mContext = context;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        //Receive the result from MMMIntentService
        Bundle results = intent.getExtras();

        //This font is used when creating custom alerts
        Typeface monserratFontRegular = FontCache.getMonserratRegular(mContext);

        if(results != null){
            // If there is no "result" extra, getInt returns 0, which matches neither case.
            int resultCode = results.getInt("result");

            switch (resultCode){
                // New event created
                case 28:

                    //Refresh event list
                    EventsManager.getInstance().resetInstance();
                    // The first two entries of the returned array are passed as the range bounds
                    // for the events list request.
                    String [] eventDates = Helper.getMonthEdge(Calendar.getInstance().getTime());
                    MMMIntentService.startActionGetEventsList(mContext, eventDates[0], eventDates[1]);
                    // The adapter is notified as soon as the request has been started, not when
                    // its results come back.
                    EventsManager.getInstance().getEventsByDayAdapter().notifyDataSetChanged();
                    break;

                // Event creation failed
                case 8:

                    //Dismiss the spinner
                    if(mContext instanceof SpinnerDialog) {
                        ((SpinnerDialog) mContext).OnProgressDismiss();
                    }

                    //Create the Alert dialog
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);

                    // Both the title and the message fall back to string resources when the extra
                    // is absent, so the dialog always has text.
                    String alertTitle = results.getString("result_error_title");
                    if(alertTitle == null)
                        alertTitle = mContext.getString(R.string.error_generic_title);

                    SpannableStringBuilder ss = new SpannableStringBuilder(alertTitle);
                    CustomTypefaceSpan tfspan = new CustomTypefaceSpan("", monserratFontRegular);
                    // The span covers the whole title, and SPAN_EXCLUSIVE_INCLUSIVE also extends
                    // it over any text added at the end.
                    ss.setSpan(tfspan, 0, alertTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    String alertMessage = results.getString("result_error_description");
                    if(alertMessage == null)
                        alertMessage = mContext.getString(R.string.error_generic_message);

                    alertBuilder.setTitle(ss)
                            .setMessage(alertMessage)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The click does nothing beyond the button's default dismissal of
                                // the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    //Create the alert
                    AlertDialog alertDialog = alertBuilder.create();
                    // show() must come before findViewById and getButton, because an AlertDialog
                    // builds its views only when it is first shown; called earlier, they return
                    // null.
                    alertDialog.show();

                    //Set custom font for alert
                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    // The message text and the OK button get their font separately, since the span
                    // above applies only to the title.
                    textView.setTypeface(monserratFontRegular);

                    //Set custom font for the alert's ok button
                    Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    okButton.setTypeface(monserratFontRegular);
                    break;
            }
        }
    }
}
