/*
 * Remembers which child page is the current scrollable list and answers whether that list is
 * scrolled to its top. ScrollableLayout uses this to decide whether a downward drag should pull
 * the header back.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 记住ScrollableLayout当前的可滚动子页面（列表），并判断它是否已滚到顶部。
 */
public class ScrollableHelper {

    /** 提供可滚动视图的子页面 */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    /**
     * Replaces any earlier container, and null is allowed; without a container, getScrollableView
     * returns null and isTop reports true.
     */
    public void setCurrentChild(ScrollableContainer container) {
        this.container = container;
    }

    public void setScrollableContainer(ScrollableContainer container) {
        setCurrentChild(container);
    }

    public View getScrollableView() {
        return container != null ? container.getScrollableView() : null;
    }

    /** 没有子页面或子页面不能再向上滚动时为true */
    public boolean isTop() {
        View view = getScrollableView();
        // A direction of -1 asks whether the view can still scroll upward, so a list that cannot
        // scroll at all also counts as being at the top.
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
