/*
 * Callback that delivers a list of groups through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.database.model.GGroup;

import java.util.ArrayList;

public interface CallbackGetGroups extends CallbackBase {

    void finish(ArrayList<GGroup> groupList);

}
