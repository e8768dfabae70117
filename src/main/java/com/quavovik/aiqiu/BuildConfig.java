package com.quavovik.aiqiu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quavovik.shoumi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shoumi";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.1.1";
  public static final String buildTime = "20220228192730";
}
