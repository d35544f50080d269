/*
 * Clamps end to the text length, then has SpannableUtils.applyColorSpan colour the range; start is
 * passed unchanged.
 */
package com.qualatec.cloudcampus.utils;

/**
 * 给文字的 [start, end) 段着色；end 超出文字长度时到末尾为止。
 */
public class TextUtil {

    public static CharSequence getColoredText(String text, int start, int end, int colorRes) {
        return SpannableUtils.applyColorSpan(text, start, Math.min(end, text.length()), colorRes);
    }
}
