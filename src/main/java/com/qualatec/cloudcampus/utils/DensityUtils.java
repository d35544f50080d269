package com.qualatec.cloudcampus.utils;

/**
 * dp 换成像素，交给 DimenUtils。
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
