package com.santalu.maskara;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.santalu.maskara";
  public static final String BUILD_TYPE = "prod";
}
