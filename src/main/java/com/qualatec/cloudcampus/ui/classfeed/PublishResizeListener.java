/*
 * Resize listener for the publish layout: it records that a resize happened. When the height
 * shrinks outside an emoji switch, it also sets inputState to INPUT_STATE and hides the face
 * container.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.view.View;

import com.qualatec.cloudcampus.view.ResizeLayout;

/**
 * 发布页高度变化：键盘弹出（高度变小）时回到输入状态并收起表情面板
 */
class PublishResizeListener implements ResizeLayout.OnResizeListener {

    private static final int INPUT_STATE = 30;

    private final FeedPublishActivity activity;

    PublishResizeListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        FeedPublishActivity.isResized = true;
        // Example: a change from 1200 to 700 with switching false enters input state. oldh 0 on
        // the first layout, a height increase, or any resize during a switch only sets isResized.
        if (oldh > 0 && h < oldh && !activity.switching) {
            FeedPublishActivity.inputState = INPUT_STATE;
            if (activity.faceContainer != null) {
                activity.faceContainer.setVisibility(View.GONE);
            }
        }
    }
}
