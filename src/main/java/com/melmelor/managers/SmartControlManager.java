/*
 * Gathers phone state (battery, cell signal, last known location, Wi-Fi scan results) behind one
 * object and tells a single listener when that state first becomes usable. The constructor stores
 * the listener and then calls start(), which hooks a signal callback, a LocationHelper and a
 * scan-results broadcast receiver; the signal and location callbacks both funnel into
 * updateState(), which recomputes readiness. Readiness means a location has arrived or GPS is off,
 * and onReady() fires only on the not-ready to ready transition. The light, alarm and low-battery
 * flags are static, so they are shared by every instance and survive stop().
 */
package com.melmelor.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.melmelor.models.ModelWifi;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects battery, signal, location and Wi-Fi scan state, and reports through OnReadyStateChanged
 * when it becomes ready. The constructor starts all listeners; call stop() to release the signal
 * callback, the location helper and the Wi-Fi receiver.
 */
public class SmartControlManager implements LocationHelper.OnLocationChangeListener {
	private Context context;
	/**
	 * Overwritten by each signal callback; until the first one arrives, getSignal() returns this
	 * initial value truncated to int.
	 */
	private double signalPhone = 404;
	private Location location;

	private WifiManager wifiManager;
	/**
	 * Stays null until the first SCAN_RESULTS_AVAILABLE broadcast, so getListWifisScanned()
	 * returns null before then.
	 */
	private List<ScanResult> listScan;

	private LocationHelper locationManager;
	private DeviceInfoManager.OnSignalChanged onSignalChanged;

	private static boolean lightEnabled;
	private static boolean alarmEnabled;
	private static boolean lowBatteryEnabled;

	/**
	 * Only recomputed inside updateState(), so it stays false until the first signal or location
	 * callback even when GPS is off.
	 */
	private boolean mIsReady = false;
	private OnReadyStateChanged onReadyStateChanged;

	public SmartControlManager(Context context, OnReadyStateChanged onReadyStateChanged) {
		this.context = context;
		// The listener is set before start() so a callback fired during start() can already reach
		// onReady().
		setOnReadyStateChanged(onReadyStateChanged);
		start();
	}

	public int getBatteryLevel() {
		return (int) DeviceInfoManager.getBatteryLevel(context);
	}

	public int getSignal() {
		return (int) signalPhone;
	}

	public boolean isGpsEnabled() {
		return DeviceInfoManager.gpsIsEnabled(context);
	}

	public boolean isWifiEnabled() {
		return DeviceInfoManager.wifiIsEnabled(context);
	}

	public Location getLocation() {
		return location;
	}

	public float getSpeed() {
		if (location != null)
			return location.getSpeed();
		else
			return 0f;
	}

	public String getPhoneNumber() {
		return DeviceInfoManager.getPhoneNumber(context);
	}

	public String getNetworkOperatorName() {
		return DeviceInfoManager.getNetworkOperatorName(context);
	}

	/**
	 * Returns null, not an empty list, when no scan has completed yet; an empty scan gives an
	 * empty list.
	 */
	public ArrayList<ModelWifi> getListWifisScanned() {
		ArrayList<ModelWifi> listWifi = null;

		if (listScan != null) {
			listWifi = new ArrayList<>();
			for (int i = 0; i < listScan.size(); i++) {
				ModelWifi modelWifi = new ModelWifi();
				modelWifi.setName(listScan.get(i).SSID);
				// calculateSignalLevel with 101 levels maps the RSSI onto 0..100, so the level
				// reads as a percentage.
				modelWifi.setLevel(WifiManager.calculateSignalLevel(listScan.get(i).level, 101));
				listWifi.add(modelWifi);

			}
		}
		return listWifi;
	}

	public boolean isReady() {
		return mIsReady;
	}

	public static boolean isLightEnabled() {
		return lightEnabled;
	}

	public static void setLightEnabled(boolean lightEnabled) {
		SmartControlManager.lightEnabled = lightEnabled;
	}

	public static boolean isAlarmEnabled() {
		return alarmEnabled;
	}

	public static void setAlarmEnabled(boolean alarmEnabled) {
		SmartControlManager.alarmEnabled = alarmEnabled;
	}

	public static boolean isLowBatteryEnabled() {
		return lowBatteryEnabled;
	}

	public static void setLowBatteryEnabled(boolean lowBatteryEnabled) {
		SmartControlManager.lowBatteryEnabled = lowBatteryEnabled;
	}

	public void setOnReadyStateChanged(OnReadyStateChanged onReadyStateChanged) {
		this.onReadyStateChanged = onReadyStateChanged;
	}

	@Override
	public void onLocationChange(Location location) {
		this.location = location;
		updateState();
	}

	public interface OnReadyStateChanged {
		void onReady();
	}

	public void start() {
		initSignal();
		initLocation();
		initWifi();
	}

	/**
	 * Undoes each registration made by start(); the catch covers unregisterReceiver throwing when
	 * the receiver is no longer registered, for example when stop() runs twice.
	 */
	public void stop() {
		DeviceInfoManager.removeOnSignalChangedListener(context, onSignalChanged);
		if (locationManager != null) {
			locationManager.onStop();
			locationManager = null;
		}

		try {
			if (broadcastReceiver != null) {
				context.unregisterReceiver(broadcastReceiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private void initSignal() {
		DeviceInfoManager.setOnSignalChangedListener(context, onSignalChanged = new DeviceInfoManager.OnSignalChanged() {
			@Override
			public void onSignalChanged(double signal) {
				signalPhone = signal;
				updateState();
			}
		});
	}

	/**
	 * Any previous helper is stopped first so that calling start() again does not leave two
	 * helpers delivering locations.
	 */
	private void initLocation() {
		if (locationManager != null) {
			locationManager.onStop();
            locationManager = null;
		}
		locationManager = new LocationHelper(context);
		locationManager.setOnMyLocationChangeListener(this);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The scan list is replaced wholesale on each broadcast; wifiManager is assigned in
			// initWifi() right after registration.
			listScan = wifiManager.getScanResults();
		}
	};

	private void initWifi() {
		context.registerReceiver(broadcastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		// A scan is requested only when Wi-Fi is already on; otherwise listScan stays null until
		// some later scan broadcast.
		if (wifiManager.isWifiEnabled()) {
			wifiManager.startScan();
		}
	}

	/**
	 * Depends on initWifi() having set wifiManager, so it must only be called after construction.
	 */
	public void enableWifiIsNeed() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	private void updateState() {
		boolean oldStateReady = mIsReady;

		//GPS is on but no location yet, so we can't tell whether one will arrive
		if (location == null && DeviceInfoManager.gpsIsEnabled(context)) {
			mIsReady = false;
		} else {
			mIsReady = true;
		}

		// Fires only when readiness goes from false to true, so repeated location or signal
		// updates do not call onReady() again.
		if (onReadyStateChanged != null && mIsReady && !oldStateReady) {
			onReadyStateChanged.onReady();
		}
	}
}
