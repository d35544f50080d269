/*
 * Static forwarders to DateUtils for formatting times and dates and for counting the days since a
 * given time.
 */
package com.qualatec.cloudcampus.util;

import com.qualatec.appframework.util.DateUtils;

/**
 * 日期格式化，交给 DateUtils。
 */
public class DateUtil {

    public static String formatTime(long time) {
        return DateUtils.formatTime(time);
    }

    public static String formatDate(long time) {
        return DateUtils.formatDate(time);
    }

    /**
     * 今天的日期，yyyy-MM-dd。
     */
    public static String getCurrentDate() {
        // Supplies currentTimeMillis, so this call passes epoch milliseconds.
        return DateUtils.formatDate(System.currentTimeMillis());
    }

    public static int daysSince(long time) {
        return DateUtils.daysSince(time);
    }
}
