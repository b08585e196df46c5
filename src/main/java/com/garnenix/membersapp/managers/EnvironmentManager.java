/*
 * Loads the native library when the class is first used and reads an encrypted configuration
 * string from stringFromJNI. loadUrls decrypts that string with EncryptionExtensions and parses
 * the JSON with Gson into the static EnvironmentUtils.configEnvironments field, which it
 * overwrites on each call.
 */
package com.garnenix.membersapp.managers;

import com.google.gson.Gson;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.utils.EncryptionExtensions;
import com.garnenix.membersapp.common.utils.JsonUtils;
import com.garnenix.membersapp.model.config.ConfigEnvironments;

public class EnvironmentManager {

    private static EnvironmentManager instance = null;

    static {
        System.loadLibrary("native-lib");
    }

    public EnvironmentManager () {

    }

    public static EnvironmentManager getInstance() {
        if (instance == null) {
            instance = new EnvironmentManager();
        }
        return instance;
    }

    public native String stringFromJNI();

    public void loadUrls () {
        String baseUrls = "";
        try {
            baseUrls = stringFromJNI();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            System.loadLibrary("native-lib");


            baseUrls = stringFromJNI();


        }

        baseUrls = EncryptionExtensions.decrypt(baseUrls);

        Gson gson = JsonUtils.getGsonInstance();

        EnvironmentUtils.configEnvironments = gson.fromJson(baseUrls, ConfigEnvironments.class);

    }



}
