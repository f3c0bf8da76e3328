package com.cyravel.kiwi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dtgl.sysdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a185sy";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.0";
}
