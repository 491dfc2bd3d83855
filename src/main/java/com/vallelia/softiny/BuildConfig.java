package com.vallelia.softiny;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallelia.softiny";
  public static final String BUILD_TYPE = "release";
  public static final String SERVER_URL = "https://restapi.getui.com/";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.3";
}
