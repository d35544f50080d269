/*
 * Pager listener for the emoji pages that moves the page indicator to each newly selected page;
 * the scroll callbacks are ignored.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.support.v4.view.ViewPager;

/**
 * 表情翻页：翻到的页记在指示器上
 */
class PublishPageChangeListener implements ViewPager.OnPageChangeListener {

    private final FeedPublishActivity activity;

    PublishPageChangeListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // If the indicator is null, page changes are not shown.
        if (activity.indicator != null) {
            activity.indicator.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
