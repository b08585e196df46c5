/*
 * Registers beacons either from a Bluetooth LE scan or from a typed suffix, lists the stored
 * beacons, and deletes one when its row is tapped. init must run first: it stores the context,
 * activity, handler and Bluetooth adapter, binds views from a layout passed in by the caller,
 * loads the list and attaches listeners. The detect button starts a scan through startScan and
 * scanLeDevice. The scan callback filters and throttles records, then passes each accepted ID to
 * beaconFound. Every insert or delete goes through the static DatabaseHelper and then reloads the
 * rows through loadbeaconlist, setbeaconlist and showList.
 */
package com.melmelor.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelor.beacon.Utils2;
import com.melmelor.bridge.CustomDialog;
import com.melmelor.bridge.DialogCallback;
import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.User;
import com.melmelor.database.model.UserBeacons;
import com.melmelor.models.ModelDevice;
import com.melmelor.module.R;
import com.melmelor.services.IBeaconService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BeaconView extends Activity {

    /**
     * A scanned ID must start with the ten-character value. The 28-character value is put in front
     * of typed input, so with the 32-digit pattern a typed suffix must be exactly 4 hex digits,
     * for example "0A1F".
     */
    public static final String EASIBEACON_UUID10 = "E2C56DB5DF";
    public static final String EASIBEACON_UUID101 = "E2C56DB5DFE34816A90000000000";
    /**
     * Scanned IDs come from bytes 9 through 24 of the scan record, which is 16 bytes rendered as
     * 32 hex characters.
     */
    public static final int ADV_PREFIX_LENGTH = 9;
    public static final int ADV_UUID_LENGTH = 16;

    /**
     * The minimum gap, in milliseconds, between two reported detections; the scan callback applies
     * it.
     */
    private static final int TIME_IBEACON_VISIBLE = 15000;

    /**
     * Accepts only hex digits, exactly 32 characters.
     */
    private Pattern pattern = Pattern.compile("^[0-9a-fA-F]{32}$");

    private EditText editTextPin;
    private Button buttonActivate;
    private Button buttonDetect;
    private ListView listView;
    private TextView textView;
    /**
     * The adapter shows this list, and row clicks read it by index. It must therefore stay in the
     * same order as the displayed rows.
     */
    private ArrayList<ModelDevice> mListItems;

    /**
     * ListView adapter with the user beacons
     */
    private SmartControlDeviceAdapter adapter;

    /**
     * Controller to list beacons and call for beacon database helper methods
     */
    private static DatabaseHelper databaseHelper;

    private User user;

    /**
     * Local list to display user beacons.
     */
    private ArrayList<ModelDevice> mListItems2 = new ArrayList<>();

    /**
     * Handler
     */
    private Handler handlerScanner;

    /**
     * Bluetooth adapter
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Bluetooth scan std activity
     */
    private Activity activity;

    /**
     * Bluetooth scan std context
     */
    private Context context;

    /**
     * Bluetooth scan devices timeframe
     */
    private long scanPeriod;

    /**
     * Time of the last detected beacon
     */
    private long timeLastFound = -1;

    /**
     * User beacons loaded from the database.
     */
    private ArrayList<UserBeacons> bluetoothList = new ArrayList<>();

    /**
     * Bluetooth beacons set up when the user click at the item in the list
     */
    private UserBeacons beacons = new UserBeacons();

    /**
     * stopScan and onDestroy set this flag and startScan clears it. scanLeDevice starts a scan
     * only while it is false, and beaconFound reports duplicates only while it is false.
     */
    public boolean forceStop = false;
    /**
     * Overriden method for bluetooth beacon scanner device
     */
    private BluetoothAdapter.LeScanCallback scanDeviceCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
        {
            // Arrays.copyOfRange pads with zeros if the record is shorter than 25 bytes, so the
            // copy always holds 16 bytes.
            byte[] uuidBytes = Arrays.copyOfRange(scanRecord, ADV_PREFIX_LENGTH, ADV_PREFIX_LENGTH + ADV_UUID_LENGTH);
            String uuidHexHolder = getUuidHexString(uuidBytes);
            // Besides the prefix, the record must carry fixed byte values at offsets 0, 1, 4 and
            // 7. Here -1 is the signed Java form of the byte 0xFF.
            if (uuidHexHolder.startsWith(EASIBEACON_UUID10) && scanRecord[0] == 2 && scanRecord[1] == 1 && scanRecord[4] == -1 && scanRecord[7] == 2)
            {

                final String uuidHex = uuidHexHolder;
                long ts = System.currentTimeMillis();
                // timeLastFound starts at -1, so the first match always passes. After a report at
                // 100000 ms, a match at 110000 is dropped and one at 116000 is reported.
                if ((ts - timeLastFound) > TIME_IBEACON_VISIBLE)
                {
                    timeLastFound = ts;
                    // The value passed on is the 32-character ID, a comma and the device address.
                    // beaconFound checks and stores this whole string.
                    beaconFound(uuidHex + "," + device.getAddress());
                }
            }
        }
    };

    public void init(View v, Context ctx, Activity act) {

        // Initialize class variables
        this.context = ctx;
        this.activity = act;
        this.handlerScanner = new Handler();
        // Scan length in milliseconds; scanLeDevice posts a stop after this delay.
        this.scanPeriod = 30000;
        this.bluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        this.buttonActivate = (Button) v.findViewById(R.id.timer_button_activate);
        this.editTextPin = (EditText) v.findViewById(R.id.timer_edittext_pin2);
        this.buttonDetect = (Button) v.findViewById(R.id.timer_button_detect);
        this.buttonDetect.setText(ctx.getResources().getString(R.string.beacon_detect));
        this.listView = (ListView) v.findViewById(R.id.smart_control_list_devices_listview2);
        this.textView = (TextView) v.findViewById(R.id.timer_button_detect_label);

        //List beacons
        loadbeaconlist();

        //Start listeners
        initListeners();
    }

    /**
     * Method for set beacon list data
     * @param itemlist loaded data
     */
    public void setbeaconlist(ArrayList<ModelDevice> itemlist) {

        // A fresh list is built so the adapter never shares the instance that loadbeaconlist
        // clears and refills.
        mListItems = new ArrayList<>();
        mListItems.addAll(itemlist);
        //show beacon list
        showList();
    }

    /**
     * Method for display data in bluetoothbeaconlist
     */
    public void showList()
    {
        try
        {
            // A missing or empty list hides the ListView instead of attaching an empty adapter.
            if(mListItems == null || (mListItems != null && mListItems.size() == 0))
            {
                listView.setVisibility(View.GONE);
            }
            else
            {
                adapter = new BeaconView.SmartControlDeviceAdapter(context, mListItems);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a detected beacon: reports a duplicate or asks the user to register it.
     * @param UUIDHEX  beacon string
     */
    public void beaconFound(final String UUIDHEX) {
        try
        {
            // The helper is static and shared by all instances. Every path that needs it creates
            // it lazily, so whichever path runs first creates it.
            if (BeaconView.databaseHelper == null) {
                BeaconView.databaseHelper = new DatabaseHelper(context);
            }
            // Report an already registered beacon, otherwise ask to insert it and update list
            if(BeaconView.databaseHelper.findBeaconByUID(UUIDHEX) > 0 && !forceStop)
            {
                showDialogBasic(context.getResources().getString(R.string.Duperr));
            }
            else
            {
                // If the user confirms, the callback stores the beacon under a name derived from
                // its ID and the current user's id. It then reloads the list and listeners, clears
                // the PIN field and stops scanning again.
                new CustomDialog().showDialog(this, context.getResources().getString(R.string.beacon_detect_msg2) + UUIDHEX, new DialogCallback() {
                    @Override
                    public void onButtonClicked() {
                        user = BeaconView.databaseHelper.getUser();
                        UserBeacons beacons = new UserBeacons();
                        beacons.setBeaconID(UUIDHEX);

                        beacons.setBeaconName("IBEACON_" + beacons.getBeaconID());
                        beacons.setUserID(user.getId());

                        BeaconView.databaseHelper.insertBeacon(beacons);
                        loadbeaconlist();
                        initListeners();
                        editTextPin.setText("");
                        stopScan();
                    }
                });
            }
            // This runs whether a duplicate was reported or a dialog opened, so a scan ends at the
            // first beacon that passes the filter and throttle.
            stopScan();
        } catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialogBasic(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

    }

    /**
     * Load all user beacons from the database
     */
    private void loadbeaconlist() {
        try
        {
            // Delete item list to clear temp records
            if(mListItems2.size() > 0)
            {
                mListItems2.clear();
                mListItems.clear();
            }
            if(databaseHelper == null)
            {
                databaseHelper = new DatabaseHelper(context);
            }

            // Get all user beacons
            bluetoothList = BeaconView.databaseHelper.getAllUserBeacons();
            // Each stored beacon becomes a row with its beacon name, its ID, state 1 and an empty
            // OS string.
            for (UserBeacons beacons : bluetoothList) {
                // Load beacons to local list
                ModelDevice mbean = new ModelDevice();
                mbean.setDeviceName(beacons.getBeaconName());
                mbean.setDeviceId(beacons.getBeaconID());
                mbean.setOs("");
                mbean.setState(1);
                mListItems2.add(mbean);
            }
            setbeaconlist(mListItems2);
        } catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Private method for user interaction
     */
    private void initListeners()
    {
        buttonActivate.setOnClickListener(new View.OnClickListener()
        {
            /**
             * This designer method run when the user want to activate a new beacon manually
             */
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(databaseHelper == null)
                    {
                        databaseHelper = new DatabaseHelper(context);
                    }

                    //Beacon manual set up
                    if( TextUtils.isEmpty( editTextPin.getText().toString()))
                    {
                        showDialogBasic(context.getResources().getString(R.string.beacon_detect_msg4));
                    }
                    else
                    {
                        // The typed text is appended to the 28-character prefix, and the result
                        // must be 32 hex digits. For example, "12" gives 30 characters and is
                        // rejected.
                        String val= BeaconView.EASIBEACON_UUID101 + editTextPin.getText().toString();
                        //Check beacon ID is a valid hex
                        if(isValidHex(val)){
                            // A positive count from findBeaconByUID means the ID is already
                            // stored.
                            if(BeaconView.databaseHelper.findBeaconByUID(val) > 0){
                                showDialogBasic(context.getResources().getString(R.string.Duperr));
                            }  else{
                                user = databaseHelper.getUser();
                                UserBeacons beacons = new UserBeacons();
                                beacons.setBeaconID(BeaconView.EASIBEACON_UUID101 + editTextPin.getText());
                                beacons.setBeaconName("IBEACON_" + beacons.getBeaconID());
                                beacons.setUserID(user.getId());
                                databaseHelper.insertBeacon(beacons);
                                showDialogBasic(context.getResources().getString(R.string.beacon_insert));
                                loadbeaconlist();
                                // Calling this again replaces the listeners on the same views,
                                // because each setter holds a single listener.
                                initListeners();
                                editTextPin.setText("");
                            }
                        }  else{
                            showDialogBasic(context.getResources().getString(R.string.InvUid));
                        }
                    }
                } catch (Exception e){
                    showDialogBasic(e.getMessage());
                }
            }
        });
        buttonDetect.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                try
                {
                    startScan();
                    textView.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    Toast.makeText(context, e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            /**
             * This designer method indicates when the user want to delete an user beacon with a click
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The row's name comes from mListItems at the clicked position, and that name is
                // the key used to look up the beacon to delete.
                final String bname= mListItems.get(position).getDeviceName();
                new CustomDialog().showDialog(activity, bname, new DialogCallback() {
                    @Override
                    public void onButtonClicked() {
                        if(databaseHelper == null){
                            databaseHelper = new DatabaseHelper(context);
                        }
                        beacons= databaseHelper.getBeacon(bname);
                        databaseHelper.deleteBeacon(beacons);
                        // After the delete, IBeaconService is stopped through stopService, and
                        // only then is the list reloaded.
                        stopBluetoothService(context);
                        loadbeaconlist();
                    }
                });
            }
        });
    }

    public void stopScan()
    {
        // Setting forceStop first keeps scanLeDevice from starting again. Removing the handler
        // messages drops the pending timed stop.
        forceStop = true;
        handlerScanner.removeCallbacksAndMessages(null);
        scanLeDevice(false);
    }

    public void startScan()
    {
        // If the Bluetooth check fails, the user is asked to enable Bluetooth and scanning is
        // stopped instead of started.
        if (!Utils2.checkBluetooth(bluetoothAdapter))
        {
            Utils2.requestUserBluetooth(activity);
            stopScan();
        }
        else
        {
            forceStop = false;
            scanLeDevice(true);
        }
    }

    public static void stopBluetoothService(Context context){
        Intent myService = new Intent(context, IBeaconService.class);
        context.stopService(myService);
    }

    @Override
    public void onDestroy()
    {
        // Marks the instance as stopped, so a later scanLeDevice(true) does not start a scan.
        forceStop = true;
        super.onDestroy();
    }

    private boolean isValidHex(String pin){
        try {
            Matcher matcher = pattern.matcher(pin);
            // Because the pattern is anchored at both ends, find succeeds only when the whole
            // string is 32 hex digits.
            return matcher.find();
        }
        catch (NumberFormatException e){
            return false;
        }
    }
    /**
     * Starts a Bluetooth scan that is stopped by a timer after the scan period, or stops scanning
     * @param enable true to start scanning
     */
    private void scanLeDevice(boolean enable)
    {
        if (enable && !forceStop)
        {
            // The delayed runnable ends the scan after scanPeriod (30000 ms), unless stopScan has
            // removed it first.
            handlerScanner.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    bluetoothAdapter.stopLeScan(scanDeviceCallback);
                    stopScan();
                }
            }, scanPeriod);
            bluetoothAdapter.startLeScan(scanDeviceCallback);
        }
        else
        {
            // The adapter field is null until init has run.
            if (bluetoothAdapter != null)
            {
                bluetoothAdapter.stopLeScan(scanDeviceCallback);
            }
        }
    }

    public String getUuidHexString(byte[] bytes)
    {
        String uuid = "";
        for(int i=0; i < bytes.length; i++)
        {
            // Each byte becomes two upper-case hex digits, and a signed byte such as -1 is
            // formatted as FF. So 16 bytes always give 32 characters.
            uuid +=String.format("%02X", bytes[i]);
        }
        return uuid;
    }


    /**
     * Implement class for custom list
     * */
    class SmartControlDeviceAdapter extends BaseAdapter
    {
        private ArrayList<ModelDevice>  itemList;
        private Context                 context;

        public SmartControlDeviceAdapter(Context context, ArrayList<ModelDevice> itemlist)
        {
            this.context = context;
            this.itemList = itemlist;
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return itemList != null ? itemList.size() : 0;
        }

        @Override
        public ModelDevice getItem(int position)
        {
            return itemList != null ? itemList.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ModelDevice device = itemList.get(position);

            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and given a holder.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_smart_control_device, null);
                holder.text = (TextView)convertView.findViewById(R.id.item_smart_control_device_text);
                holder.line = convertView.findViewById(R.id.item_smart_control_device_line);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            if (device.getDeviceName() != null)
            {
                holder.text.setText(device.getDeviceName());
            }
            else
            {
                holder.text.setText("");
            }

            // The divider line is hidden on the last row. With three items, position 2 hides it
            // while positions 0 and 1 show it.
            if (position == itemList.size() - 1)
            {
                holder.line.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder
        {
            TextView                  text;
            View                      line;
        }

    }
}
