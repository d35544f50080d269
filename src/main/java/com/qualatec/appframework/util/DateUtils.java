/*
 * Formats server timestamps and durations as Chinese display strings. Each timestamp passes
 * through toMillis first. dayStart then gives local midnight, so the today and yesterday tests
 * compare against calendar-day boundaries, not 24-hour spans. Durations are handled in seconds
 * with the MINUTE, HOUR and DAY constants, which are also in seconds; millisecond comparisons
 * multiply DAY by 1000.
 */
package com.qualatec.appframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化。服务器时间戳以秒为单位；小于 1e11 的时间戳按秒，否则按毫秒处理。
 * 时长参数（剩余时间等）以秒为单位。
 */
public class DateUtils {

    /**
     * These constants are durations in seconds: HOUR is 3600 and DAY is 86400.
     */
    private static final long MINUTE = 60L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;
    /** 超过这个天数的记录算过期 */
    private static final long OUTDATED_DAYS = 30L;
    /**
     * The array is indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 there.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static long toMillis(long time) {
        // Example: 1,700,000,000 is below the threshold, so it becomes 1,700,000,000,000 ms. A
        // value already in milliseconds passes through unchanged.
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Returns a Calendar set to local midnight of the given instant's day.
     */
    private static Calendar dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 列表里的发布时间：1 分钟内“刚刚”，1 小时内“N分钟前”，今天“HH:mm”，昨天“昨天 HH:mm”，
     * 今年“M月d日 HH:mm”，更早“yyyy年M月d日”。0 及以下为空串。
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        // diff is in seconds. A future time gives a negative diff and skips the two relative
        // branches. Example: 150 s ago gives 2分钟前.
        long diff = (now - millis) / 1000L;
        long today = dayStart(now).getTimeInMillis();
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        } else if (diff >= 0 && diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        } else if (millis >= today && millis < today + DAY * 1000L) {
            return format(millis, "HH:mm");
        } else if (millis >= today - DAY * 1000L && millis < today) {
            return "昨天 " + format(millis, "HH:mm");
        } else if (format(millis, "yyyy").equals(format(now, "yyyy"))) {
            return format(millis, "M月d日 HH:mm");
        }
        return format(millis, "yyyy年M月d日");
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return format(toMillis(time), "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + text, e);
        }
    }

    /**
     * yyyy-MM-dd HH:mm，与 parseDate(text, "yyyy-MM-dd HH:mm") 对应。
     */
    public static String formatMillis(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * M月d日
     */
    public static String formatShortDate(long time) {
        return format(toMillis(time), "M月d日");
    }

    /**
     * 日期的提示：今天、昨天，或星期几。
     */
    public static String formatDateHint(long time) {
        long millis = toMillis(time);
        long today = dayStart(System.currentTimeMillis()).getTimeInMillis();
        if (millis >= today && millis < today + DAY * 1000L) {
            return "今天";
        } else if (millis >= today - DAY * 1000L && millis < today) {
            return "昨天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天是星期几。
     */
    public static String getDayLabel() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 剩余时长（秒）：“d天h小时”、“h小时m分钟”或“m分钟”，不足一分钟算一分钟。
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "0分钟";
        }
        long days = seconds / DAY;
        long hours = seconds % DAY / HOUR;
        // Partial minutes are rounded up: 61 s left over gives (61+59)/60 = 2. Example: 3599 s
        // gives 60 minutes, which the next step carries into 1小时0分钟.
        long minutes = (seconds % HOUR + MINUTE - 1) / MINUTE;
        if (minutes == 60) {
            minutes = 0;
            hours++;
        }
        // The minute carry can push hours to 24. Example: 86399 s becomes 1天0小时.
        if (hours == 24) {
            hours = 0;
            days++;
        }
        // When there are days, the minutes are dropped: 90061 s gives 1天1小时.
        if (days > 0) {
            return days + "天" + hours + "小时";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    public static String formatRemainTime(long seconds) {
        return formatDuration(seconds);
    }

    public static String formatLeftTime(long seconds) {
        return formatDuration(seconds);
    }

    /**
     * 毫秒时长换成秒。
     */
    public static int toSeconds(long millis) {
        // Truncates toward zero and narrows to int: 1999 ms gives 1.
        return (int) (millis / 1000L);
    }

    public static int toDuration(long millis) {
        return toSeconds(millis);
    }

    /**
     * 从 time 到现在的整天数。
     */
    public static int daysSince(long time) {
        // A zero or negative time means there is no date, and the result is 0.
        if (time <= 0) {
            return 0;
        }
        long start = dayStart(toMillis(time)).getTimeInMillis();
        long today = dayStart(System.currentTimeMillis()).getTimeInMillis();
        // Both ends are midnights, so a time late yesterday counts as 1 day even when it is under
        // 24 hours ago. A future time gives a negative count.
        return (int) ((today - start) / (DAY * 1000L));
    }

    /**
     * time 距 now（都为秒）是否已超过 30 天。
     */
    public static boolean isOutdated(long time, long now) {
        // The test is strictly greater than 30 × 86400 = 2,592,000 seconds, so exactly 30 days is
        // not outdated.
        return now - time > OUTDATED_DAYS * DAY;
    }
}
