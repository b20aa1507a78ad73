package com.cyvarix.next.wear;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvarix.next.la";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "la";
  public static final int VERSION_CODE = 116;
  public static final String VERSION_NAME = "3.25.2";
  public static final boolean DEBUG_MODE = false;
  public static final boolean SHOW_URBANAIRSHIP_ID = false;
}
