package com.velvabex.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velvabex.wuxianjiayi.h";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haoyoukuaibaoCocosOfficialAd";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from product flavor: haoyoukuaibao
  public static final String FLAVOR_channel = "haoyoukuaibao";
  // Field from product flavor: cocos
  public static final String FLAVOR_engine = "cocos";
  // Field from product flavor: officialAd
  public static final String FLAVOR_ad = "officialAd";
  public static final String[] NecessaryPermission = "INTERNET,ACCESS_NETWORK_STATE,ACCESS_WIFI_STATE,READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE".split(",");
  public static final String[] OptionalPermission = "ACCESS_FINE_LOCATION".split(",");
}
