/*
 * Static helper that shows an activity's soft keyboard by passing the call to KeyboardUtil.
 */
package com.qualatec.framework.ui;

import android.app.Activity;

import com.qualatec.cloudcampus.util.KeyboardUtil;

/**
 * 弹出软键盘，交给 KeyboardUtil。
 */
public class KeyboardUtils {

    public static void showKeyboard(Activity activity) {
        KeyboardUtil.showKeyboard(activity);
    }
}
