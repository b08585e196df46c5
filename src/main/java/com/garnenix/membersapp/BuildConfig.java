package com.garnenix.membersapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garnenix.membersapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MaPr";
  public static final int VERSION_CODE = 153;
  public static final String VERSION_NAME = "1.39.0";
  // Field from build type: release
  public static final String PROXY_PORT = "8888";
  // Field from build type: release
  public static final boolean USE_PROXY = false;
}
