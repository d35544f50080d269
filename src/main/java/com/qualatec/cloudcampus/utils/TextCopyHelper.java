/*
 * Passes the TextView to SpannableUtils.linkify and does nothing else.
 */
package com.qualatec.cloudcampus.utils;

import android.widget.TextView;

/**
 * 通知正文中的网址与应用链接变为可点的链接，交给 SpannableUtils；长按复制由页面处理。
 */
public class TextCopyHelper {

    public static void of(TextView textView) {
        SpannableUtils.linkify(textView);
    }
}
