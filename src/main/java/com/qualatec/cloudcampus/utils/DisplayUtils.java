/*
 * Mostly forwards to DimenUtils and its system display metrics. Only dip2px uses the given
 * context's density instead.
 */
package com.qualatec.cloudcampus.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕尺寸，交给 DimenUtils。
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        // Rounds the same way as DimenUtils.dpToPx, but takes the density from the context's
        // resources.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DimenUtils.getScreenHeight();
    }
}
