/*
 * Time helpers over the system clock in milliseconds. Each formatting call builds a new
 * SimpleDateFormat, so no formatter is shared between calls, and it uses the default locale and
 * the default time zone.
 */
package com.sg.jallanor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 当前时间（毫秒）
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 按格式输出时间，如 getTime(ms, "yyyy-MM-dd")
     */
    public static String getTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当前日期时间，可用于文件名，如 20240105143000
     */
    public static String currentDateTime() {
        return getTime(getTime(), "yyyyMMddHHmmss");
    }
}
