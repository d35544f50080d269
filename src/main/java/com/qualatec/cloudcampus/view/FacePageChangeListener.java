/*
 * Puts focus back on the input bar's edit text each time a face page is selected, so emoji taps
 * after paging still land in that field; the scroll callbacks are ignored.
 */
package com.qualatec.cloudcampus.view;

import android.support.v4.view.ViewPager;

/**
 * 表情翻页时让输入框保持焦点，翻页后继续输入表情
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {

    private final InputBarLayout inputBar;

    FacePageChangeListener(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        inputBar.inputEditText.requestFocus();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
