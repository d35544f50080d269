/*
 * A LinearLayoutManager whose smooth scrolls run slower than the default, and which reports the
 * first and last visible adapter positions through the LayoutManager interface.
 * smoothScrollToPosition builds a fresh scroller for each call, so a new call replaces the running
 * scroll.
 */
package com.qualatec.cloudcampus.view.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动速度较慢的线性布局管理器
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager implements LayoutManager {

    // 每个像素滚动耗时（毫秒），系统默认约为 25f / densityDpi
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The slower speed applies only to this smooth scroll; calculateSpeedPerPixel gives 100 /
        // densityDpi ms per pixel, four times the default, so at 480 dpi a 1000 px scroll takes
        // about 208 ms.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public int getFirstVisiblePosition() {
        // Returns RecyclerView.NO_POSITION when no item is laid out.
        return findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
