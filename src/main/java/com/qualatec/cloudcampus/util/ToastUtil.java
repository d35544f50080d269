/*
 * Forwards every toast to ToastUtils; the overloads differ only in which ToastUtils method and
 * which duration they use.
 */
package com.qualatec.cloudcampus.util;

import android.widget.Toast;

import com.qualatec.appframework.utils.ToastUtils;

/**
 * 提示，交给 ToastUtils 弹出。
 */
public class ToastUtil {

    /**
     * Always passes LENGTH_SHORT explicitly.
     */
    public static void show(CharSequence text) {
        ToastUtils.show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        ToastUtils.show(resId);
    }

    public static void show(CharSequence text, int duration) {
        ToastUtils.show(text, duration);
    }

    /**
     * Formats with String.format before anything is shown, so a format that does not match its
     * arguments throws here.
     */
    public static void showFormat(String format, int duration, Object... args) {
        ToastUtils.show(String.format(format, args), duration);
    }

    /**
     * Uses the one-argument ToastUtils.show, so that method chooses the duration.
     */
    public static void showToast(CharSequence text) {
        ToastUtils.show(text);
    }
}
