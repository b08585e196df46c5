package com.melmelor.models;

/**
 * A request to join a group, as sent by the web services. active 0 is an active request and 2 a
 * pending one.
 */
public class ModelRequest {

	private int active;

	public int getActive() {
		return active;
	}
}
