package com.qualatec.cloudcampus.utils;

import android.content.Context;

/**
 * dp 换成像素（按 context 的屏幕密度）。
 */
public class DensityUtils2 {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
