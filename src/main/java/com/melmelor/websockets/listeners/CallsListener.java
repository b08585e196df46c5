/*
 * Extends WebSocketListener with a success callback carrying ModelHistory entries.
 */
package com.melmelor.websockets.listeners;

import com.melmelor.models.ModelHistory;

import java.util.List;

public interface CallsListener extends WebSocketListener {

    void onSuccess(List<ModelHistory> modelHistoryList);

}
