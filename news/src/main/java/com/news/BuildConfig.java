/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.news";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 275;
  public static final String VERSION_NAME = "5.1.02";
  // Field from build type: release
  public static final int VERBOSITY_LOG_LEVEL = 5;
}
