package com.belvavik.cm.pangskysdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "release";
  @Deprecated public static final String APPLICATION_ID = "com.belvavik.cm.pangskysdk";
  public static final String LIBRARY_PACKAGE_NAME = "com.belvavik.cm.pangskysdk";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
