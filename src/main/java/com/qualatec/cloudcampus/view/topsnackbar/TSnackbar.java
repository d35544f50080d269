/*
 * Builds a bar with a message along the top of a layout found from a given view, and removes it
 * after a set time. make walks up from the view to choose the parent, the constructor styles a
 * TextView, and the chainable setters change it before or after show. show adds the bar once and
 * (re)starts a hide timer posted on the bar itself, and dismiss cancels that timer and takes the
 * bar out.
 */
package com.qualatec.cloudcampus.view.topsnackbar;

import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 从顶部显示的提示条：显示在 view 所在的 FrameLayout / CoordinatorLayout 顶部，到时自动消失。
 */
public class TSnackbar {

    /**
     * Codes, not milliseconds; show turns them into a delay.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_DURATION_MS = 1500;
    private static final long LONG_DURATION_MS = 2750;

    private final ViewGroup parent;
    private final TextView messageView;
    private final int duration;

    /**
     * Posted on messageView, so it can be cancelled by reference in show and dismiss.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        messageView = new TextView(parent.getContext());
        // dp reads the parent's resources, so parent must be assigned before this call.
        int padding = dp(12);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(0xFF323232);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setText(text);
    }

    /**
     * @param duration LENGTH_SHORT、LENGTH_LONG 或 LENGTH_INDEFINITE
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    /**
     * Walking upward, a CoordinatorLayout or the android.R.id.content frame ends the search, and
     * otherwise the last FrameLayout passed, the outermost one, is used.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent p = current.getParent();
            current = p instanceof View ? (View) p : null;
        }
        if (fallback == null) {
            // Thrown when no CoordinatorLayout or FrameLayout lies above or at the view.
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return fallback;
    }

    private int dp(float value) {
        // The result is truncated, so 12.5 px becomes 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.getResources().getDisplayMetrics());
    }

    /**
     * 在文字左侧显示图标，sizeDp 为图标边长（dp）
     */
    public TSnackbar setIcon(int resId, float sizeDp) {
        Drawable icon = parent.getResources().getDrawable(resId);
        int size = dp(sizeDp);
        // setCompoundDrawables draws with the bounds as given, so they must be set here or the
        // icon does not show.
        icon.setBounds(0, 0, size, size);
        messageView.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        messageView.setCompoundDrawablePadding(padding);
        return this;
    }

    public TSnackbar setMessageTextColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public TSnackbar setMessageTextSize(float sizeSp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public TSnackbar setBackgroundColor(int color) {
        messageView.setBackgroundColor(color);
        return this;
    }

    public View getView() {
        return messageView;
    }

    public void show() {
        // Adding only when detached lets show be called again to restart the timer without adding
        // the bar twice.
        if (messageView.getParent() == null) {
            ViewGroup.LayoutParams params;
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Coordinator children are placed by gravity, so the top position needs
                // CoordinatorLayout.LayoutParams.
                lp.gravity = Gravity.TOP;
                params = lp;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            }
            parent.addView(messageView, params);
        }
        // Clears a pending hide so repeated calls extend the display instead of cutting it short.
        messageView.removeCallbacks(hideTask);
        if (duration != LENGTH_INDEFINITE) {
            // Any code other than SHORT or INDEFINITE gets the long delay, so passing 5000 still
            // hides after 2750 ms.
            messageView.postDelayed(hideTask, duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS);
        }
    }

    public void dismiss() {
        messageView.removeCallbacks(hideTask);
        // Calling dismiss twice, or before show, is harmless.
        if (messageView.getParent() == parent) {
            parent.removeView(messageView);
        }
    }
}
