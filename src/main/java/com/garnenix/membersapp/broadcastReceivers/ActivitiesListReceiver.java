/*
 * Reacts to an activities-list result broadcast on behalf of the context passed in at
 * construction. When the intent has extras, it closes that context's progress spinner if it is a
 * SpinnerDialog. Then result 28 opens ActivitiesListActivity and result 8 shows a non-cancelable
 * network error alert. Any other result does nothing more.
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

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.rewardsActivities.ActivitiesListActivity;

public class ActivitiesListReceiver extends BroadcastReceiver {

    /**
     * The constructor's context is used for dialogs and navigation instead of the one onReceive
     * gets, so it must be one that can show an AlertDialog, such as an Activity.
     */
    private Context mContext;

    public ActivitiesListReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle mBundle = intent.getExtras();
        Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
        if (mBundle != null) {
            if(mContext instanceof SpinnerDialog)
                ((SpinnerDialog)mContext).OnProgressDismiss();

            // getInt returns 0 when the "result" key is absent, which matches neither branch.
            int result = mBundle.getInt("result");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if(result == 28) {
                Intent intent_progress = new Intent(mContext, ActivitiesListActivity.class);
                mContext.startActivity(intent_progress);
            }
            else if(result == 8) {
                builder.setMessage(mContext.getString(R.string.error_network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The message view is looked up after show(), because the dialog builds its views
                // only then; the font is applied afterwards.
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                messageView.setTypeface(FontCache.getMonserratRegular(mContext));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(mContext));
            }
        }
    }
}
