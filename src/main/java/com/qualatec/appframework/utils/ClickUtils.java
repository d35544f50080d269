/*
 * Drops clicks that come too soon after the last accepted one, using a single timestamp shared by
 * all callers and screens.
 */
package com.qualatec.appframework.utils;

import android.os.SystemClock;

/**
 * 防连点：距上次允许的点击不足 500 毫秒的点击不算。
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;

    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move the timestamp. Example: clicks at 1000, 1300 and 1600 ms
        // give true, false, true. The value 0 means no click has been accepted yet;
        // elapsedRealtime is not affected by wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isNotFastClick() {
        return isValidClick();
    }

    public static boolean isClickAllowed() {
        return isValidClick();
    }
}
