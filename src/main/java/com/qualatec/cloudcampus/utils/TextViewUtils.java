/*
 * Same as TextCopyHelper.of: it hands the TextView to SpannableUtils.linkify.
 */
package com.qualatec.cloudcampus.utils;

import android.widget.TextView;

/**
 * 正文中的网址与应用链接变为可点的链接，交给 SpannableUtils。
 */
public class TextViewUtils {

    public static void process(TextView textView) {
        SpannableUtils.linkify(textView);
    }
}
