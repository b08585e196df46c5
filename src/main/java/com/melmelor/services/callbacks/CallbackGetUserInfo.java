/*
 * Callback that delivers a user together with three string lists through finish, or an error
 * message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.database.model.User;

import java.util.ArrayList;

public interface CallbackGetUserInfo extends CallbackBase {

	void finish(User user, ArrayList<String> countries, ArrayList<String> contacts, ArrayList<String> security);

}
