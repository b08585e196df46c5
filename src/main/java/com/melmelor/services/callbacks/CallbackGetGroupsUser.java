/*
 * Callback that delivers two separate group lists through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.database.model.GGroup;

import java.util.ArrayList;

public interface CallbackGetGroupsUser extends CallbackBase {

    void finish(ArrayList<GGroup> gen, ArrayList<GGroup> userCreated);

}
