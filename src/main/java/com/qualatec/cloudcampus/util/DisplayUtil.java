/*
 * Static forwarders to DimenUtils. dp2px and dipToPx perform the same conversion under two names.
 */
package com.qualatec.cloudcampus.util;

import com.qualatec.cloudcampus.utils.DimenUtils;

/**
 * 尺寸换算与屏幕尺寸，交给 DimenUtils。
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int getScreenWidth() {
        return DimenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DimenUtils.getScreenHeight();
    }
}
