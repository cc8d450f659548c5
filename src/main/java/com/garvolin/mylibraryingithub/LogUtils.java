package com.garvolin.mylibraryingithub;

import android.util.Log;

/**
 * @function 日志帮助类
 */
public class LogUtils {

    private static int level = 5;

    /**获取LOG等级*/
    public static int getLevel() {
        return level;
    }

    /**LOG错误信息*/
    public static void logError(String tag, String msg) {
        // level is fixed at 5, so the threshold of 4 always passes and errors are always logged.
        if (LogUtils.getLevel() >= 4) {
            Log.e(tag, msg);
        }
    }
    /**LOG错误信息*/
    public static void logError(String msg) {
        if (LogUtils.getLevel() >= 4) {
            String tag = "LogUtils";
            logError(tag, msg);
        }
    }
}
