/*
 * After a personal-information request reports back in the int "result" extra, picks the next
 * screen from destinationProccess, which the caller sets before the broadcast arrives. On result
 * 28 it opens one of these: RegistrationActivity with becomeCaregiver or becomeAffiliate flags,
 * NewAddressWalletActivity, nothing for OTC delivery, or PersonalInformationActivity for any other
 * value, including the default. On result 8 it shows the "fail-reasons" extra in a non-cancelable
 * alert with the Montserrat regular font. When the constructor's context implements SpinnerDialog,
 * its spinner is dismissed first.
 */
package com.garnenix.membersapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.profile.RegistrationActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.PersonalInformationActivity;
import com.garnenix.membersapp.wallet.NewAddressWalletActivity;

public class PersonalInformationReceiver extends BroadcastReceiver {

    private Context mContext;
    /**
     * Starts at 1, equal to DESTINATION_PERSONAL_INFORMATION, so a receiver never given a
     * destination opens PersonalInformationActivity on result 28. The value stays until
     * setDestinationProccess changes it, so it applies to every later broadcast too.
     */
    private int destinationProccess = 1;
    /**
     * Codes passed to setDestinationProccess and compared with ==.
     * DESTINATION_PERSONAL_INFORMATION has no branch of its own and is served by the final else.
     */
    public static int DESTINATION_PERSONAL_INFORMATION = 1;
    public static int DESTINATION_BECOME_CAREGIVER = 2;
    public static int DESTINATION_BECOME_AFFILIATE = 3;
    public static int DESTINATION_OTC_DELIVERY = 4;
    public static int DESTINATION_PERSONAL_INFORMATION_WALLET = 5;

    public PersonalInformationReceiver(Context context) {
        this.mContext = context;

    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (mContext instanceof SpinnerDialog) {
                ((SpinnerDialog) mContext).OnProgressDismiss();
            }
            int result = extras.getInt("result");
            // Only result 28 consults the destination. Result 8 shows the reasons whatever the
            // destination is.
            if (result == 28) {

                if (destinationProccess == DESTINATION_BECOME_CAREGIVER) {
                    Intent RegistrationActivity_Intent = new Intent(mContext, RegistrationActivity.class);
                    Bundle data = new Bundle();
                    // Both flags are always written and exactly one is true, so
                    // RegistrationActivity receives explicit values for both.
                    data.putBoolean("becomeCaregiver", true);
                    data.putBoolean("becomeAffiliate", false);
                    RegistrationActivity_Intent.putExtras(data);
                    mContext.startActivity(RegistrationActivity_Intent);
                } else if (destinationProccess == DESTINATION_BECOME_AFFILIATE) {
                    Intent RegistrationActivity_Intent = new Intent(mContext, RegistrationActivity.class);
                    Bundle data = new Bundle();
                    data.putBoolean("becomeCaregiver", false);
                    data.putBoolean("becomeAffiliate", true);
                    RegistrationActivity_Intent.putExtras(data);
                    mContext.startActivity(RegistrationActivity_Intent);
                } else if (destinationProccess == DESTINATION_PERSONAL_INFORMATION_WALLET) {
                    // The wallet destination opens the address screen with no extras.
                    Intent NewAddressWalletActivity_Intent = new Intent(mContext, NewAddressWalletActivity.class);
                    mContext.startActivity(NewAddressWalletActivity_Intent);
                } else if (destinationProccess == DESTINATION_OTC_DELIVERY) {
                    // no screen is opened for OTC delivery
                } else {
                    // Catches 1 and any value that matches no constant, for example 0 or 6.
                    Intent PersonalInformationActivity_Intent = new Intent(mContext, PersonalInformationActivity.class);
                    mContext.startActivity(PersonalInformationActivity_Intent);
                }

            } else if (result == 8) {
                // The font is loaded only on the failure path, since result 28 shows no dialog.
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Regular.ttf");
                Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Bold.ttf");

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The body is the "fail-reasons" extra, which is null if the broadcast lacks it.
                builder.setMessage(extras.getString("fail-reasons"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                // Shown before the message view and button are fetched, because both exist only
                // once the dialog is shown.
                alert.show();

                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(font);
                Button okbtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okbtn.setTypeface(font);
            }

        }
    }

    /**
     * Returns the destination that the next result 28 will act on.
     */
    public int getDestinationProccess() {
        return destinationProccess;
    }

    /**
     * Must be called before the broadcast is delivered to affect that result. No range check is
     * made, so unknown codes fall through to PersonalInformationActivity.
     */
    public void setDestinationProccess(int destinationProccess) {
        this.destinationProccess = destinationProccess;
    }
}
