package com.qualatec.cloudcampus;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.qualatec.cloudcampus";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yingyongbao";
    public static final int VERSION_CODE = 50306;
    public static final String VERSION_NAME = "5.3.6.32";
}
