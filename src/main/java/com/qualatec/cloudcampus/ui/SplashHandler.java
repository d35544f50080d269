/*
 * Drives the splash screen in two steps. A MSG_START message makes the activity schedule its
 * delayed next step, and a MSG_NEXT_DELAYED message makes it jump to the next page.
 */
package com.qualatec.cloudcampus.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 欢迎界面的消息处理：MSG_START 时延时进入下一步，MSG_NEXT_DELAYED 时跳转下一个界面
 */
class SplashHandler extends Handler {

    private static final int MSG_START = 1;

    private static final int MSG_NEXT_DELAYED = 2;

    /**
     * Held weakly so queued messages do not keep a closed activity alive.
     */
    private final WeakReference<SplashScreenActivity> activityRef;

    SplashHandler(SplashScreenActivity activity) {
        this.activityRef = new WeakReference<SplashScreenActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SplashScreenActivity activity = activityRef.get();
        // Messages arriving after the activity is collected or while it is finishing are dropped,
        // so no navigation starts from a closed splash screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_START:
                activity.sendDelayedNext();
                break;
            case MSG_NEXT_DELAYED:
                activity.jumpToNextPage();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
