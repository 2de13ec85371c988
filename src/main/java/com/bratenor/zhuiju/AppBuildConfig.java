/*
 * Compile-time constants for this build: release type, official channel, version code and name,
 * with the debug and test flags off.
 */
package com.bratenor.zhuiju;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratenor.zhuiju";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "official";
  public static final int VERSION_CODE = 20160201;
  public static final String VERSION_NAME = "1.3.23";
  
  public static final boolean IS_TEST_BUILD = false;
}
