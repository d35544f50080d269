/*
 * Vertical LinearLayout whose first child is a header of height getMaxY() that scrolls off before
 * the list below it takes over. onMeasure makes the layout's content taller than the layout by the
 * header height. onInterceptTouchEvent decides, from the layout's own scroll position and the
 * helper's isTop, when a vertical drag belongs to the layout. onTouchEvent then moves the layout
 * through scrollTo, which clamps the offset to 0..getMaxY(). Each scroll change reaches
 * OnScrollListener.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部加列表的竖直布局。滚动位置变化时通知OnScrollListener，
 * 当前的列表由ScrollableHelper提供。竖直拖动先滚动头部（最多getMaxY()），
 * 头部滚走后交给列表；列表在顶部时向下拖动把头部拉回来。
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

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

    /** 头部下面的内容按整个布局的高度测量，头部滚走后列表占满布局 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            // The header is measured with an UNSPECIFIED height first, so getMaxY() has its full
            // height before the real measure pass uses it.
            measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the layout height plus the header height. For example, with an 800 px
        // layout and a 200 px header, the children are laid out in 1000 px, so once the header
        // scrolls away the list below it fills the 800 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getMaxY(), MeasureSpec.EXACTLY));
        // The layout still reports only its own height (800 in the example), which leaves the
        // extra 200 px reachable only by scrolling.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /** 头部还没完全滚走，或列表在顶部时向下拖动，由本布局接过拖动 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            // The drag only counts once it passes the touch slop and is more vertical than
            // horizontal, so taps and horizontal swipes stay with the children.
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                // A finger moving up (dy < 0) is taken while the header is not fully hidden. A
                // finger moving down is taken only when the header is partly hidden and the list
                // reports it is at its top.
                dragging = dy < 0 ? getScrollY() < getMaxY() : getScrollY() > 0 && helper.isTop();
                lastY = ev.getY();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // dy is positive when the finger moves up, which increases the scroll offset and hides
            // more of the header.
            int dy = (int) (lastY - ev.getY());
            scrollTo(0, getScrollY() + dy);
            // Only the whole pixels used are subtracted, so the fraction carries over to the next
            // event. With lastY 100.7 and y 70.2, dy is 30 and lastY becomes 70.7.
            lastY -= dy;
        } else {
            lastY = ev.getY();
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxY = getMaxY();
        // Every scroll, including ones from outside callers, is clamped to 0..getMaxY(); with no
        // children getMaxY() is 0, so the offset stays at 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Reports the clamped new top offset together with the current maximum.
            onScrollListener.onScroll(t, getMaxY());
        }
    }
}
