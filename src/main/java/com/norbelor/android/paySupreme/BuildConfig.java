package com.norbelor.android.paySupreme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norbelor.android.paySupreme";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "signedProd";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "6.15";
}
