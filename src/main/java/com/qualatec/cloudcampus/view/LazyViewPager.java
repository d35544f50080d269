/*
 * A ViewPager fixed at an offscreen limit of one, so at most the current page and one neighbour on
 * each side stay alive.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 只保留当前页左右各一页的 ViewPager，页面在翻到附近时才由适配器创建。
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
