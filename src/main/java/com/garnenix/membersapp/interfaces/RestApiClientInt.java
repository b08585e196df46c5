/*
 * Callback that receives a T on success, or reports a failure with or without one.
 */
package com.garnenix.membersapp.interfaces;

public interface RestApiClientInt<T> {
	public void response(T t);

	public void failure();
	public void failure(T t);
}
