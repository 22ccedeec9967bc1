package com.zennerel.out;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zennerel.out";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1010;
    public static final String VERSION_NAME = "0.12.2";
    public static final String SDKX_PLUGIN_VERSION = "1.15.5";
}
