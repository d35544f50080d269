/*
 * Handler run after the emoji/keyboard switch: it shows the face container when the shared
 * inputState equals EMOJI_STATE, hides it otherwise, then clears the switching flag.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 表情与键盘切换完成后：表情状态显示表情面板，输入状态隐藏它
 */
class PublishInputHandler extends Handler {

    private static final int EMOJI_STATE = 20;

    private final FeedPublishActivity activity;

    PublishInputHandler(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.faceContainer != null) {
            activity.faceContainer.setVisibility(FeedPublishActivity.inputState == EMOJI_STATE ? View.VISIBLE : View.GONE);
        }
        // Clearing switching lets PublishResizeListener react to keyboard resizes again.
        activity.switching = false;
    }
}
