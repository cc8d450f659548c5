// Stand-in for tsy social's LogUtils (sign-in/share library, not served by Maven Central): logs to logcat.
package com.tsy.sdk.social.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("tsy", msg);
    }
}
