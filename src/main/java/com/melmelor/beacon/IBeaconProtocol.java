/*
 * Scans for Bluetooth LE advertisements, keeps those whose bytes match a fixed layout, and reports
 * them to a single IBeaconListener. getInstance must run before configureBluetoothAdapter, which
 * sets the adapter that startScan and stopScan check for. Each received packet is parsed, given a
 * distance estimate, and added to a list kept sorted by ascending proximity. A timeout, restarted
 * whenever a new beacon appears, ends the scan and reports the search state. notifyListener then
 * compares the nearest beacon with the one from the previous round to raise enter and exit events.
 */
package com.melmelor.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class IBeaconProtocol {

    public static final String EASIBEACON_IDPREFIX = "easiBeacon_";
    public static final int ADV_PREFIX_LENGTH = 9;
    public static final int ADV_UUID_LENGTH = 16;
    /**
     * Delay in milliseconds passed to postDelayed. It is not final, so changing it affects the
     * next scan start or the next newly found beacon.
     */
    public static int SCANNING_PERIOD = 10000;

    public static final int SEARCH_STARTED = 1;
    public static final int SEARCH_END_EMPTY = 2;
    public static final int SEARCH_END_SUCCESS = 3;

    /**
     * Single shared instance, created lazily by getInstance and read directly by the static
     * configureBluetoothAdapter.
     */
    private static IBeaconProtocol _ibp = null;

    private BluetoothAdapter _bluetoothAdapter;
    private IBeaconListener _listener;

    private Handler _timeoutHandler;
    private boolean _scanning;

    private byte[] _uuid = null;

    /**
     * Nearest beacon reported at the last timeout. It survives between scans and only reset clears
     * it, so the first round of a new scan is compared against the previous scan's result.
     */
    private IBeacon _previousNearestIBeacon = null;
    /**
     * Sorted by ascending proximity after every insert or update and cleared at each scan start.
     * getIBeaconsByProximity returns this list itself, so callers see later changes.
     */
    private ArrayList<IBeacon> _arrOrderedIBeacons = new ArrayList<IBeacon>();

    private IBeaconProtocol() {
    }

    /**
     * The context argument is not used; the instance is created on the first call and reused
     * afterwards.
     */
    public static IBeaconProtocol getInstance(Context context) {
        if (_ibp == null) {
            _ibp = new IBeaconProtocol();
        }

        return _ibp;
    }

    public IBeaconListener getListener() {
        return _listener;
    }

    public void setListener(IBeaconListener listener) {
        this._listener = listener;
    }

    public ArrayList<IBeacon> getIBeaconsByProximity() {
        return _arrOrderedIBeacons;
    }

    public void reset() {
        _previousNearestIBeacon = null;
    }

    public boolean isScanning() {
        return _scanning;
    }

    /**
     * Requires getInstance to have been called first, because it writes into _ibp. Returns false
     * when the device has no adapter or Bluetooth is switched off.
     */
    public static boolean configureBluetoothAdapter(Context ctx) {
        BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        _ibp._bluetoothAdapter = bluetoothManager.getAdapter();

        return _ibp._bluetoothAdapter != null && _ibp._bluetoothAdapter.isEnabled();
    }

    /**
     * Matches by IBeacon.equals and returns the stored object, so proximity updates change the
     * listed entry rather than the freshly parsed copy.
     */
    private IBeacon findIfExists(IBeacon ibeacon) {
        for (int i = 0; i < _arrOrderedIBeacons.size(); i++)
            if (_arrOrderedIBeacons.get(i).equals(ibeacon))
                return _arrOrderedIBeacons.get(i);
        return null;
    }

    private class IBeaconProximityComparator implements Comparator<IBeacon> {
        @Override
        public int compare(IBeacon e1, IBeacon e2) {
            // Orders by ascending proximity, so the closest beacon is at index 0. For example,
            // proximities 3 and 1 compare as 2, placing the second beacon first.
            return e1.getProximity() - e2.getProximity();
        }
    }

    /**
     * Turns the change in the nearest beacon since the last round into events. First nearest gives
     * enter; the same nearest gives no event; a different nearest gives exit of the old one then
     * enter of the new one; an empty list gives exit only. _listener is called without a null
     * check, so a listener must be set before scanning.
     */
    private void notifyListener() {
        IBeacon minimalProximity = null;
        if (_arrOrderedIBeacons.size() > 0)
            minimalProximity = _arrOrderedIBeacons.get(0);

        if (_previousNearestIBeacon == null && minimalProximity != null) {
            _listener.enterRegion(minimalProximity);
            _previousNearestIBeacon = minimalProximity;
        } else if (_previousNearestIBeacon != null && minimalProximity != null && _previousNearestIBeacon.equals(minimalProximity)) {
            _previousNearestIBeacon = minimalProximity;
        } else if (_previousNearestIBeacon != null && minimalProximity != null && !_previousNearestIBeacon.equals(minimalProximity)) {
            _listener.exitRegion(_previousNearestIBeacon);
            _listener.enterRegion(minimalProximity);
            _previousNearestIBeacon = minimalProximity;
        } else if (_previousNearestIBeacon != null && minimalProximity == null) {
            _listener.exitRegion(_previousNearestIBeacon);
            _previousNearestIBeacon = null;
        }
    }

    public BluetoothDevice getDevice(String address) {
        return _bluetoothAdapter.getRemoteDevice(address);
    }

    public void setScanUUID(byte[] uuid) {
        this._uuid = uuid;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            Log.i("easiBeacon", "BLE packet received");

            IBeacon ibeacon = parseAdvertisementData(scanRecord);

            if (ibeacon == null) {
                return;
            }

            ibeacon.setMacAddress(device.getAddress());

            if (_arrOrderedIBeacons.contains(ibeacon)) {
                double distance = calculateDistance(ibeacon.getPowerValue(), rssi);
                IBeacon b = findIfExists(ibeacon);

                // Keeps the smallest distance seen during the scan, so a beacon that moves away
                // keeps its closer estimate until the next scan clears the list.
                if ((int) distance < b.getProximity()) {
                    Log.i("easiBeacon", "Updating distance");
                    b.setProximity((int) distance);
                    Collections.sort(_arrOrderedIBeacons, new IBeaconProximityComparator());
                }
                return;
            } else {
                ibeacon.setEasiBeacon(false);

                // Only devices named with the easiBeacon prefix carry a version model after it
                if (device.getName() != null && device.getName().startsWith(EASIBEACON_IDPREFIX)) {
                    ibeacon.setName(EASIBEACON_IDPREFIX);
                    ibeacon.setEasiBeacon(true);
                    ibeacon.setVersionModel(device.getName().substring(EASIBEACON_IDPREFIX.length()));

                    // Version 1 is always treated as connectable. Version 2 reads a flag from the
                    // packet and loses easiBeacon status when that flag is zero.
                    if (ibeacon.getVersion() == 1)
                        ibeacon.setConnectable(true);
                    else if (ibeacon.getVersion() == 2) {
                        ibeacon.setConnectable(getConnectable(scanRecord));

                        if (!ibeacon.isConnectable())
                            ibeacon.setEasiBeacon(false);
                    }
                }
            }

            Log.i("easiBeacon", device.getName() + " " + device.getAddress() + " " + ibeacon.getPowerValue() + " " + rssi + " Connectable: " + ibeacon.isConnectable());

            // The int cast truncates the estimate, so 1.13 m becomes 1 and anything under 1 m
            // becomes 0. An rssi of 0 yields -1, which sorts ahead of every real distance.
            double distance = calculateDistance(ibeacon.getPowerValue(), rssi);
            ibeacon.setProximity((int) distance);
            if (_arrOrderedIBeacons.contains(ibeacon) == false) {
                _arrOrderedIBeacons.add(ibeacon);
                Collections.sort(_arrOrderedIBeacons, new IBeaconProximityComparator());
                _listener.beaconFound(ibeacon);

                // Restarting the timeout means the scan ends SCANNING_PERIOD ms after the last
                // newly found beacon, not after the scan began.
                _timeoutHandler.removeCallbacks(timeoutTask);
                _timeoutHandler.postDelayed(timeoutTask, SCANNING_PERIOD);
            } else {
                return;
            }
        }
    };

    /**
     * Stops the radio scan, reports whether anything was found, then evaluates enter and exit
     * events against the sorted list.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            _scanning = false;
            _bluetoothAdapter.stopLeScan(mLeScanCallback);

            if (_arrOrderedIBeacons.size() == 0)
                _listener.searchState(SEARCH_END_EMPTY);
            else
                _listener.searchState(SEARCH_END_SUCCESS);

            notifyListener();
        }
    };

    /**
     * Starting creates a Handler on the calling thread's Looper, arms the timeout, clears the list
     * and begins the LE scan. Stopping cancels the timeout and reports SEARCH_END_SUCCESS without
     * calling notifyListener, so no enter or exit events are raised.
     */
    public void scanIBeacons(boolean enable) {
        if (enable) {
            _timeoutHandler = new Handler();
            _timeoutHandler.postDelayed(timeoutTask, SCANNING_PERIOD);

            _scanning = true;

            _arrOrderedIBeacons.clear();

            _bluetoothAdapter.startLeScan(mLeScanCallback);
            _listener.searchState(SEARCH_STARTED);

        } else {
            if (_timeoutHandler != null)
                _timeoutHandler.removeCallbacks(timeoutTask);
            _scanning = false;
            _bluetoothAdapter.stopLeScan(mLeScanCallback);
            _listener.searchState(SEARCH_END_SUCCESS);
        }

        Log.i("easiBeacon", "The status:" + _bluetoothAdapter.getProfileConnectionState(BluetoothProfile.GATT));
    }

    public void startScan() {
        if (_bluetoothAdapter != null)
            scanIBeacons(true);
    }

    public void stopScan() {
        if (_bluetoothAdapter != null)
            scanIBeacons(false);
    }

    /**
     * Returns null unless the record is at least 30 bytes long, has the expected fixed values at
     * indexes 0, 1, 4 and 7, and (when a scan UUID is set) carries that UUID.
     */
    private IBeacon parseAdvertisementData(byte[] advertising) {
        IBeacon ib = null;

        Log.i("easiBeacon", Arrays.toString(advertising));

        if (advertising == null || advertising.length < ADV_PREFIX_LENGTH + ADV_UUID_LENGTH + 5)
            return null;

        if ((advertising[0] != 0x02) ||
                (advertising[1] != 0x01) ||
                (advertising[4] != ((byte) 0xFF)) ||
                (advertising[7] != 2))
            return null;

        // Bytes 9 through 24 hold the 16-byte UUID and are compared by content with the filter set
        // through setScanUUID.
        byte[] uuidBytes = Arrays.copyOfRange(advertising, ADV_PREFIX_LENGTH, ADV_PREFIX_LENGTH + ADV_UUID_LENGTH);
        if (_uuid != null) {
            if (!Arrays.equals(_uuid, uuidBytes))
                return null;
        }

        ib = new IBeacon();

        ib.setUuid(uuidBytes);
        int offset = ADV_PREFIX_LENGTH + ADV_UUID_LENGTH;
        // Major and minor are big-endian unsigned 16-bit values, and the masks undo byte sign
        // extension. For example, bytes 0x01 and 0xF4 give 0x01F4 = 500.
        ib.setMajor((0xFF00 & (advertising[offset++] << 8)) | (0x00FF & advertising[offset++]));
        ib.setMinor((0xFF00 & (advertising[offset++] << 8)) | (0x00FF & advertising[offset++]));
        // Reads the byte at index 29 as a signed value, so 0xC5 becomes -59.
        ib.setPowerValue(advertising[offset]);

        return ib;
    }

    private boolean getConnectable(byte[] advertising) {
        // Index 31 lies past the minimum length checked by the parser, so a shorter record is
        // reported as not connectable.
        int offset = ADV_PREFIX_LENGTH + ADV_UUID_LENGTH + 6;

        if (advertising == null || offset >= advertising.length)
            return false;

        return advertising[offset] != 0;
    }

    /**
     * Turns the ratio of rssi to txPower into a distance estimate. With rssi -50 and txPower -59
     * the ratio is 0.847, giving 0.847^10 ≈ 0.19. With rssi -60 the ratio is 1.017, giving 0.89976
     * × 1.017^7.7095 + 0.111 ≈ 1.13.
     */
    private double calculateDistance(int txPower, double rssi) {
        if (rssi == 0) {
            return -1.0; // if we cannot determine accuracy, return -1.
        }

        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }
}
