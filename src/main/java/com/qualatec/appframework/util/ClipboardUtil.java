/*
 * Puts plain text on the system clipboard through the application context, so no Activity is
 * needed; copyText makes the same call.
 */
package com.qualatec.appframework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qualatec.appframework.BaseApplication;

/**
 * 复制文字到系统剪贴板。
 */
public class ClipboardUtil {

    public static void copy(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null, so only the text is stored.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(CharSequence text) {
        copy(text);
    }
}
