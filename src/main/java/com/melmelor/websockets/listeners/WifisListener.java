/*
 * Extends WebSocketListener with a success callback carrying ModelWifi entries.
 */
package com.melmelor.websockets.listeners;

import com.melmelor.models.ModelWifi;

import java.util.List;

public interface WifisListener extends WebSocketListener {

    void onSuccess(List<ModelWifi> modelWifiList);
}
