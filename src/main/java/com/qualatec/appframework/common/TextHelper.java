/*
 * Wraps TextUtils.isEmpty, which treats null and zero-length text as empty; isNotEmpty is its
 * negation.
 */
package com.qualatec.appframework.common;

import android.text.TextUtils;

/**
 * 文本空判断。
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
