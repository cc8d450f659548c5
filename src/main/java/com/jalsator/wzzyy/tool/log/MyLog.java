package com.jalsator.wzzyy.tool.log;

import android.util.Log;

/**
 * 提供程序调试和错误分析的日志记录接口
 *
 * 注意：此类不能包含应用的任何引用.避免出现“内存泄漏”
 */
public final class MyLog {

    /**
     * 定义日志的6个类型
     * 设置（日志类型）基本等级，任何的日志记录的类型级别低于该类型时，都不会输出日志
     */
    public enum LogType {
        /**
         * The values are Android priorities in rising severity, so comparing value() filters by
         * level.
         */
        verbose(Log.VERBOSE), debug(Log.DEBUG), info(Log.INFO), warn(Log.WARN), error(Log.ERROR), asset(Log.ASSERT);

        private final int type;

        LogType(int type) {
            this.type = type;
        }

        public int value() {
            return type;
        }

        /**
         * Returns null for any int that is not one of the six Log constants.
         */
        public static LogType instance(int type) {
            LogType logType = null;
            switch (type) {
                case Log.VERBOSE:
                    logType = verbose;
                    break;
                case Log.DEBUG:
                    logType = debug;
                    break;
                case Log.INFO:
                    logType = info;
                    break;
                case Log.WARN:
                    logType = warn;
                    break;
                case Log.ERROR:
                    logType = error;
                    break;
                case Log.ASSERT:
                    logType = asset;
                    break;
            }
            return logType;
        }
    }

    /**
     * SDK 应用程序的 TAG
     */
    private static final String TAG = MyLog.class.getName();

    private static LogType level;

    static {
        // The default is ASSERT, so debug and info print nothing until setLogType lowers it.
        setLogType(LogType.asset);
    }

    /**
     * 设置日志记录器的级别。
     */
    public static void setLogType(LogType logType) {
        // Must be assigned before info runs: printLog reads level, which is still null during
        // static init until this line.
        MyLog.level = logType;
        info(TAG, "logType: " + logType);
    }

    /*
     * ========================================	<br>
     * 	调试日志的类型	<br>
     * 	提供程序调试类型的日志.	<br>
     * ========================================= <br>
     */

    /**
     * 发送一个调试消息在TAG里
     * 调用此方法Log.d
     *
     * @param TAG      标记源的消息
     * @param msg 应该被记录的信息.
     * @return 字节已记录
     */
    public static int debug(String TAG, String msg) {
        return printLog(LogType.debug.value(), TAG, msg);
    }

    /**
     * 发送一个消息信息在TAG里
     * 调用此方法Log.i
     *
     * @param TAG      标记源的消息
     * @param msg 应该被记录的信息.
     * @return 字节已记录
     */
    public static int info(String TAG, String msg) {
        return printLog(LogType.info.value(), TAG, msg);
    }

    private static int printLog(int type, String tag, String msg) {
        // Returns -1 when filtered out, otherwise the byte count from Log.println. level must be
        // non-null.
        if (type < level.value()) return -1;
        return Log.println(type, tag, msg);
    }

    private MyLog() {
    }
}
