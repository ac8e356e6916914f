package com.meldaren.dailymath;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldaren.dailymath";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CH = "meizu_math";
  public static final String CHANNELID = "264";
  public static final String yehuo_sdk_channel = "meizuChannel";
  public static final String yehuo_sdk_product = "product";
}
