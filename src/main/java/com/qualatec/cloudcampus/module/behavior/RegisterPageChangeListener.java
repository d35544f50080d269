/*
 * Tracks which subject page BehaviorRegisterAcivity shows by copying the selected ViewPager
 * position into its currentPage; scrolling and scroll-state changes are ignored.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.support.v4.view.ViewPager;

/**
 * 行为登记页切换科目：记住当前科目，提交和退出确认都按它判断。
 */
public class RegisterPageChangeListener implements ViewPager.OnPageChangeListener {
    private BehaviorRegisterAcivity activity;

    public RegisterPageChangeListener(BehaviorRegisterAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This only stores the index; unlike the check screen, nothing is redrawn when the page
        // changes.
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
