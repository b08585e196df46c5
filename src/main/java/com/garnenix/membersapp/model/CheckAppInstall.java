/*
 * Launches a separate alert app, or its store page, and decides whether to offer it. runApp sends
 * an ACTION_SEND text intent aimed at one package. The intent carries an event name ("login" for
 * the LOGIN action, otherwise "sendAlarm"), the Medicare BI from Helper and this app's package
 * name. runPlayStore opens Helper's store URL with that package name appended. Both swallow any
 * failure by printing its stack trace.
 */
package com.garnenix.membersapp.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnenix.membersapp.common.Helper;

public class CheckAppInstall {
    private Intent intent;
    private String medicareBI;

    public void runApp(Context activity, String newAction) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not an Activity.
            intent = new Intent(Intent.ACTION_SEND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.setPackage("com.telemedik.mmmalerta");
            medicareBI = Helper.getMedicareBI(activity.getApplicationContext());
            // contentEquals needs a non-null action and matches "LOGIN" exactly, case included.
            // Any other value sends "sendAlarm".
            if(newAction.contentEquals("LOGIN")) intent.putExtra(android.content.Intent.EXTRA_KEY_EVENT, "login");
            else intent.putExtra(android.content.Intent.EXTRA_KEY_EVENT, "sendAlarm");
            intent.putExtra(android.content.Intent.EXTRA_UID, medicareBI);
            intent.putExtra(android.content.Intent.EXTRA_REFERRER, activity.getApplicationContext().getPackageName());
            // If the target package is not installed, startActivity throws and the catch below
            // only logs it.
            activity.startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void runPlayStore(Context activity) {
        try {
            intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(Helper.getPlayStoreUrl(activity) + "com.telemedik.mmmalerta"));
            activity.startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //se muestre o no
    public boolean checkShowAlertInstall(Context activity) {
        // Returns true only when both the member flag and the SOS flag from Helper are true.
        boolean showAlert = false;
        boolean individual = Helper.getIsMember(activity.getApplicationContext());
        boolean sos = Helper.getSosEnabled(activity.getApplicationContext());
        if(individual && sos)
        {
            showAlert =  true;
        }

        return showAlert;
    }

}
