/*
 * Static helpers for null and blank checks, input validation, hashing, random digit codes,
 * server-format date arithmetic and media durations. The methods hold no state except the
 * DATE_TIME_FORMAT pattern. currentDateTime and daysBetween share that pattern, so a time produced
 * by one parses back in the other. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.jalsator.wzzyy.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

/**
 * 通用工具类
 */
public class GeneralUtils {

    /**
     * Server date time format, as in Due_Datetime.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean notNull(Object o) {
        return o != null;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank: "   " trims to length 0.
        return s == null || s.trim().length() == 0;
    }

    public static boolean notBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean notEmptyCollection(Collection<?> c) {
        return !isEmptyCollection(c);
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure yields "" rather than an exception, so callers must treat "" as an
            // unknown version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    //11位手机号
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit: a 1, then a digit from 3 to 9, then nine more
        // digits, eleven in all. For example, "12345678901" fails on its second digit.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    //6位以上的密码
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    public static String toJsonString(String[] keys, String[] values) {
        JSONObject json = new JSONObject();
        try {
            // values must be at least as long as keys, or values[i] throws
            // ArrayIndexOutOfBoundsException. Extra values are ignored, and a repeated key keeps
            // the last value put.
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 32 lower-case hex digits of the UTF-8 bytes' MD5.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so %02x prints exactly two
                // digits: byte -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked exceptions from getInstance and getBytes are rethrown unchecked, so
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static String randomDigits(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each position is an independent digit from 0 to 9, so leading zeros can occur. A
            // length of 0 or less gives "".
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String currentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date());
    }

    /**
     * Days left from now until due, a part day counting as a whole one; 0 if either is unreadable.
     */
    public static int daysBetween(String due, String now) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        try {
            long ms = format.parse(due).getTime() - format.parse(now).getTime();
            // Dividing by a double keeps the fraction for ceil. With 36 hours left the result is
            // 1.5 days, which gives 2. With 36 hours past it gives -1, because ceil rounds toward
            // positive infinity.
            return (int) Math.ceil(ms / (24 * 60 * 60 * 1000.0));
        } catch (ParseException | NullPointerException e) {
            // A result of 0 is also what a due time within the last day before now produces, so 0
            // alone does not mean the input was unreadable.
            return 0;
        }
    }

    public static String[] splitBySpace(String cmd) {
        // Runs of spaces split as one separator, and trimming first avoids a leading empty token:
        // "  a  b " gives [a, b]. Tabs are not separators, and blank input gives one empty string.
        return cmd.trim().split(" +");
    }

    /**
     * 音视频时长(毫秒), 0 if unreadable.
     */
    public static long getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration entry makes parseLong fail, and the catch turns that into 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release runs on every path, including after a failed setDataSource. Its own
                // failure is swallowed so it cannot replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Milliseconds as ffmpeg's HH:mm:ss.SSS, e.g. 3725500 gives "01:02:05.500".
     */
    public static String formatDuration(long ms) {
        // Hours are not wrapped at 24, so 90000000 ms gives "25:00:00.000".
        return String.format("%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
