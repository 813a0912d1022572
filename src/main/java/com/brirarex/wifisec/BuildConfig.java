package com.brirarex.wifisec;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirarex.wifisec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 306;
  public static final String VERSION_NAME = "1.0.306";
}
