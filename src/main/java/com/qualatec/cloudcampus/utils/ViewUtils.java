/*
 * Stateless helpers that act on views and on an Activity's window, mostly by calling the platform
 * directly. expandTouchArea is the one that defers work: it posts to the parent so the hit
 * rectangle is read after layout.
 */
package com.qualatec.cloudcampus.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Description: View相关的工具类
 */

public class ViewUtils {

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 把 child 盖在 view 所在窗口的根布局上（如引导浮层）。
     */
    public static void addToRootView(View view, View child) {
        ((ViewGroup) view.getRootView()).addView(child, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        // The view must already have a View parent when this is called; a null parent fails at
        // post.
        final View parent = (View) view.getParent();
        // Posting defers the measurement until queued layout work has run, so getHitRect sees the
        // laid-out size rather than an empty rectangle.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Also enables the view, so a disabled view becomes clickable once the delegate is
                // set.
                view.setEnabled(true);
                view.getHitRect(bounds);

                // Each edge grows outward by its own amount; for example, a hit rect of
                // (10,10)-(30,30) with 8 on every side becomes (2,2)-(38,38).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds only one TouchDelegate, so expanding another child of the same
                // parent replaces the earlier expansion.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }

    public static void appendUnderlined(TextView textView, String content){
        SpannableString spanString = new SpannableString(content);
        // INCLUSIVE_EXCLUSIVE means text later inserted at the start would also be underlined, and
        // text at the end would not.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appends after any existing text rather than replacing it.
        textView.append(spanString);
    }

    /**
     * 判断窗口是否为全屏
     */
    public static boolean isFullScreen(Activity activity) {
        int flag = activity.getWindow().getAttributes().flags;
        // Reads only FLAG_FULLSCREEN from the window attributes; full screen requested through
        // system UI visibility flags is not seen here.
        return (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity) {
        // The SDK check runs first, so the KITKAT-only flag is read only on API 19 and later;
        // older devices report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * 判断根view 是否要 fitsSystemWindows
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isFitsSystemWindows(Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup contentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            // The first child of the content frame is the root set by setContentView, so call this
            // only after a content view is set; otherwise getChildAt(0) is null.
            return contentViewGroup.getChildAt(0).getFitsSystemWindows();
        }
        return false;
    }
}
