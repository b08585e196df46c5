package com.melmelor.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth checks shared by the beacon scanners.
 */
public class Utils2 {

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * True when the device has a Bluetooth adapter and it is enabled.
     */
    public static boolean checkBluetooth(BluetoothAdapter bluetoothAdapter) {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on.
     */
    public static void requestUserBluetooth(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }
}
