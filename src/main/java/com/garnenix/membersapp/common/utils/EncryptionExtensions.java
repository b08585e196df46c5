package com.garnenix.membersapp.common.utils;

/**
 * This build carries no decoder: the environment settings come from native-lib as plain JSON, so
 * decrypt hands its input on unchanged.
 */
public class EncryptionExtensions {

    private EncryptionExtensions() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
