/*
 * Forwards screen width and dp conversion to DimenUtils and its system display metrics.
 */
package com.qualatec.cloudcampus.utils;

/**
 * 屏幕宽度与 dp 换算，交给 DimenUtils。
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
