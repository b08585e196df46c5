/*
 * Sends text messages in three ways: directly through the platform `SmsManager`, by handing the
 * text and recipient to the `SMSSender` service in intent extras, or by opening the messaging
 * app's compose screen for a number.
 */
package com.melmelor.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.melmelor.services.SMSSender;

import java.util.ArrayList;

public class SMSManager {

    private static String SMS_SENT = "sms sent";
    private static String SMS_DELIVERED = "sms delivered";

    /**
     * Sent and delivered broadcasts are attached only to single-part messages. A multipart send
     * passes null for both, so no status broadcast follows it.
     */
    public static void sendSmsOld(Context context, String numTelf, String mensaje) {
        SmsManager smsManager = SmsManager.getDefault();

        // Request code 0 and flags 0 mean the same `PendingIntent` is reused across calls.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SMS_SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
                new Intent(SMS_DELIVERED), 0);

        // Splits the text into pieces that each fit one SMS.
        ArrayList<String> parts = smsManager.divideMessage(mensaje);

        if (parts.size() > 1) {
            // mensaje es mas largo que el máximo de caracteres => dividiendo mensaje
            smsManager.sendMultipartTextMessage(numTelf, null, parts, null, null);
        } else {
            // Mensaje normal
            smsManager.sendTextMessage(numTelf, null, mensaje, sentPI, deliveredPI);
        }
    }

    public static void sendSms(Context context, String numTelf, String mensaje) {
        Intent sms = new Intent(context, SMSSender.class);
        // These extra keys must match the ones `SMSSender` reads. The recipients are passed as an
        // array of one number.
        sms.putExtra("extra.messagi", mensaje);
        sms.putExtra("extra.receivers", new String[] { numTelf });
        context.startService(sms);
    }

    public static void openSmsView(Context context, String numTelf) {
        // The `sms:` URI opens a compose view and sends nothing itself.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numTelf, null));
        context.startActivity(smsIntent);
    }

}
