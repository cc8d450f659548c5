/*
 * Formats the current time as a digits-only stamp for file names. Two calls in the same
 * millisecond return the same string.
 */
package com.jalsator.wzzyy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Current time for file names, to the millisecond, e.g. "20240131235959123".
     */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
