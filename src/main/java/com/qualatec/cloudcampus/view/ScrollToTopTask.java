/*
 * A Runnable that shows the input bar's face panel container by setting it to VISIBLE;
 * ScrollToBottomTask does the reverse.
 */
package com.qualatec.cloudcampus.view;

import android.view.View;

/**
 * 表情输入模式：在输入栏下方展开表情面板，输入框随之上移
 */
class ScrollToTopTask implements Runnable {

    private final InputBarLayout inputBar;

    ScrollToTopTask(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void run() {
        inputBar.faceViewPagerContainer.setVisibility(View.VISIBLE);
    }
}
