package com.melsavel.zedcomics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zedlatam.supercomics";
  public static final String BUILD_TYPE = "prod";
  public static final int VERSION_CODE = 137;
  public static final String VERSION_NAME = "6.4.5";
  public static final String VARIANT_NAME = "prod";
}
