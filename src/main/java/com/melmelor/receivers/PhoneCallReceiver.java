/*
 * Turns telephony broadcasts into call-level events. An outgoing-call broadcast only stores the
 * dialed number, while a phone-state broadcast is mapped to a TelephonyManager call state and
 * passed to onCallStateChanged. That method compares the new state with the previous one and calls
 * one of five empty hooks, which subclasses override. The tracking fields are static, so every
 * instance shares them and they persist from one broadcast to the next.
 */
package com.melmelor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public class PhoneCallReceiver extends BroadcastReceiver
{

    /**
     * Because this starts at idle, an idle broadcast that arrives first is dropped as unchanged.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;  //because the passed incoming is only valid in ringing

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        }
        else{
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // An unrecognized state string leaves this at 0, which equals CALL_STATE_IDLE, so it
            // is treated like an idle broadcast.
            int state = 0;

            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            }


            onCallStateChanged(context, state, number);
        }
    }

    //Derived classes should override these to respond to specific events of interest
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {}
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){}
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){}
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){}
    protected void onMissedCall(Context ctx, String number, Date start){}

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number)
    {
        if(lastState == state){
            //No change, debounce extras
            return;
        }
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            // When ringing came first, the call was answered: no hook fires, and callStartTime
            // keeps the ring time for the later incoming-ended event.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Off hook without ringing first: an outgoing call
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Example: idle→ringing→idle reports a missed call; idle→ringing→offhook→idle
                // reports an incoming end because isIncoming stayed true; idle→offhook→idle
                // reports an outgoing end.
                if((lastState == TelephonyManager.CALL_STATE_RINGING))
                {
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                }
                
                else if(isIncoming)
                {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                else
                {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // The new state is stored after dispatch, so the next broadcast is compared against it.
        // Only the early return for an unchanged state skips this.
        lastState = state;

    }

}
