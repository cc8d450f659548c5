// Stand-in for tsy social's PlatformConfig (sign-in/share library, not served by Maven Central): no
// platform is reached here, so the app ids are not kept.
package com.tsy.sdk.social;

public class PlatformConfig {
    public static void setWeixin(String appId) {
    }

    public static void setQQ(String appId) {
    }
}
