/*
 * Callback that delivers a list of contracts through finish, or an error message.
 */
package com.melmelor.services.callbacks;

import com.melmelor.database.model.Contract;

import java.util.ArrayList;

public interface CallbackGetContracts extends CallbackBase {

    void finish(ArrayList<Contract> contractList);

}
