// Stand-in for tsy social's PlatformType (sign-in/share library, not served by Maven Central).
package com.tsy.sdk.social;

public enum PlatformType { QQ, QZONE, WEIXIN, WEIXIN_CIRCLE }
