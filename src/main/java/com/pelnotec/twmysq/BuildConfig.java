package com.pelnotec.twmysq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelnotec.twmysq";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 299405;
  public static final String VERSION_NAME = "0.98.033189";
}
