/*
 * Compile-time constants for the indicator library's release build, with debugging off and an
 * empty flavor and version name.
 */
package com.viewpagerindicator;

public final class LibraryBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.viewpagerindicator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "";
}
