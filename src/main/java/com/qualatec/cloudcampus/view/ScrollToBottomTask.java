/*
 * A Runnable that hides the input bar's face panel container by setting it to GONE, so it stops
 * taking layout space.
 */
package com.qualatec.cloudcampus.view;

import android.view.View;

/**
 * 键盘输入模式：收起输入栏下方的表情面板，输入框回到底部
 */
class ScrollToBottomTask implements Runnable {

    private final InputBarLayout inputBar;

    ScrollToBottomTask(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        inputBar.faceViewPagerContainer.setVisibility(View.GONE);
    }
}
