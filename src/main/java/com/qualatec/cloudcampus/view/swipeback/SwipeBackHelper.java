/*
 * Adds swipe-to-go-back to activities by wrapping each window's content in a layout that follows a
 * rightward drag. A static list keeps one page per live activity, in registration order, and the
 * page just before a given one counts as its previous page, whose view can move along with the
 * drag. onCreate registers the page, onPostCreate wraps the content once setContentView has run,
 * and onDestroy drops the page. Each page holds its own flags, and the layout reads them on every
 * touch.
 */
package com.qualatec.cloudcampus.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回：在页面左侧边缘向右拖动，页面跟随手指移动，超过一半宽度（或快速滑动）松手即关闭页面；
 * 开启联动时上一个页面同时从左侧移入。各 Activity 在 onCreate、onPostCreate、onDestroy 中调用对应方法。
 */
public class SwipeBackHelper {

    /**
     * Ordered by first registration, so it matches the activity stack only if each activity calls
     * onCreate when it starts and onDestroy when it ends.
     */
    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        // Registering early puts this page after the pages of older activities in PAGES.
        getCurrentPage(activity);
    }

    /** 内容视图已设置，把它放进可拖动的容器 */
    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        // Pages are matched by object identity, so a recreated activity gets a new entry at the
        // end of the list.
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }

    /**
     * Creates and registers a page on first request, so callers can set options before
     * onPostCreate runs.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.add(page);
        }
        return page;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    private static SwipeBackPage previousPage(SwipeBackPage page) {
        int index = PAGES.indexOf(page);
        // The first page, or a page that is not in the list, has no previous page.
        return index > 0 ? PAGES.get(index - 1) : null;
    }

    /**
     * 一个页面的滑动返回设置
     */
    public static class SwipeBackPage {
        /**
         * Compared by reference in findPage; the page holds this activity until onDestroy removes
         * it.
         */
        final Activity activity;
        private SwipeLayout layout;
        private boolean swipeEnable = true;
        private boolean edgeEnabled = true;
        private float edgePercent = 0.1f;
        private boolean relateEnable;
        /**
         * Pixels; moveRelated starts the previous page this far to the left.
         */
        private int relateOffset = 500;

        SwipeBackPage(Activity activity) {
            this.activity = activity;
        }

        public SwipeBackPage setSwipeEnable(boolean enable) {
            this.swipeEnable = enable;
            return this;
        }

        /** 能开始拖动的左侧区域占页面宽度的比例 */
        public SwipeBackPage setSwipeEdgePercent(float percent) {
            this.edgePercent = percent;
            return this;
        }

        /** false 时在页面任何位置横向拖动都可返回 */
        public SwipeBackPage setEdgeEnabled(boolean enabled) {
            this.edgeEnabled = enabled;
            return this;
        }

        /** 拖动时上一个页面是否跟随移动 */
        public SwipeBackPage setRelateEnable(boolean enable) {
            this.relateEnable = enable;
            return this;
        }

        /** 联动时上一个页面初始向左偏移的距离（像素） */
        public SwipeBackPage setRelateOffset(int offset) {
            this.relateOffset = offset;
            return this;
        }

        void attach() {
            // Wrapping twice would nest the content inside a second swipe layout.
            if (layout != null) {
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // Nothing has been set as the window content yet, so there is nothing to wrap; a later
            // call can still wrap once content exists.
            if (decor.getChildCount() == 0) {
                return;
            }
            View content = decor.getChildAt(0);
            // The view must leave the decor before it can be added to the new container, because a
            // view may have only one parent.
            decor.removeView(content);
            layout = new SwipeLayout(activity, this);
            layout.addView(content);
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void moveRelated(float progress) {
            SwipeBackPage previous = previousPage(this);
            if (relateEnable && previous != null && previous.layout != null) {
                // Progress runs from 0 to 1, so the offset eases from -relateOffset to 0; with 500
                // px and progress 0.4 the previous page sits at -300 px.
                previous.layout.setTranslationX(-relateOffset * (1 - progress));
            }
        }

        void resetRelated() {
            // Resets whatever the previous page has, even when linking is off.
            SwipeBackPage previous = previousPage(this);
            if (previous != null && previous.layout != null) {
                previous.layout.setTranslationX(0);
            }
        }
    }

    /**
     * 跟随手指横向移动的页面容器
     */
    static class SwipeLayout extends FrameLayout {
        private final SwipeBackPage page;
        /**
         * Scaled to screen density; a horizontal move must go past this before a drag starts.
         */
        private final int touchSlop;
        private final int minFlingVelocity;
        private float downX;
        private float downY;
        private long downTime;
        private boolean dragging;

        SwipeLayout(Context context, SwipeBackPage page) {
            super(context);
            this.page = page;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!page.swipeEnable) {
                return false;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downTime = ev.getEventTime();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With edgePercent 0.1 on a 1080 px wide page, a drag may start only if the
                    // finger went down within 108 px of the left edge.
                    boolean fromEdge = !page.edgeEnabled || downX <= getWidth() * page.edgePercent;
                    float dx = ev.getX() - downX;
                    // The move must go rightward past the slop and be more horizontal than
                    // vertical, so vertical scrolling in child views keeps working.
                    if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Once true this stays true for the rest of the gesture, so children receive
            // ACTION_CANCEL and the layout takes over the events.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When no child took the touch, events come here directly, so the same start test runs
            // here and can begin the drag on this event.
            if (!dragging && !onInterceptTouchEvent(ev)) {
                boolean handled = super.onTouchEvent(ev);
                // Claiming ACTION_DOWN keeps the later MOVE events of the gesture coming to this
                // layout even when no child handled the press.
                return handled || (page.swipeEnable && ev.getAction() == MotionEvent.ACTION_DOWN);
            }
            // Clamped at 0 so the page never moves left of its resting place.
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    getChildAt(0).setTranslationX(dx);
                    // Guards against division by zero before the first layout.
                    page.moveRelated(getWidth() == 0 ? 0 : dx / getWidth());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    long duration = Math.max(1, ev.getEventTime() - downTime);
                    // Speed in pixels per second: 300 px in 200 ms gives 1500, and that counts as
                    // a fling only if it beats ten times the system minimum fling velocity.
                    boolean fling = dx * 1000 / duration > minFlingVelocity * 10;
                    // CANCEL always snaps back; only a real release can close the page.
                    if (ev.getAction() == MotionEvent.ACTION_UP && (dx > getWidth() / 2f || fling)) {
                        page.resetRelated();
                        page.activity.finish();
                        // Passing 0 and 0 suppresses the exit animation, because the page has
                        // already slid away under the finger.
                        page.activity.overridePendingTransition(0, 0);
                    } else {
                        // Puts the content back in place after a short drag or a cancelled
                        // gesture.
                        getChildAt(0).setTranslationX(0);
                        page.resetRelated();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
