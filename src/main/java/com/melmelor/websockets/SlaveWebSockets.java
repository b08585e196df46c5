package com.melmelor.websockets;

import android.content.Context;
import android.net.Uri;

import com.melmelor.services.ServiceConstants;
import com.melmelor.utils.DeviceInfoManager;

/**
 * The socket of this device as a slave of a remote master device. It connects to the address of
 * the system property "melmelor.socketUrl", or else to "socket" under ServiceConstants.URL.BASE
 * with a ws scheme, naming the master uuid and this device (DeviceInfoManager.getIMEI).
 */
public class SlaveWebSockets extends WebSockets {

    public static final String SOCKET_URL_PROPERTY = "melmelor.socketUrl";

    private static SlaveWebSockets instance;

    private final Context context;
    private String masterUuid;

    public static synchronized SlaveWebSockets getInstance(Context context) {
        if (instance == null) {
            instance = new SlaveWebSockets(context.getApplicationContext());
        }
        return instance;
    }

    private SlaveWebSockets(Context context) {
        this.context = context;
    }

    public void setMasterUuid(String masterUuid) {
        this.masterUuid = masterUuid;
    }

    @Override
    protected String getUrl() {
        String url = System.getProperty(SOCKET_URL_PROPERTY, ServiceConstants.URL.BASE.replaceFirst("^http", "ws") + "socket");
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("master", masterUuid)
                .appendQueryParameter("slave", DeviceInfoManager.getIMEI(context))
                .build().toString();
    }
}
