/*
 * Fetches the general configuration list, decides whether the app is under maintenance, needs a
 * mandatory update, or has a newer optional version, and broadcasts that result on the appId
 * action. Several string settings are saved through Helper along the way. Only when none of those
 * results applies does it go on to fetch the global settings, which are then handled by
 * ActionGetGlobalSettingsHandler.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.responses.ConfigurationParameter;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionGetGeneralSettingsHandler {

    private Context context;

    public ActionGetGeneralSettingsHandler(Context context) {
        this.context = context;
    }

    /**
     * The body must be a JSON array of configuration parameters. Any failure, including one thrown
     * while processing the list, sends result 8.
     */
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            String content = new String(responseBody);
            Type configurationParameterListType = new TypeToken<ArrayList<ConfigurationParameter>>() {
            }.getType();
            Gson gson = new Gson();
            List<ConfigurationParameter> configurationParameterList = gson.fromJson(content, configurationParameterListType);
            processGeneralSettingsReponse(configurationParameterList);

        } catch (Exception ex) {
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
            intent.putExtra("result", 8);
            context.sendBroadcast(intent);
        }
    }

    public void processGeneralSettingsReponse(List<ConfigurationParameter> configurationParameterList) {
        Type configurationParameterListType = new TypeToken<ArrayList<ConfigurationParameter>>() {
        }.getType();

        // These defaults apply when the server omits a code. With all three missing, "1.39.0"
        // compares above "1.0.0", so no update result is sent.
        boolean underMaintenance = false;
        String currentVersion = "1.0.0";
        String mandatoryVersion = "1.0.0";
        // Codes are matched exactly and case-sensitively, and unknown codes are ignored. If a code
        // appears twice, the later value wins.
        for (ConfigurationParameter configurationParameter : configurationParameterList
        ) {
            if (configurationParameter.getConfigurationCode().compareTo("UNDER_MAINTENANCE") == 0) {
                underMaintenance = configurationParameter.getValueAsBoolean();
            } else if (configurationParameter.getConfigurationCode().compareTo("CURRENT_VERSION") == 0) {
                currentVersion = configurationParameter.getValue();
            } else if (configurationParameter.getConfigurationCode().compareTo("MANDATORY_VERSION") == 0) {
                mandatoryVersion = configurationParameter.getValue();
            } else if (configurationParameter.getConfigurationCode().compareTo("REWARD_IMAGE_URL") == 0) {

                String rewardImageUrl = configurationParameter.getValue();
                // The URL is trimmed before saving. A null value throws here, and when reached
                // through onSuccess that becomes result 8.
                Helper.setRewardImageUrl(context, rewardImageUrl.trim());
            } else if (configurationParameter.getConfigurationCode().compareTo("USERNAME_FORMAT_HINT") == 0) {

                String usernameFormatHint = configurationParameter.getValue();
                Helper.setUsernameFormatHint(context, usernameFormatHint);
            } else if (configurationParameter.getConfigurationCode().compareTo("PASSWORD_FORMAT_HINT") == 0) {
                String passwordFormatHint = configurationParameter.getValue();
                Helper.setPasswordFormatHint(context, passwordFormatHint);
            } else if (configurationParameter.getConfigurationCode().compareTo("DISTRIBUTION_STORE_URL") == 0) {
                String storeUrl = configurationParameter.getValue();
                Helper.setStoreUrl(context, storeUrl);
            } else if (configurationParameter.getConfigurationCode().compareTo("DISPLAY_QR_CODE_NO_LOGIN") == 0) {
                String qrCodeInLogin = configurationParameter.getValue();
                Helper.setQRCodeInLogin(context, qrCodeInLogin);
            }

        }
        // Maintenance takes priority over any version check, and in that case the global settings
        // are not fetched.
        if (underMaintenance) {
            Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
            intent.putExtra("result", 1);
            context.sendBroadcast(intent);

        } else {
            // The app's own version is fixed in the code. For example, a mandatory version of
            // "1.40.0" compares 39 with 40, gives -1, and sends result 28.
            String appVersion = "1.39.0";
            if (versionCompare(appVersion, mandatoryVersion) < 0) {
                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            } else if (versionCompare(appVersion, currentVersion) < 0) {
                Helper.setIsAppReleased(context, true);
                Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
                intent.putExtra("result", 2);
                context.sendBroadcast(intent);
            } else {
                // Here appVersion is at least currentVersion, so a result below 1 means they are
                // equal. Equal sets released to true, and a higher installed version sets it to
                // false.
                if (versionCompare(appVersion, currentVersion) < 1)
                    Helper.setIsAppReleased(context, true);
                else Helper.setIsAppReleased(context, false);
                // Global settings are fetched only when no maintenance or update result was sent.
                getGlobalSettings();
            }
        }

    }

    /**
     * Fetches the global settings (scope "103") for ActionGetGlobalSettingsHandler. A failure
     * reaches the global handler as status 500.
     */
    public void getGlobalSettings() {
        // The callback creates a fresh global handler on each outcome. Both failure overloads end
        // in onFailure with status 500.
        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<List<ConfigurationParameter>>() {
            @Override
            public void response(List<ConfigurationParameter> object) {

                ActionGetGlobalSettingsHandler actionGetGlobalSettingsHandler = new ActionGetGlobalSettingsHandler(context);
                actionGetGlobalSettingsHandler.processGlobalSettings(object);
            }

            @Override
            public void failure() {
                ActionGetGlobalSettingsHandler globalSettingsHandler = new ActionGetGlobalSettingsHandler(context);
                globalSettingsHandler.onFailure(500, null, null);
            }

            @Override
            public void failure(List<ConfigurationParameter> object) {
                failure();
            }
        }, context);
        restAPIClient.getConfigurations("103");
    }

    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
        Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }

    /**
     * Returns -1, 0 or 1. It skips equal leading segments, then compares the first differing pair
     * as integers. For "1.39.0" against "1.39.2" that is 0 against 2, giving -1. If one version is
     * a prefix of the other, the longer one is greater, so "1.39" against "1.39.0" gives -1. A
     * non-numeric segment makes Integer.valueOf throw NumberFormatException.
     */
    private int versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }

        return Integer.signum(vals1.length - vals2.length);
    }

}
