/*
 * Scans for Bluetooth LE advertisements and reports registered beacons to the owning
 * IBeaconService. An advertisement counts when its 16-byte field at offset 9 begins with the
 * configured prefix and its header bytes match fixed values. The beacon ID joins that field's hex
 * form and the device address, and it must exist in the database. start() launches a scan lasting
 * mScanPeriod milliseconds; a posted timeout then stops it and calls beaconService.stopScan(), and
 * stop() fires that timeout early. API 26 and up use BluetoothLeScanner with per-address filters,
 * older versions startLeScan; both callbacks share uuidBytes and the static openAlert throttle.
 */
package com.melmelor.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.UserBeacons;
import com.melmelor.services.IBeaconService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class BluetoothBeaconScanner {

    /**
     * Milliseconds after a registered match before openAlert is set back to true, so beaconFound
     * fires at most once per such window.
     */
    private static final int TIME_IBEACON_INTERVAL = 15000;

    public static final String EASIBEACON_UUID10 = "E2C56DB5DF";

    public static final int ADV_UUID_LENGTH = 16;

    public static final int ADV_PREFIX_LENGTH = 9;

    /**
     * Static, so the throttle is shared by every scanner instance; it is cleared when an alert is
     * sent and restored by a delayed runnable.
     */
    private static boolean openAlert = true;

    private BluetoothAdapter mBluetoothAdapter;

    private boolean mScanning;

    private long mScanPeriod;

    private static DatabaseHelper databaseHelper;

    /**
     * Written by each scan callback just before getUuidHexString reads it, so it holds the 16
     * bytes of the record most recently examined.
     */
    private byte[] uuidBytes;

    private IBeaconService beaconService;

    /**
     * When true, matches still schedule the openAlert reset but beaconFound is not called.
     */
    private Boolean forceDisableScan = false;

    public Handler postDelayedHandler;

    private Runnable scanTimeout;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();

            // Copies bytes 9 to 24 (16 bytes) of the raw advertisement; their hex form is both the
            // prefix test and the first half of the stored beacon ID.
            uuidBytes = Arrays.copyOfRange(record.getBytes(), ADV_PREFIX_LENGTH, ADV_PREFIX_LENGTH + ADV_UUID_LENGTH);
            String uuidString = getUuidHexString();
            // Compares the first 10 hex characters, that is the first 5 of the 16 copied bytes.
            if (uuidString.startsWith(EASIBEACON_UUID10)) {
                if (record.getBytes()[0] == (byte) 0x02
                        && record.getBytes()[1] == (byte) 0x01
                        && record.getBytes()[4] == (byte) 0xff
                        && record.getBytes()[7] == (byte) 0x02) {
                    String beaconID = uuidString + "," + device.getAddress();
                    // The lookup key joins the 32-character hex string and the device address with
                    // a comma; an id above 0 means the beacon is registered.
                    long id = databaseHelper.findBeaconByUID(beaconID);
                    if (id > 0) {
                        if (openAlert && !forceDisableScan) {
                            openAlert = false;
                            beaconService.beaconFound(uuidString);
                        }
                        // Posted on every registered match, not only when an alert is sent, so
                        // several resets can be pending; the first to run reopens the alert 15 s
                        // after the match that posted it.
                        postDelayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openAlert = true;
                            }
                        }, TIME_IBEACON_INTERVAL);
                    }
                }
            }
        }
    };

    /**
     * Pre-API-26 twin of scanCallback with the same checks, reading the raw record handed to
     * onLeScan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     final byte[] scanRecord) {
                    uuidBytes = Arrays.copyOfRange(scanRecord, ADV_PREFIX_LENGTH,
                            ADV_PREFIX_LENGTH + ADV_UUID_LENGTH);
                    String uuidString = getUuidHexString();

                    if (uuidString.startsWith(EASIBEACON_UUID10)) {
                        if (scanRecord[0] == (byte) 0x02 && scanRecord[1] == (byte) 0x01 &&
                                scanRecord[4] == (byte) 0xff && scanRecord[7] == (byte) 0x02) {
                            String beaconID = uuidString + "," + device.getAddress();
                            long id = databaseHelper.findBeaconByUID(beaconID);
                            if (id > 0) {
                                if (openAlert && !forceDisableScan) {
                                    openAlert = false;
                                    beaconService.beaconFound(uuidString);
                                }
                                postDelayedHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openAlert = true;
                                    }
                                }, TIME_IBEACON_INTERVAL);
                            }
                        }
                    }
                }
            };

    public BluetoothBeaconScanner(IBeaconService beaconService, long scanPeriod) {
        this.beaconService = beaconService;
        // Handler() binds to the Looper of the constructing thread, so the timeout and openAlert
        // resets run there; the constructor must run on a thread that has a Looper.
        postDelayedHandler = new Handler();
        mScanPeriod = scanPeriod;

        // The helper is static and created once, with the first service as its Context; later
        // instances reuse it.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(beaconService);
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) this.beaconService.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public void setDisable(Boolean disable) {
        forceDisableScan = disable;
    }

    public void start() {
        // If Bluetooth is off, it asks the default adapter to turn on and does not scan; the
        // trailing scanDevice(false) then only stops a scan already running.
        if (!Utils2.checkBluetooth(mBluetoothAdapter)) { //Bluetooth no habilitado
            BluetoothAdapter.getDefaultAdapter().enable(); // Encender bluetooth

        } else {
            scanDevice(true);
            return;
        }
        scanDevice(false);
    }

    public void stop() {
        scanDevice(false);
    }

    private void scanDevice(final boolean enable) {
        // enable=false ends a running scan at once, running the pending delayed stop posted below.
        if (!enable) {
            // Only a running scan has a scanTimeout for this run; removing it and running it
            // directly stops the scan and notifies the service once.
            if (mScanning) {
                postDelayedHandler.removeCallbacks(scanTimeout);
                scanTimeout.run();
            }
            return;
        }
        // A start while mScanning is true is ignored, so only one timeout is pending at a time.
        if (!mScanning) {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
                ArrayList<UserBeacons> beacons1 = databaseHelper.getAllUserBeacons();
                Vector<ScanFilter> filters = new Vector<ScanFilter>();

                if (beacons1 != null) {
                    for (UserBeacons item : beacons1) {
                        // Stored IDs have the form "<hex uuid>,<address>", as built in the
                        // callbacks; index 1 is the address used as a device filter.
                        String[] arrValues = item.getBeaconID().split(",");
                        ScanFilter.Builder builder = new ScanFilter.Builder();
                        builder.setDeviceAddress(arrValues[1]);
                        filters.add(builder.build());
                    }
                }
                // Low-latency, aggressive matching that reports each advertisement at once (report
                // delay 0).
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                        .setReportDelay(0)
                        .build();

                // The timeout is posted before the scan starts, so the period ends and stopScan is
                // reported even when getBluetoothLeScanner returned null and no scan began.
                postDelayedHandler.postDelayed(scanTimeout = new Runnable() {
                    @Override
                    public void run() {
                        mScanning = false;
                        BluetoothLeScanner current = mBluetoothAdapter.getBluetoothLeScanner();
                        // getBluetoothLeScanner returns null while Bluetooth is off, in which case
                        // the stop call is skipped.
                        if (current != null) {
                            current.stopScan(scanCallback);
                        }
                        beaconService.stopScan();
                    }
                }, mScanPeriod);
                mScanning = true;
                if (scanner != null) {
                    scanner.startScan(filters, settings, scanCallback);
                }
                return;
            }
            postDelayedHandler.postDelayed(scanTimeout = new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    beaconService.stopScan();
                }
            }, mScanPeriod);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * Requires uuidBytes to have been set by a callback. Each byte becomes two uppercase hex
     * digits, negative bytes as unsigned: 0x0A gives "0A", (byte) -1 gives "FF"; 16 bytes give 32
     * characters.
     */
    public String getUuidHexString() {
        String uuidHexString = "";

        for (int i = 0; i < uuidBytes.length; i++) {
            uuidHexString += String.format("%02X", uuidBytes[i]);
        }
        return uuidHexString;
    }
}
