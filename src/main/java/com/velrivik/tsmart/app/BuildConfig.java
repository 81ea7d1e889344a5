package com.velrivik.tsmart.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrivik.tsmart.ld_power_exchange_fz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "envRelease";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.0.8";
  public static final int HOST_TYPE = 3;
}
