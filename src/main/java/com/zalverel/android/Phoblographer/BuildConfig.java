package com.zalverel.android.Phoblographer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Phoblographer.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20220707;
  public static final String VERSION_NAME = "1.3";
  public static final boolean ENABLE_TEST_FACEBOOK_ADS = false;
  public static final String PIANO_AID = "";
  public static final String PIANO_SECRET = "";
}
