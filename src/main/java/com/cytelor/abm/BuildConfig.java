package com.cytelor.abm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytelor.hbzhan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hbzhan";
  public static final int VERSION_CODE = 218;
  public static final String VERSION_NAME = "2.18";
  public static final String siteInfoArr = "hbzhan,portal.example,api.portal.example";
}
