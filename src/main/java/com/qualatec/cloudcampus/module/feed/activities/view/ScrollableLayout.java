package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 头部加列表的竖直布局。滚动位置变化时通知OnScrollListener，
 * 当前的列表由ScrollableHelper提供。
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** 可以滚动的最大距离：第一个子视图（头部）的高度 */
    public int getMaxY() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxY = getMaxY();
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, getMaxY());
        }
    }
}
