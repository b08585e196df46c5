/*
 * Delivers device location from two sources at once: the platform `LocationManager` (network and
 * GPS providers) and the Google Play services fused provider through a `GoogleApiClient`. Fixes
 * from both sources pass through `locationChanged`, which stores the latest one and forwards it to
 * the optional listener. Each constructor runs `init`, which builds the request and client and
 * then calls `onResume`, so updates start as soon as the object exists. `onResume` and `onStop`
 * are meant to follow the host's lifecycle, with `mStopped` keeping repeated resumes from
 * registering twice. `enableGps` separately checks the location settings and can ask the user to
 * turn them on.
 */
package com.melmelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationHelper implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Callback for each new fix, from either source.
     */
    public interface OnLocationChangeListener {
        void onLocationChange(Location location);
    }

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Context mContext;

    /**
     * Null until the first fix arrives.
     */
    private Location lastLocation;

    // UPDATE_INTERVAL y FASTEST_INTERVAL en milisegundos
    private long mUpdateInterval;
    /**
     * Lower bound in ms on how often fused updates can arrive, passed to `setFastestInterval`.
     */
    private long mFastestInterval;
    private OnLocationChangeListener mOnLocationChangeListener;

    /**
     * Starts true so that the `onResume` call inside `init` registers the listeners.
     */
    private boolean mStopped = true;

    /**
     * Request code that the activity's `onActivityResult` receives after the settings dialog.
     */
    private final static int REQUEST_ENABLE_GPS = 0xCC;

    /**
     * Default intervals are 5000 ms for regular updates and 1000 ms for the fastest.
     */
    public LocationHelper(Context ctx) {
        this.mContext = ctx;
        mUpdateInterval = 5 * 1000;
        mFastestInterval = 1000;
        init();
    }

    public LocationHelper(Context ctx, long updateInterval,
                          long fastestInterval) {
        this.mContext = ctx;
        mUpdateInterval = updateInterval;
        // The intervals must be set before `init`, which reads them into the request.
        mFastestInterval = fastestInterval;
        init();
    }

    /**
     * Fixes that arrive before a listener is set only update `lastLocation`.
     */
    public void setOnMyLocationChangeListener(
            OnLocationChangeListener onLocationChangeListener) {
        this.mOnLocationChangeListener = onLocationChangeListener;
    }

    /**
     * Builds a bare `Location` with only latitude and longitude. The provider string is just a
     * label, and no time or accuracy is set.
     */
    public static Location createLocation(double lat, double lon) {
        Location location = new Location("dummyprovider");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /**
     * Most recent fix from either source, or null if none has come yet.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Uses `mGoogleApiClient`, and the settings check answers asynchronously through the callback
     * below.
     */
    public void enableGps(final Activity activity) {
        // ****************************************************************** //
        // ****************** Activación de GPS automática ****************** //
        // ****************************************************************** //
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result
                        .getLocationSettingsStates();
                // On `SUCCESS` and `SETTINGS_CHANGE_UNAVAILABLE` nothing happens. Only
                // `RESOLUTION_REQUIRED` shows the system dialog.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Indica que la localización está disponible
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The user's choice comes back to the activity's `onActivityResult`
                            // with `REQUEST_ENABLE_GPS`. A failure to send the intent is ignored.
                            status.startResolutionForResult(activity,
                                    REQUEST_ENABLE_GPS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    public void onResume() {
        // Guard so that a second `onResume` without an `onStop` in between does not register the
        // listeners again.
        if (mStopped) {
            mStopped = false;
            // ****************************************************************** //
            // ***************** Conexión de localización manual ***************** //
            // ****************************************************************** //
            try {
                LocationManager locationManager = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);
                // Each provider is requested only if it exists, since `requestLocationUpdates`
                // rejects an unknown provider.
                if (locationManager.getAllProviders().contains(
                        LocationManager.NETWORK_PROVIDER)) {
                    // A minimum time of 0 ms and a minimum distance of 10 m means an update each
                    // time the device moves at least 10 m.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 0, 10, this);
                }
                if (locationManager.getAllProviders().contains(
                        LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 0, 10, this);
                }
            } catch (SecurityException e) {
                // Without location permission the platform registration is skipped with a log
                // entry, but the Google client still connects below.
                Log.e(TAG, e.getMessage());
            }
            // ****************************************************************** //
            // *************** Conexión de localización de Google ************** //
            // ****************************************************************** //
            mGoogleApiClient.connect();
        }
    }

    /**
     * Runs unconditionally, unlike `onResume`. It marks the helper stopped so a later `onResume`
     * registers again.
     */
    public void onStop() {
        mStopped = true;
        // ****************************************************************** //
        // ***************** Desconexión de localización manual ***************** //
        // ****************************************************************** //
        try {
            LocationManager locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // Removes this object from both platform providers at once.
            locationManager.removeUpdates(this);
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        }
        // ****************************************************************** //
        // ************** Desconexión de localización de Google ************** //
        // ****************************************************************** //
        mGoogleApiClient.disconnect();
    }

    /**
     * Called only from the constructors, after the intervals are set.
     */
    private void init() {
        // ****************************************************************** //
        // ************* Configuración de la petición de localización ************* //
        // ****************************************************************** //
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(this.mUpdateInterval);
        mLocationRequest.setFastestInterval(this.mFastestInterval);
        // ****************************************************************** //
        // ************** Configuración de localización de Google ************** //
        // ****************************************************************** //
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).addApi(
                LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // ************** Inicio de la localización ************** //
        onResume();
        // ****************************************************************** //
    }

    /**
     * Common sink for platform and fused fixes. The stored fix is overwritten by whichever source
     * reports last.
     */
    private void locationChanged(Location loc) {
        Log.v(TAG, "onLocationChanged");
        lastLocation = loc;
        if (mOnLocationChangeListener != null) {
            mOnLocationChangeListener.onLocationChange(loc);
        }
    }

    // ****************************************************************** //
    // ************ Implementación de listener manual ************ //
    // ****************************************************************** //
    @Override
    public void onLocationChanged(Location loc) {
        // Platform provider fix from the `LocationManager` registration.
        locationChanged(loc);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // The provider callbacks below only log.
        Log.e(TAG, "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e(TAG, "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e(TAG, "onStatusChanged: " + status);
    }

    // ****************************************************************** //
    // *************** Implementación de listener Google *************** //
    // ****************************************************************** //
    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed: " + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Rebuilds the request from the same intervals on each connection.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(this.mUpdateInterval);
        mLocationRequest.setFastestInterval(this.mFastestInterval);
        try {
            // The fused API needs its own `LocationListener` type, distinct from the
            // `android.location` one this class implements, so an anonymous listener is registered
            // on each connection.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest,
                    new com.google.android.gms.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location loc) {
                            locationChanged(loc);
                        }
                    });
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
