package com.melroria.family;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melroria.family.k12";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online_bei_k12";
  public static final int VERSION_CODE = 16777217;
  public static final String VERSION_NAME = "1.0.1";
  public static final String API_DOMAIN_NAME = "https://api.familyapp.example";
  public static final String COMMON_DOMAIN_NAME = "familyapp";
  public static final String DATE = "20180208";
  public static final String DOWN_APP_PACKAGE = "com.melroria.family.k12";
  public static final String GIT_BRANCH = "feature/miplay";
  public static final String GIT_COMMIT = "03ca261f";
  public static final String GIT_LOG = "03ca261f0f685182f633222674606a87836fec01 \u704f\u5fd5\u80cc\u68e3\u682d\u3009\u93c3\u72b2\u6d58";
  public static final boolean IS_DEBUG_LOG = false;
  public static final boolean IS_DEBUG_TOAST = false;
  public static final String MOBILE_DOMAIN_NAME = "https://mo.familyapp.example";
  public static final String PAGE_ID = "6f2d0a8263b1466c917df9a76c4d05ef";
  public static final String WEIXIN_DOMAIN_NAME = "YOUR_WEIXIN_APP_ID";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
}
