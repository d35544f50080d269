/*
 * Keeps BehaviorCheckActivity's current subject page in step with the ViewPager and redraws the
 * subject pages whenever the user lands on another one.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.support.v4.view.ViewPager;

/**
 * 行为评价查看页切换科目：记住当前科目并刷新科目页面。
 */
public class BehaviorPageChangeListener implements ViewPager.OnPageChangeListener {
    private BehaviorCheckActivity activity;

    public BehaviorPageChangeListener(BehaviorCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is set before refreshPages so that the refresh reads the newly selected page.
        activity.currentPage = position;
        activity.refreshPages();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
