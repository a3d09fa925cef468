/*
 * Compile-time constants describing this build: a non-debug release, version 1.2.4 with version
 * code 37, for one channel.
 */
package com.netease.nieapp;

public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.nieapp";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "channelOfficial";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "1.2.4";
}
