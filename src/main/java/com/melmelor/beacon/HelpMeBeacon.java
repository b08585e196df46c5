/*
 * Runs a screen for pairing Bluetooth LE beacons with the stored user. init wires the views, fills
 * the list from the database and attaches listeners, in that order. Tapping detect starts a
 * 30-second countdown together with an LE scan in the inner scanner, and each matching
 * advertisement calls beaconFound, which checks the database for a duplicate and offers to store
 * the beacon. Tapping a row offers to delete that beacon, and the list is rebuilt from the
 * database after each insert or delete. stopScan is the shared reset for scanner, timer, spinner
 * and detect button, and init must run before every other method because it sets the context,
 * views and scanner they use.
 */
package com.melmelor.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.User;
import com.melmelor.database.model.UserBeacons;
import com.melmelor.models.ModelDevice;
import com.melmelor.module.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Class that initializes all the user interface views.
 */
public class HelpMeBeacon {

    private ListView listView;
    private ProgressBar spinner;
    private Button buttonActivate, buttonDetect;
    private EditText editTextPin;
    private Context context;
    private Activity activity;
    private SmartControlDeviceAdapter adapter;
    private Scanner_BTLEHelpMe scanner_btleHelpMe;
    /**
     * Used only by isValidHex; the anchors and star make it accept a string made wholly of ASCII
     * letters and digits, including the empty string.
     */
    private Pattern pattern = Pattern.compile("^[a-zA-Z0-9]*$");
    /**
     * Static, so one helper is shared by every instance; each path creates it lazily with the
     * context it has at that moment.
     */
    private static DatabaseHelper databaseHelper;
    private User user;
    /**
     * Holds the models built from database rows; mListItems is the separate copy the current
     * adapter was built from, and row indexes refer to it.
     */
    private ArrayList<ModelDevice> mListItems2 = new ArrayList<>();
    private ArrayList<ModelDevice> mListItems;
    private ArrayList<UserBeacons> bluetoothList = new ArrayList<>();
    /**
     * Holds the row last fetched by name for deletion.
     */
    private UserBeacons beacons = new UserBeacons();
    /**
     * Null until the first detect tap, so stopScan checks for null before cancelling.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * The single info dialog; showDialogBasic dismisses any earlier one before creating a new one,
     * so only one is shown at a time.
     */
    protected DialogCustom dialogBase;

    /**
     * Posted 60 seconds after a beacon is stored, to restart the Bluetooth service that is stopped
     * at the moment of storing.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ClientFunctions.startBluetoothService(context);
        }
    };



    /**
     * Order matters: context must be set before getViews reads resources, the views must exist
     * before loadbeaconlist calls showList, and the scanner must exist before a detect tap can
     * start it.
     */
    public void init(View layout, Context context, Activity activity, BluetoothManager bluetoothManager) {
        scanner_btleHelpMe = new Scanner_BTLEHelpMe(30000, bluetoothManager);
        this.context = context;
        this.activity = activity;
        getViews(layout);
        loadbeaconlist();
        initListeners();
    }


    private void getViews(View layout) {
        buttonActivate = (Button) layout.findViewById(R.id.timer_button_activate);
        buttonActivate.setText(context.getResources().getString(R.string.timer_activar));
        buttonDetect = (Button) layout.findViewById(R.id.timer_button_detect);
        editTextPin = (EditText) layout.findViewById(R.id.timer_edittext_pin2);
        listView = (ListView) layout.findViewById(R.id.smart_control_list_devices_listview2);
        spinner = (ProgressBar) layout.findViewById(R.id.progressBar);
    }


    /**
     * Rebuilds the displayed list from the database. Clearing mListItems here cannot hit null,
     * because mListItems2 only becomes non-empty in this method directly before setbeaconlist
     * assigns mListItems.
     */
    private void loadbeaconlist() {
        if (mListItems2.size() > 0) {
            mListItems2.clear();
            mListItems.clear();
        }
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        bluetoothList = databaseHelper.getAllUserBeacons();
        for (final UserBeacons beacons : bluetoothList) {
            ModelDevice modelDevice = new ModelDevice();
            modelDevice.setDeviceName(beacons.getBeaconName());
            modelDevice.setDeviceId(beacons.getBeaconID());
            // Every stored beacon is shown with a blank os and state 1.
            modelDevice.setOs("");
            modelDevice.setState(1);
            mListItems2.add(modelDevice);
        }
        setbeaconlist(mListItems2);
    }

