/*
 * Runnable that notifies the pager's adapter that its data changed, then redraws the index bar if
 * there is one.
 */
package com.qualatec.cloudcampus.ui.pager;

/**
 * 重新排好数据后刷新学生列表
 */
class ListRefreshTask implements Runnable {

    private final BehaviorPager pager;

    ListRefreshTask(BehaviorPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.mAdaptor.notifyDataSetChanged();
        if (pager.mIndexBarView != null) {
            pager.mIndexBarView.invalidate();
        }
    }
}
