package com.jaltarel.ydwapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltarel.ydwapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ydkt";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_DEBUG = true;
}
