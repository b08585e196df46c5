/*
 * Runs a sticky foreground service that, every 15 seconds, checks each stored group and reports
 * this device's location for the active ones. The location listener only caches the latest fix in
 * mLastLocation, and update does no group work until a first fix arrives. For an active group, it
 * proceeds only with network connectivity and GPS enabled. The device then either sends its
 * position directly (the admin of a group whose position type is not 0) or measures its distance
 * to a reference point and sends its position with an in-range flag. That reference point is
 * either the group's stored coordinates or the admin's location fetched from the server. Per-group
 * range results and the last connectivity state are kept in fields across ticks.
 */
package com.melmelor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.GGroup;
import com.melmelor.managers.GroupsManager;
import com.melmelor.managers.NotificationsManager;
import com.melmelor.models.Notification;
import com.melmelor.module.R;
import com.melmelor.models.ModelLocation;
import com.melmelor.services.callbacks.CallbackGetAdminLocation;
import com.melmelor.services.callbacks.CallbackSendLocation;
import com.melmelor.utils.CheckConnectivity;
import com.melmelor.utils.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupsLocationService extends Service implements LocationHelper.OnLocationChangeListener {
    private static final String TAG = GroupsLocationService.class.getSimpleName();
    private DatabaseHelper databaseHelper;
    /**
     * Latest fix pushed by LocationHelper, and null until the first callback; updateGroup and
     * sendLocation read it without a null check, relying on the guard in update.
     */
    private Location mLastLocation;
    private Handler mHandler = null;
    private Runnable mRunnable;
    private LocationHelper mLocationManager;
    private String myId;
    /**
     * Range result from the previous measurement, keyed by group id; a group with no entry only
     * gets its first value recorded.
     */
    private HashMap<Integer, Boolean> lastIsInRange = new HashMap<>();
    /**
     * Starts true, so a first tick without connection counts as a change from connected; one value
     * is shared by all groups.
     */
    private boolean lastCheckConnectivity = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "-------------------------onStartCommand-------------------------");

       startForeground();

        // A repeated start command first tears down the previous LocationHelper and pending
        // runnable, so only one listener and one timer chain exist at a time.
        destroyAll();

        mLocationManager = new LocationHelper(getApplicationContext());
        mLocationManager.setOnMyLocationChangeListener(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Read once per start command; update compares it with each group's admin id to pick the
        // admin path.
        myId = preferences.getString("userId", "");

        mHandler = new Handler();
        // The runnable reposts itself after each update, so the 15000 ms gap runs from the end of
        // one update to the next; only removeCallbacks in destroyAll breaks the chain.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                update();
                // Repeat this runnable code block again
                mHandler.postDelayed(mRunnable, 15000);
            }
        };
        // Start the initial runnable task by posting through the handler
        mRunnable.run();

        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onStartCommand again and rebuilds the loop.
        return START_STICKY;
    }

    @Override
    public void onLocationChange(Location location) {
        // Only caches the fix; all group work waits for the next timer tick, up to 15 seconds
        // later.
        mLastLocation = location;
    }

    private void update() {
        Log.e(TAG, "update");

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.e(TAG, "GPS is: " + manager.isProviderEnabled( LocationManager.GPS_PROVIDER ));

        // Created lazily on the first tick and reused later, including by the callback in
        // sendLocation.
        if(databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }

        if(mLastLocation != null) {
            Log.e(TAG, "Location set: " + mLastLocation.toString());

            ArrayList<GGroup> groups = databaseHelper.getGroups();

            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    // Inactive groups are skipped entirely: nothing is sent and the connectivity
                    // field is not touched.
                    if(GroupsManager.isGroupActive(groups.get(i))) {
                        Log.e(TAG, "isGroupActive: " + groups.get(i).getIdGGroup());

                        // Connected means both the network check passes and GPS is enabled; for
                        // example, network up with GPS off gives false.
                        boolean currentCheckConnectivity = CheckConnectivity.checkConnectivity(getApplicationContext())
                                && manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

                        // check whether the connectivity state changed since the last update
                        if (currentCheckConnectivity) {
                            if (!lastCheckConnectivity) {
                                // user not connectivity
                                if (groups.get(i).getUserNotConnectivity()) {
                                }
                            }
                        } else {
                            if (lastCheckConnectivity) {
                                // user not connectivity
                                if (groups.get(i).getUserNotConnectivity()) {
                                }
                            }
                        }
                        // Written after each active group, so with two active groups the second
                        // compares against the value just stored for the first, not the previous
                        // tick's.
                        lastCheckConnectivity = currentCheckConnectivity;

                        // Without connectivity nothing is sent and this group's range state is
                        // left as it was.
                        if (currentCheckConnectivity) {
                            // with connectivity
                            Log.e(TAG, "INTERNET CONNECTION");

                            // if I am not the admin, get the admin position (only mobile location)
                            if (groups.get(i).getIdAdmin().equals(myId)) {
                                Log.e(TAG, "group admin");

                                // send my position to the group
                                if(groups.get(i).getPositionType() == 0) {
                                    // Position type 0 uses the group's stored coordinates even for
                                    // the admin; any other type makes the admin send its own
                                    // position flagged in range, skipping the distance check.
                                    updateGroupFixedPosition(groups.get(i));
                                } else {
                                    sendLocation(groups.get(i), true);
                                }
                            } else {
                                if(groups.get(i).getPositionType() == 0) {
                                    updateGroupFixedPosition(groups.get(i));
                                } else {
                                    // For a non-admin with a moving reference, the admin location
                                    // is fetched asynchronously and the range check happens only
                                    // in the callback.
                                    updateGroupMobilePosition(groups.get(i));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateGroupFixedPosition(final GGroup group) {
        // A missing coordinate or range skips the group for this tick without sending or changing
        // lastIsInRange.
        if(
                group.getLatitudePosition() != null &&
                group.getLongitudePosition() != null &&
                group.getActionRange() != null
        ) {
            updateGroup(
                    group,
                    LocationHelper.createLocation(group.getLatitudePosition(), group.getLongitudePosition()),
                    group.getActionRange()
            );
        }
    }

    private void updateGroupMobilePosition(final GGroup group) {
        CallbackGetAdminLocation callbackGetAdminLocation = new CallbackGetAdminLocation() {
            @Override
            public void finish(ModelLocation modelLocation) {
                // The same null rule applies to the server answer; error ignores failures, so the
                // next tick simply retries.
                if (
                        modelLocation != null &&
                        modelLocation.getLatitude() != null &&
                        modelLocation.getLongitude() != null &&
                        group.getActionRange() != null
                ) {
                    updateGroup(
                            group,
                            LocationHelper.createLocation(modelLocation.getLatitude(), modelLocation.getLongitude()),
                            group.getActionRange()
                    );
                }
            }

            @Override
            public void error(String error) {
            }
        };
        // The result arrives later, so updateGroup measures against whatever mLastLocation holds
        // at that moment.
        ServiceGroupsManager.getAdminLocation(getApplicationContext(), group.getIdGGroup(), callbackGetAdminLocation);
    }

    private void updateGroup(GGroup group, Location adminLocation, int actionRange) {
        // get the distance from me to the admin location
        float distanceInMeters = adminLocation.distanceTo(mLastLocation);
        Log.e(TAG, "Distance: " + distanceInMeters);

        // The boundary is inclusive: with actionRange 100, a distance of 100.0 stays in range,
        // while 100.4 turns it false.
        boolean currentIsInRange = true;

        // distance greater than the action range
        if(actionRange < distanceInMeters) {

            currentIsInRange = false;

            // user not range
            if(lastIsInRange.containsKey(group.getIdGGroup())) {
                if (lastIsInRange.get(group.getIdGGroup()) && group.getUserNotRange() != null) {
                }
            }
        } else {
            // user in range
            if(lastIsInRange.containsKey(group.getIdGGroup())) {
                if (!lastIsInRange.get(group.getIdGGroup()) && group.getUserNotRange() != null) {
                }
            }
        }
        // Stored before sending, so the recorded state reflects this measurement even if the send
        // fails.
        lastIsInRange.put(group.getIdGGroup(), currentIsInRange);

        // send my position to the group
        sendLocation(group, currentIsInRange);
    }

    /**
     * Sends mLastLocation's latitude and longitude as decimal strings together with the range
     * flag.
     */
    private void sendLocation(final GGroup group, boolean isInRange) {
        if(databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }

        CallbackSendLocation callback = new CallbackSendLocation() {
            @Override
            public void error(String error) {
                Log.e(TAG, error);
            }

            @Override
            public void finish() {
                Log.e(TAG, "Send location finish");
            }

            @Override
            public void groupFinished() {
                Log.e(TAG, "Group finished");

                // Removing the local group row keeps later ticks from processing a group the
                // server reports as finished.
                databaseHelper.deleteGroup(group);
            }
        };

        ServiceGroupsManager.sendLocation(
                getApplicationContext(),
                group.getIdGGroup(),
                isInRange,
                String.valueOf(mLastLocation.getLatitude()),
                String.valueOf(mLastLocation.getLongitude()),
                callback
        );
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "-------------------------onDestroy-------------------------");
        // Shares the teardown used on restart, stopping location updates and the timer chain.
        destroyAll();
        super.onDestroy();
    }

    private void destroyAll() {
        // The null checks let this run before anything was created, as on the first
        // onStartCommand.
        if(mLocationManager != null) {
            mLocationManager.onStop();
            mLocationManager = null;
        }

        if(mRunnable != null && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = null;
        mHandler = null;
    }

    private void startForeground() {
        // Below API 26 no notification is posted and the service is not promoted to the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsManager.Companion.createNotificationChannel(getApplicationContext());
            Notification notification = new Notification();
            // Uses the same id 1 and "services" group as the notification posted by
            // IBeaconService.
            notification.setId(1);
            notification.setTitle(getApplicationContext().getString(R.string.app_name));
            notification.setMessage(getApplicationContext().getString(R.string.services_are_runing));
            notification.setSound(false);
            notification.setGroup("services");
            startForeground(notification.getId(), NotificationsManager.Companion.getNotification(getApplicationContext(), notification, null, null));
        }
    }


}