    private void initListeners() {

        buttonDetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new timer is made on each tap and replaces the reference, so stopScan cancels
                // only the latest; its 30000 ms length matches the scanner's period.
                countDownTimer = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        spinner.setVisibility(View.VISIBLE);
                        // Hiding the detect button on each tick keeps it from being tapped again
                        // while the scan runs.
                        buttonDetect.setVisibility(View.INVISIBLE);
                        buttonDetect.setText(context.getResources().getString(R.string.send_alarm_scanning));
                    }
                    public void onFinish() {
                        spinner.setVisibility(View.INVISIBLE);
                        buttonDetect.setVisibility(View.VISIBLE);
                        // When the countdown ends without a find, stopScan halts the scanner and
                        // restores the button label.
                        stopScan();
                        buttonDetect.setText(context.getResources().getString(R.string.beacon_detect));
                    }
                };
                countDownTimer.start();
                scanner_btleHelpMe.start();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int index, long arg3) {

                // The index refers to mListItems, the list the current adapter was built from, so
                // row and model line up.
                final String bname = mListItems.get(index).getDeviceName();
                final DialogCustom dialogCustom = new DialogCustom(activity, false, bname);
                dialogCustom.setButton(DialogInterface.BUTTON_POSITIVE,context.getResources().getString(R.string.groups_group_admin_actions_delete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (databaseHelper == null) {
                                    databaseHelper = new DatabaseHelper(context);
                                }
                                // The row is looked up by display name, which for beacons stored
                                // here is "IBEACON_" followed by the beacon ID.
                                beacons = databaseHelper.getBeacon(bname);
                                databaseHelper.deleteBeacon(beacons);
                                // Removing the last stored beacon also stops the Bluetooth
                                // service.
                                if (databaseHelper.getAllUserBeacons().size() == 0){
                                    ClientFunctions.stopBluetoothService(context);
                                }
                                dialog.dismiss();
                                // Reloading rebuilds the adapter, so the deleted row disappears.
                                loadbeaconlist();
                            }
                        });
                dialogCustom.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.groups_group_admin_actions_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                dialogCustom.setCancelable(true);
                dialogCustom.show();
            }
        });
    }

    /**
     * Method which refresh the devices list
     */
    public void setbeaconlist(ArrayList<ModelDevice> listItems) {
        // A fresh list is made on each call; the list cleared in loadbeaconlist is the one the
        // previous adapter held, and showList replaces that adapter right after.
        mListItems = new ArrayList<>();
        mListItems.addAll(listItems);
        showList();
    }

    public void showList() {
        try {
            // A null or empty list hides the list view instead of setting an empty adapter; any
            // exception is shown as a toast with its message.
            if (mListItems == null || (mListItems != null && mListItems.size() == 0)) {
                listView.setVisibility(View.GONE);
            } else {
                adapter = new SmartControlDeviceAdapter(context, mListItems);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The argument is the hex UUID, a comma and the device address, as built by the scan callback.
     * The scan and spinner are stopped before either dialog appears, so a second match cannot
     * stack a second dialog during the scan.
     */
    public void beaconFound(String UUIDHEX) {

        try {

            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(context);
            }

            long existence = databaseHelper.findBeaconByUID(UUIDHEX);

            spinner.setVisibility(View.INVISIBLE);
            buttonDetect.setVisibility(View.VISIBLE);
            stopScan();
            // A positive result from findBeaconByUID is taken as an existing row, and only the
            // duplicate message is shown.
            if (existence > 0) {
                showDialogBasic(context.getResources().getString(R.string.Duperr));
            } else {

                DialogCustom dialogCustom = new DialogCustom(activity, false, context.getResources().getString(R.string.beacon_detect_msg2) + UUIDHEX);
                dialogCustom.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.groups_group_admin_actions_accept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (databaseHelper == null) {
                                    databaseHelper = new DatabaseHelper(context);
                                }
                                user = databaseHelper.getUser();
                                if(user != null){
                                    UserBeacons beacons = new UserBeacons();
                                    beacons.setBeaconID(UUIDHEX);
                                    // For an ID of "A1,B2" the stored name becomes
                                    // "IBEACON_A1,B2", the name the delete path later looks up.
                                    beacons.setBeaconName("IBEACON" + "_" + beacons.getBeaconID());
                                    beacons.setUserID(user.getId());
                                    databaseHelper.insertBeacon(beacons);
                                    stopScan();
                                    loadbeaconlist();
                                    // Setting the listeners again replaces the earlier ones on the
                                    // same views, since each setter keeps only one listener.
                                    initListeners();
                                    buttonDetect.setText(context.getResources().getString(R.string.beacon_detect));
                                    ClientFunctions.stopBluetoothService(context);
                                    // The Handler is bound to the thread running this click, and
                                    // restarts the service through timeoutTask after 60000 ms.
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(timeoutTask, 60000);//restarts the service after a minute
                                }else{
                                    // With no stored user nothing is inserted; the scan UI is
                                    // reset and the user is told they are logged out.
                                    Toast.makeText(context, context.getString(R.string.user_logedout), Toast.LENGTH_LONG).show();
                                    spinner.setVisibility(View.INVISIBLE);
                                    buttonDetect.setVisibility(View.VISIBLE);
                                    stopScan();
                                    buttonDetect.setText(context.getResources().getString(R.string.beacon_detect));
                                }
                                dialog.dismiss();

                            }
                        });
                dialogCustom.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.groups_group_admin_actions_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                dialogCustom.setCancelable(true);
                dialogCustom.show();
            }
            stopScan();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Stops the scanner, which sets its stop flag and drops any pending auto-stop, cancels the
     * countdown if one exists, and restores the idle look of spinner and detect button.
     */
    public void stopScan() {

        scanner_btleHelpMe.stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        spinner.setVisibility(View.INVISIBLE);
        buttonDetect.setVisibility(View.VISIBLE);
        buttonDetect.setText(context.getResources().getString(R.string.beacon_detect));

    }

    /**
     * Clears the reference after dismissing, so a later call does nothing and showDialogBasic
     * always starts from no dialog.
     */
    public void hideDialogBasic() {
        if (dialogBase != null) {
            if (dialogBase.isShowing()) {
                dialogBase.dismiss();
            }
            dialogBase = null;
        }
    }

    public void showDialogBasic(String msg) {
        hideDialogBasic();
        try {
            // Made not cancelable, so only the OK button closes it, through hideDialogBasic.
            dialogBase = new DialogCustom(activity,true, msg);
            dialogBase.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    hideDialogBasic();
                }
            });
            dialogBase.setCancelable(false);
            dialogBase.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the whole string is ASCII letters and digits; find with the anchored
     * pattern matches only the full string, and an empty string passes.
     */
    private boolean isValidHex(String hex) {
        try {
            return pattern.matcher(hex).find();
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    class SmartControlDeviceAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ModelDevice> itemList;

        public SmartControlDeviceAdapter(Context context, ArrayList<ModelDevice> itemList) {
            this.context = context;
            this.itemList = itemList;
        }

        /**
         * A null list counts as zero rows, and getItem then returns null instead of indexing.
         */
        public int getCount() {
            return (null != itemList ? itemList.size() : 0);
        }

        public ModelDevice getItem(int position) {
            return (null != itemList ? itemList.get(position) : null);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row only when its tag is a ViewHolder; otherwise it inflates a new row
         * with no parent and stores the holder in its tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ModelDevice modelDevice = itemList.get(position);
            ViewHolder holder;
            View rowView = convertView;
            if (rowView != null && (rowView.getTag() instanceof ViewHolder)) {
                holder = (ViewHolder) rowView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.item_smart_control_device, null);
                holder.text = (TextView) rowView.findViewById(R.id.item_smart_control_device_text);
                holder.line = (View) rowView.findViewById(R.id.item_smart_control_device_line);
                rowView.setTag(holder);
            }

            //setting the text
            if (null != modelDevice.getDeviceName()) {
                holder.text.setText(modelDevice.getDeviceName());
            } else {
                holder.text.setText("");
            }

            //line is not visible for last item
            if (position == itemList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return rowView;
        }

        public class ViewHolder {
            TextView text;
            View line;
        }
    }

    /**
     * Wraps the legacy LE scan: start checks that Bluetooth is available, scans for scanPeriod ms,
     * and reports matching advertisements to beaconFound; stop sets a flag that blocks both new
     * scans and new reports.
     */
    class Scanner_BTLEHelpMe {

        private long scanPeriod;
        /**
         * Compared against the start of the hex string, so these 10 hex digits match the first 5
         * bytes of the extracted UUID.
         */
        public static final String EASIBEACON_UUID10 = "E2C56DB5DF";
        /**
         * The UUID is taken from scan-record bytes 9 through 24, that is, 16 bytes after a 9-byte
         * prefix.
         */
        public static final int ADV_PREFIX_LENGTH = 9;
        public static final int ADV_UUID_LENGTH = 16;
        /**
         * After a report, further matches are ignored for 15000 ms; timeLastFound starts at -1, so
         * the first match always passes this test.
         */
        private static final int TIME_IBEACON_VISIBLE = 15 * 1000;
        private BluetoothAdapter bluetoothAdapter;
        private Handler handler;
        private byte[] uuidBytes;
        private long timeLastFound = -1;
        private boolean forceStop = false;

        public Scanner_BTLEHelpMe(long scanPeriod, BluetoothManager bluetoothManager) {
            this.handler = new Handler();
            this.scanPeriod = scanPeriod;
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }

        /**
         * Start scan devices and retrieve required information
         */
        public void start() {
            this.forceStop = false;
            // With Bluetooth unavailable the user is asked to enable it and the outer stopScan
            // resets the UI, which also sets forceStop through stop.
            if (!Utils2.checkBluetooth(bluetoothAdapter)) {
                Utils2.requestUserBluetooth(activity);
                stopScan();
            } else {
                scanLeDevice(true);
            }
        }

        /**
         * Stop scanning devices
         */
        public void stop() {
            this.forceStop = true;
            // Drops the pending auto-stop so a later scan is not cut short by an earlier timeout.
            this.handler.removeCallbacksAndMessages(null);
            bluetoothAdapter.stopLeScan(scanDeviceCallback);
            // With false, scanLeDevice does nothing.
            scanLeDevice(false);
        }

        private BluetoothAdapter.LeScanCallback scanDeviceCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                // Extract uuid

                byte[] uuidBytes = Arrays.copyOfRange(scanRecord,
                        ADV_PREFIX_LENGTH, ADV_PREFIX_LENGTH + ADV_UUID_LENGTH);
                // Stored in the field because getUuidHexString reads the field, not a parameter.
                Scanner_BTLEHelpMe.this.uuidBytes = uuidBytes;

                // Filter advertisements
                String uuidHex = getUuidHexString();
                // Reports only when the prefix matches, fixed byte values sit at offsets 0, 1, 4
                // and 7, no stop was requested, and the 15-second gap has passed.
                if (uuidHex.startsWith(EASIBEACON_UUID10)
                        && scanRecord[0] == 0x02
                        && scanRecord[1] == 0x01
                        && scanRecord[4] == (byte) 0xFF
                        && scanRecord[7] == 0x02
                        && !forceStop
                        && System.currentTimeMillis() - timeLastFound > TIME_IBEACON_VISIBLE) {
                    timeLastFound = System.currentTimeMillis();
                    // Builds "HEX,address", the format beaconFound stores as the beacon ID.
                    String UUID = String.valueOf(uuidHex) + ",";
                    beaconFound(UUID + device.getAddress());
                }
            }
        };

        private void scanLeDevice(boolean enable) {
            if (enable && !forceStop) {
                // Schedules an auto-stop after scanPeriod that halts the LE scan and resets the
                // outer UI through stopScan.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothAdapter.stopLeScan(scanDeviceCallback);
                        stopScan();
                    }
                }, scanPeriod);
                bluetoothAdapter.startLeScan(scanDeviceCallback);
            }
        }

        /**
         * Returns last found device UUID
         */
        public String getUuidHexString() {
            // Each byte becomes two uppercase hex digits, so 16 bytes give 32 characters; byte
            // 0x0A gives "0A" and byte -1 gives "FF".
            String uuidHexString = "";
            for (int i = 0; i < uuidBytes.length; i++) {
                uuidHexString += String.format("%02X", uuidBytes[i]);
            }
            return uuidHexString;
        }

    }
}
