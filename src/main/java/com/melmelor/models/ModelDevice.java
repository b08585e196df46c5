package com.melmelor.models;

/**
 * A paired device, such as a beacon, shown in the device lists.
 */
public class ModelDevice {

	private String deviceName;
	private String deviceId;
	private String os;
	private int state;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setState(int state) {
		this.state = state;
	}
}
