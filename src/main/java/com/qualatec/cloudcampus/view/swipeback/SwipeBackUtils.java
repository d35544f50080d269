/*
 * Reads a window attribute from an activity's current theme.
 */
package com.qualatec.cloudcampus.view.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;

/**
 * 滑动返回的工具方法
 */
public class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * 当前主题的窗口是否透明（windowIsTranslucent）
     */
    public static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        // Recycling returns the array to the shared pool, so it must not be read after this line.
        a.recycle();
        return translucent;
    }
}
