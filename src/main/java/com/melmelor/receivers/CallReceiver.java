/*
 * Builds on PhoneCallReceiver's call events to turn on the speakerphone for an outgoing call when
 * the shared-preference flag spSpeakerEnabled is 1. When an incoming call ends, an outgoing call
 * ends or a call is missed, the flag is reset to 0, so one request covers only the call that
 * follows it.
 */
package com.melmelor.receivers;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver
{
    private static final String TAG = CallReceiver.class.getSimpleName();

    @Override
    protected void onIncomingCallStarted(final Context ctx, String number, Date start)
    {
        super.onIncomingCallStarted(ctx, number, start);
        Log.e(TAG, "incoming call started");
    }

    @Override
    protected void onOutgoingCallStarted(final Context ctx, String number, Date start)
    {
        super.onOutgoingCallStarted(ctx, number, start);

        // The flag reads as 0 when the key is absent, so the speaker is switched on only when
        // something has stored exactly 1.
        int ocr = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("spSpeakerEnabled", 0);
        Log.e(TAG, "outgoing call started: " + ocr);

        if (ocr == 1){
            try {
                final AudioManager audio = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
                // The audio mode and speakerphone are set on a new thread, so the surrounding try
                // only sees exceptions from getting the service or starting the thread, not from
                // run.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        audio.setMode(AudioManager.MODE_IN_CALL);
                        audio.setSpeakerphoneOn(true);
                    }
                };
                thread.start();
            }catch (Exception e){
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
            }

        }
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end)
    {
        super.onIncomingCallEnded(ctx, number, start, end);
        Log.e(TAG, "Incoming call ended");

        // This reset is also done in the outgoing-ended and missed-call handlers, so every way a
        // call can end clears the flag.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("spSpeakerEnabled", 0).apply();
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end)
    {
        super.onIncomingCallEnded(ctx, number, start, end);
        Log.e(TAG, "OutgoingCallEnded");

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("spSpeakerEnabled", 0).apply();
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start)
    {
        super.onMissedCall(ctx, number, start);
        Log.e(TAG, "Missed call");

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("spSpeakerEnabled", 0).apply();
    }
}
