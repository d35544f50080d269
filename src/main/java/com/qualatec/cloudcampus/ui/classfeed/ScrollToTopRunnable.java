package com.qualatec.cloudcampus.ui.classfeed;

/**
 * 把消息列表滚回顶部
 */
class ScrollToTopRunnable implements Runnable {

    private final MineMessageActivity activity;

    ScrollToTopRunnable(MineMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
