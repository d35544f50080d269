/*
 * Reaches the application's Resources through BaseApplication's context and decorates a
 * SpannableStringBuilder with coloured tag labels and inline drawable icons. Both append methods
 * write at the current end and span only what they add, so calls can be chained to build one
 * title.
 */
package com.qualatec.cloudcampus.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.qualatec.appframework.BaseApplication;

/**
 * 应用资源，以及标题中的标签与图标。
 */
public class ResourceUtils {

    /** 标签底色，按位置轮换 */
    private static final int[] TAG_COLORS = {0xFF39B54A, 0xFFFF9800, 0xFF2196F3};

    public static Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

    public static Resources getInstance() {
        return getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 追加一个彩底白字的标签和一个空格；底色按 position 轮换。
     */
    public static void appendTag(SpannableStringBuilder ssb, String tag, int position) {
        int start = ssb.length();
        // The spaces on both sides of the tag fall inside the spans and pad the coloured box.
        ssb.append(' ').append(tag).append(' ');
        int end = ssb.length();
        // Positions 0, 1 and 2 take the three colours in order and 3 wraps to the first; Math.abs
        // keeps negative positions in range, for example -4 gives index 1.
        int color = TAG_COLORS[Math.abs(position) % TAG_COLORS.length];
        ssb.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This trailing space stays outside the spans and separates the tag from what follows.
        ssb.append(' ');
    }

    /**
     * 在末尾追加一个空格和图标。
     */
    public static void appendIcon(SpannableStringBuilder ssb, int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // ImageSpan draws the drawable within its bounds, so the bounds are set to its intrinsic
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ssb.append(' ');
        int start = ssb.length();
        // U+FFFC, the object replacement character, is the placeholder that the ImageSpan covers.
        ssb.append('\uFFFC');
        ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
