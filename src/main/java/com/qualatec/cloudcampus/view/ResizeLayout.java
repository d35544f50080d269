/*
 * A RelativeLayout that forwards every onSizeChanged call to a single listener, after the normal
 * handling.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者的布局（软键盘弹出、收起时页面高度变化）
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also fires on the first layout, with oldw and oldh set to 0. Example: a keyboard opening
        // can shrink h from 1800 to 1000, with oldh reported as 1800.
        if (listener != null) {
            listener.onResize(w, h, oldw, oldh);
        }
    }
}
