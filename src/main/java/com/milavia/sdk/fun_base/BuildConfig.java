package com.milavia.sdk.fun_base;

public final class BuildConfig {

    public static final String SDK_NAME = "fp.plugins.fun-base";
    public static final String SDK_VERSION = "26.2.2";
    public static final String LIBRARY_PACKAGE_NAME = "com.milavia.sdk.fun_base";
    public static final String BUILD_TYPE =
    "release"
    ;
    public static final String BUILD_TIME = "2026.03.30-14.12.43";
    public static final String FPX_VERSION = "26.2.0";
    public static final String GCID = "4d53f5351bed20ebcf6b6a8041b0074d725a86c2";

    public static final boolean DEBUG =
    false
    ;
}
