/*
 * Application subclass that holds app-wide helpers created on first use, namely a database helper,
 * an analytics tracker and a location helper, and exposes a static context. userHaveContractValid
 * combines them: it starts a contract download when at least 300 seconds have passed since the
 * stored timestamp, reads the active contracts from the database, resolves the device country from
 * the newest known location, and caches the answer in shared preferences for calls where no
 * country can be found. The download methods fetch from services asynchronously and replace the
 * stored data when their callback finishes, while their error callbacks do nothing.
 */
package com.melmelor.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melmelor.database.DatabaseHelper;
import com.melmelor.database.model.Contract;
import com.melmelor.database.model.GGroup;
import com.melmelor.database.model.SmsSos;
import com.melmelor.managers.GroupsManager;
import com.melmelor.managers.PermissionManager;
import com.melmelor.module.R;
import com.melmelor.services.ServiceGroupsManager;
import com.melmelor.services.ServiceManager;
import com.melmelor.services.callbacks.CallbackGetContracts;
import com.melmelor.services.callbacks.CallbackGetGroupsUser;
import com.melmelor.services.callbacks.CallbackGetSmsSos;
import com.melmelor.utils.CheckConnectivity;
import com.melmelor.utils.CountriesHelper;
import com.melmelor.utils.LocationHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class MelmeLorApplication extends Application {

    private final String TAG = "MelmeLorApplication";

    private Tracker tracker;

    /**
     * Null until attachBaseContext runs, which happens before onCreate.
     */
    private static Context context;

    private DatabaseHelper databaseHelper;

    private LocationHelper locationHelper;

    /**
     * Written by the location listener in initGetLocation and used as the first candidate in
     * getLastKnownLocation.
     */
    private Location currentLocation;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards.
     */
    public DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(this);
        return databaseHelper;
    }

    public static Context getAppContext() {
        return context;
    }

    public boolean userHaveContractValid() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored timestamp is in seconds, so the current milliseconds are divided by 1000;
        // with no stored value the default 0 makes the difference large and starts a download. The
        // download is asynchronous, so this call still checks the contracts already in the
        // database.
        if ((System.currentTimeMillis() / 1000L) - sharedPreferences.getLong("lastGetContractTimestamp", 0) >= 300) {
            downloadContracts();
        }

        // get contracts from database and check if user is in contract country
        ArrayList<Contract> arrayListContracts = getDatabaseHelper().getContractsActive();

        if (arrayListContracts != null) {
            Location location = getLastKnownLocation();
            String countryLocale = null;
            // A country is looked up only when there is connectivity; with no location, a location
            // request starts so that a later call can use currentLocation.
            if (location != null) {
                if (CheckConnectivity.checkConnectivity(this))
                    countryLocale = CountriesHelper.getCountryLocaleFromLocation(this, location.getLatitude(), location.getLongitude());

            } else
                initGetLocation();

            // Example: with contracts for "FR" and "es" and a country of "ES", the second contract
            // matches because both sides are lowercased, and true is saved as lastStateContract.
            if (countryLocale != null) {
                boolean stateContract = false;
                // check if user is in contract country
                for (int i = 0; i < arrayListContracts.size(); i++) {
                    if (arrayListContracts.get(i).getCountry() != null && arrayListContracts.get(i).getCountry().toLowerCase().equals(countryLocale.toLowerCase())) {
                        stateContract = true;
                        break;
                    }
                }
                sharedPreferences.edit().putBoolean("lastStateContract", stateContract).apply();
                return stateContract;
            } else
                return sharedPreferences.getBoolean("lastStateContract", false);
        }
        // A null list from the database gives false without changing the saved state.
        return false;
    }

    public Location getLastKnownLocation() {
        // Returns null when PermissionManager.checkPermissions(999, ...) reports false or when a
        // SecurityException is caught.
        if (PermissionManager.checkPermissions(999, MelmeLorApplication.context)) {
            try {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                Location passLoc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                Location finalLoc = currentLocation;

                // Keeps the newest fix by getTime among currentLocation and the GPS, network and
                // passive providers; each later candidate wins if it is newer or if nothing was
                // found yet. Example: current at t=100, GPS at 150, network null and passive at
                // 120 gives the GPS fix.
                if(finalLoc == null || (finalLoc != null && gpsLoc != null && finalLoc.getTime() < gpsLoc.getTime()) )
                    finalLoc = gpsLoc;

                if(finalLoc == null || (finalLoc != null && netLoc != null && finalLoc.getTime() < netLoc.getTime()) )
                    finalLoc = netLoc;

                if (finalLoc != null && passLoc != null) {
                    if(finalLoc.getTime() < passLoc.getTime()) {
                        finalLoc = passLoc;
                    }
                } else if (finalLoc == null)
                    finalLoc = passLoc;

                return finalLoc;
            } catch (SecurityException ex) {
                Log.e(TAG, "getLastKnownLocation: ", ex);
            }

        }
        return null;
    }

    private void initGetLocation() {
        // The helper and its listener are built once, and later calls resume the existing helper
        // instead.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
            locationHelper.setOnMyLocationChangeListener(new LocationHelper.OnLocationChangeListener() {
                @Override
                public void onLocationChange(Location location) {
                    if (location != null) {
                        // The first non-null fix is stored and the helper is stopped.
                        currentLocation = location;
                        locationHelper.onStop();
                    }
                }
            });
        } else {
            locationHelper.onResume();
        }
    }

    public void downloadSmsSos() {
        ServiceManager.getSmsSos(getApplicationContext(), new CallbackGetSmsSos() {
            @Override
            public void finish(ArrayList<SmsSos> arrayListSmsSos) {
                // replace all sms sos list
                getDatabaseHelper().replaceAllSmsSos(arrayListSmsSos);
            }

            @Override
            public void error(String message) {

            }
        });
    }

    public void downloadContracts() {
        ServiceManager.getContracts(getApplicationContext(), new CallbackGetContracts() {
            @Override
            public void finish(ArrayList<Contract> arrayListContracts) {
                // The stored contracts are replaced with the server list, which
                // userHaveContractValid reads on its next call.
                getDatabaseHelper().replaceContracts(arrayListContracts);
            }

            @Override
            public void error(String message) {

            }
        });
    }

    public void downloadGroups() {
        ServiceGroupsManager.getGroupsUser(this, new CallbackGetGroupsUser() {
            @Override
            public void finish(ArrayList<GGroup> arrayListGroups, ArrayList<GGroup> arrayGroupsCreator) {
                // A null group list leaves both the stored groups and GroupsManager untouched;
                // groups are reinitialized only after the database holds the new list.
                if (arrayListGroups != null) {
                    // replace all groups
                    getDatabaseHelper().deleteAndInsertListGroups(arrayListGroups);

                    // reinitialize the groups
                    GroupsManager.reinitializeAll(MelmeLorApplication.this);
                }
            }

            @Override
            public void error(String message) {

            }
        });
    }

    /**
     * Synchronized, so concurrent first calls create only one tracker from the
     * R.xml.global_tracker configuration.
     */
    synchronized public Tracker getDefaultGaTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }
}
