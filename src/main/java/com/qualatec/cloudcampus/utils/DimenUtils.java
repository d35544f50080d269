/*
 * Converts sizes and reads screen metrics from Resources.getSystem(), so no Context is needed.
 * Every alias of dpToPx uses the same rounding.
 */
package com.qualatec.cloudcampus.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算（按系统屏幕密度）与屏幕尺寸。
 */
public class DimenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * dp 换成像素，四舍五入。
     */
    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which becomes
        // 28 px.
        return Math.round(dp * getDensity());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /**
     * 像素字号换成 TextView.setTextSize 用的 sp。
     */
    public static float getTextSize(float px) {
        // Divides by scaledDensity, which includes the user's font scale; for example, 42 px at
        // scaledDensity 3.0 is 14 sp.
        return px / metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the framework dimension by name; if none exists, the id is 0 and the height is
        // reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
