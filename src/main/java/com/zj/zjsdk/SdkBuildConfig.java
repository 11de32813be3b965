/*
 * Fixed module build constants: a release build with debug off and version code 1.
 */
package com.zj.zjsdk;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zj.zjsdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String MODULE_VERSION = "1.0";
}
