package com.melmelor.bridge;

import android.content.Context;
import android.content.DialogInterface;

import com.melmelor.beacon.DialogCustom;
import com.melmelor.module.R;

/**
 * Shows a two-button DialogCustom with the message. Accept dismisses it and calls the callback;
 * cancel only dismisses it.
 */
public class CustomDialog {

    public void showDialog(Context context, String message, final DialogCallback callback) {
        final DialogCustom dialogCustom = new DialogCustom(context, false, message);
        dialogCustom.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.groups_group_admin_actions_accept),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogCustom.dismiss();
                        if (callback != null) {
                            callback.onButtonClicked();
                        }
                    }
                });
        dialogCustom.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.groups_group_admin_actions_cancel), (DialogInterface.OnClickListener) null);
        dialogCustom.show();
    }
}
