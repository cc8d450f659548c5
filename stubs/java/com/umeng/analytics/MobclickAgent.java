// Stand-in for Umeng's MobclickAgent (analytics, not served by Maven Central): nothing is reported here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Umeng's enum also has E_UM_GAME; this one has only E_UM_NORMAL.
     */
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
