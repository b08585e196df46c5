/*
 * Wraps the ClientFunctions SDK behind one shared instance. initSDK signs the member in with a
 * token and then switches the beacon and fall-detection services on or off. The token comes from
 * User's getMedicareBI, falling back to the value stored under MedicareMBI in the private settings
 * preferences, and if neither is present nothing happens. The remaining methods pass straight
 * through to ClientFunctions.
 */
package com.garnenix.membersapp.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.services.ServiceConstants;
import com.melmelor.services.callbacks.CallbackClientReturn;
import com.melmelor.services.callbacks.CallbackDrop;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.User;

public class MelmeLorManager {
    private static MelmeLorManager shared;

    public static MelmeLorManager sharedInstance() {
        if (shared == null) {
            shared = new MelmeLorManager();
        }
        return shared;
    }

    public void initSDK(Context context)
    {
        String mbi = User.getInstance().getMedicareBI();
        if (mbi == null || mbi.isEmpty()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            mbi = sharedPreferences.getString("MedicareMBI","");
        }

        if (mbi == null || mbi.isEmpty() || mbi.equals("")) return;

        // Any environment other than PROD selects the SDK's PREPROD environment.
        if (EnvironmentUtils.Environment.selectedEnvironment == EnvironmentUtils.Environment.PROD)
            ClientFunctions.setEnvironment(context, ServiceConstants.URL.ENVIRONMENTS.PROD);
        else
            ClientFunctions.setEnvironment(context, ServiceConstants.URL.ENVIRONMENTS.PREPROD);

        ClientFunctions.loginWithToken(context, mbi, new CallbackClientReturn() {
            @Override
            public void callbackReturn(Object error, Boolean result) {
                // result is unboxed, so the callback expects a non-null Boolean. On success, the
                // stored enableBeacon and enableFallDetection switches, both false when absent,
                // decide whether each service starts or stops.
                if (result) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("enableBeacon",false)) {
                        startBeaconService(context);
                    } else {
                        stopBeaconService(context);
                    }

                    if (sharedPreferences.getBoolean("enableFallDetection",false)) {
                        startFallDetection(context);
                    } else {
                        stopFallDetection(context);
                    }

                } else {
                    // A failed login stops the beacon service but leaves fall detection as it was.
                    stopBeaconService(context);
                }
            }
        });
    }

    /**
     * The SDK shows the Bluetooth pairing UI and reports the outcome through ccr.
     */
    public void showPairingPopup(Activity activity, Context context, CallbackClientReturn ccr) {
        ClientFunctions.loadBluetoothPairing(activity, context, ccr);
    }

    public void startBeaconService(Context context) {
        ClientFunctions.startBluetoothService(context);
    }

    public void stopBeaconService(Context context) {
        ClientFunctions.stopBluetoothService(context);
    }

    public void startFallDetection(Context context) {
        ClientFunctions.startFallDetection(null, context, new CallbackDrop() {
            @Override
            public void callbackReturn() {
            }
        });
    }

    public void stopFallDetection(Context context) {
        ClientFunctions.stopFallDetection(context);
    }

}
