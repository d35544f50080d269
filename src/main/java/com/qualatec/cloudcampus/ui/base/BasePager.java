/*
 * Each page builds its root view and child views inside the constructor. Subclass field
 * initializers have not run yet at that point, so setContentView and initView cannot rely on them.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;
import android.view.View;

/**
 * ViewPager 中的一页：构造时创建根视图并初始化，由 {@link PagerManager} 按位置创建。
 */
public abstract class BasePager {

    protected Context mContext;
    protected View mRootView;
    // 页的类型，即它在 ViewPager 中的位置
    protected int mPagerType;

    public BasePager(Context context, int pagerType) {
        this.mContext = context;
        this.mPagerType = pagerType;
        // mRootView is assigned before initView runs, so initView can look up children in it.
        this.mRootView = setContentView();
        initView();
    }

    public View getRootView() {
        return mRootView;
    }

    public int getPagerType() {
        return mPagerType;
    }

    /** 创建本页的根视图 */
    public abstract View setContentView();

    /** 根视图创建后初始化子视图 */
    public abstract void initView();

    /** 列表固定头部的布局 */
    public abstract int getPinnedHeaderView();
}
