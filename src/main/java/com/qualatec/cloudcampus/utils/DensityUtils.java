package com.qualatec.cloudcampus.utils;

import android.content.Context;

/**
 * dp 换成像素，交给 DimenUtils。
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    /**
     * dp 换成像素（按 context 的屏幕密度）。
     */
    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
