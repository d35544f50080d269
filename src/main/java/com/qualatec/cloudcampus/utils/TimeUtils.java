/*
 * Formats the current time with milliseconds in the default time zone; each call creates its own
 * SimpleDateFormat, which is not thread-safe to share.
 */
package com.qualatec.cloudcampus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间，日志用。
 */
public class TimeUtils {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }
}
