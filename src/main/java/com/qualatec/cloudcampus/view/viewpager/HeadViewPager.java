/*
 * A ViewPager that can move itself forward one page at a fixed interval through a self-reposting
 * task. The autoScroll flag decides whether the task keeps running, touches pause it until the
 * finger lifts, and attach and detach from the window resume and stop the posting. Turning the
 * feature on or off goes through startAutoScroll and stopAutoScroll.
 */
package com.qualatec.cloudcampus.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 头部横幅用的 ViewPager：开启自动滚动后每隔 INTERVAL 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停。
 */
public class HeadViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A task already queued before stopAutoScroll or before an adapter is set does nothing
            // and stops the chain.
            if (!autoScroll || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages at item 2, next is 3, so it jumps to page 0 without animation;
                // other steps animate.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // Reposts even with one page, so pages added later start scrolling without a new start
            // call.
            postDelayed(this, INTERVAL);
        }
    };

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from starting two chains.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时暂停，抬起后若仍在自动滚动状态则重新计时
        if (autoScroll) {
            // Any touch event cancels the pending step, so the pager stays put while a finger is
            // down.
            removeCallbacks(scrollTask);
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                postDelayed(scrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(scrollTask);
            // Attaching again restarts the cycle, since detaching cleared the task but kept the
            // flag.
            postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so the task does not run for a view that is off the window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
