package com.melmelor.services;

import android.content.Context;

import com.melmelor.services.callbacks.CallbackGetAdminLocation;
import com.melmelor.services.callbacks.CallbackGetGroupsUser;
import com.melmelor.services.callbacks.CallbackSendLocation;
import com.melmelor.services.response.RespBase;
import com.melmelor.services.response.RespGetAdminLocation;
import com.melmelor.services.response.RespGetGroupsUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the group web services, made like those of ServiceManager.
 */
public class ServiceGroupsManager {

    /**
     * Success gives the active groups (state 0 or 2) and the history (state 1).
     */
    public static void getGroupsUser(final Context context, final CallbackGetGroupsUser callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.GET_GROUPS_USER.SESSION_TOKEN, ServiceManager.getToken(context));
        ServiceManager.post(context, ServiceConstants.URL.GET_GROUPS_USER, params,
                new ServiceManager.ParsedCallback<RespGetGroupsUser>(context, RespGetGroupsUser.class, callback) {
                    @Override
                    void onSuccess(RespGetGroupsUser response) {
                        callback.finish(response.getGroupsActives(), response.getGroupsHistory());
                    }
                });
    }

    public static void getAdminLocation(final Context context, Integer idGroup, final CallbackGetAdminLocation callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.GET_ADMIN_LOCATION.SESSION_TOKEN, ServiceManager.getToken(context));
        params.put(ServiceConstants.PARSE.GET_ADMIN_LOCATION.ID_GROUP, String.valueOf(idGroup));
        ServiceManager.post(context, ServiceConstants.URL.GET_ADMIN_LOCATION, params,
                new ServiceManager.ParsedCallback<RespGetAdminLocation>(context, RespGetAdminLocation.class, callback) {
                    @Override
                    void onSuccess(RespGetAdminLocation response) {
                        callback.finish(response.getLocation());
                    }
                });
    }

    /**
     * userInRange goes out as "1" or "0". A group that has ended answers with
     * ServiceManager.ERROR_GROUP_FINISHED, reported through groupFinished.
     */
    public static void sendLocation(final Context context, Integer idGroup, boolean userInRange, String latitude, String longitude, final CallbackSendLocation callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.SEND_LOCATION.SESSION_TOKEN, ServiceManager.getToken(context));
        params.put(ServiceConstants.PARSE.SEND_LOCATION.LATITUDE, latitude);
        params.put(ServiceConstants.PARSE.SEND_LOCATION.LONGITUDE, longitude);
        params.put(ServiceConstants.PARSE.SEND_LOCATION.USER_IN_RANGE, userInRange ? "1" : "0");
        params.put(ServiceConstants.PARSE.SEND_LOCATION.ID_GROUP, String.valueOf(idGroup));
        ServiceManager.post(context, ServiceConstants.URL.SEND_LOCATION, params,
                new ServiceManager.ParsedCallback<RespBase>(context, RespBase.class, callback) {
                    @Override
                    void onSuccess(RespBase response) {
                        callback.finish();
                    }

                    @Override
                    void onServerError(RespBase response, String message) {
                        if (response.getErrorCode() == ServiceManager.ERROR_GROUP_FINISHED)
                            callback.groupFinished();
                        else
                            callback.error(message);
                    }
                });
    }
}
