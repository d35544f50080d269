/*
 * A URLSpan that keeps its link colour and click handling but draws no underline.
 */
package com.qualatec.cloudcampus.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 不带下划线的链接。
 */
public class URLSpanNoUnderLine extends URLSpan {

    public URLSpanNoUnderLine(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline first, and clearing the underline
        // afterwards removes it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
