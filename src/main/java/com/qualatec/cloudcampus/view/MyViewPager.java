/*
 * Extends LazyViewPager with a slide callback and a page-jump helper. The constructor registers a
 * page listener that calls onSlide when scrolling enters the dragging state, which happens when a
 * user drags with a finger. setCurrentItem moves the pager without dragging, so scrollToPage does
 * not trigger onSlide.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可在用户开始拖动翻页时通知 {@link SlideListener} 的 ViewPager（用于离开当前页前提示未提交的内容）。
 */
public class MyViewPager extends LazyViewPager {

    public interface SlideListener {
        /** 用户开始拖动，即将离开当前页 */
        void onSlide();
    }

    private SlideListener slideListener;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A null listener simply makes drags silent.
                if (state == SCROLL_STATE_DRAGGING && slideListener != null) {
                    slideListener.onSlide();
                }
            }
        });
    }

    public void setOnSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    /** 切换到 page 页，smooth 为 true 时有滑动动画 */
    public void scrollToPage(int page, boolean smooth) {
        setCurrentItem(page, smooth);
    }
}
