package com.jalsator.wzzyy;

/** Build constants; they match the manifest's version. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jalsator.wzzyy";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
