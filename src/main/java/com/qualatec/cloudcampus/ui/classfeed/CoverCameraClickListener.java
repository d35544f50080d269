/*
 * Click handler for the cover camera on the growth record page. It opens the publish screen for a
 * result with request code 11, and the growth record page's result handling must check for that
 * code.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Intent;
import android.view.View;

/**
 * 成长记录封面上的相机：发布一条新的记录（请求 11，返回后刷新列表）
 */
class CoverCameraClickListener implements View.OnClickListener {

    private static final int REQUEST_PUBLISH = 11;

    private final GrowRecordActivity activity;

    CoverCameraClickListener(GrowRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, FeedPublishActivity.class), REQUEST_PUBLISH);
    }
}
