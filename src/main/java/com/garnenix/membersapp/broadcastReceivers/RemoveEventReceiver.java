package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.managers.EventsManager;

import java.util.Calendar;

/**
 * Handles the event removal result (removeEvent). On 28 the cached events are dropped and the
 * current month is fetched again; the eventsList result then opens the events screen. On 8 the
 * spinner closes and the failure text is shown.
 */
public class RemoveEventReceiver extends BroadcastReceiver {
    private Context mContext;

    public RemoveEventReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int resultCode = bundle.getInt("result");
            if (resultCode == 28) {
                EventsManager.getInstance().resetInstance();
                String[] eventDates = Helper.getMonthEdge(Calendar.getInstance().getTime());
                MMMIntentService.startActionGetEventsList(mContext, eventDates[0], eventDates[1]);
            } else if (resultCode == 8) {
                if (mContext instanceof SpinnerDialog) {
                    ((SpinnerDialog) mContext).OnProgressDismiss();
                }
                String message = bundle.getString("fail-reasons");
                if (message == null) {
                    message = mContext.getString(R.string.error_network);
                }
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
                localBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
