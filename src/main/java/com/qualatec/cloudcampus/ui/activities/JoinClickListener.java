/*
 * Opens FeedPublishActivity for result with request code 10. It passes the current amusement's id
 * as the amusementId extra, so a published work is tied to that activity.
 */
package com.qualatec.cloudcampus.ui.activities;

import android.content.Intent;
import android.view.View;

import com.qualatec.cloudcampus.ui.classfeed.FeedPublishActivity;

/**
 * 参加活动：打开发布页发布作品（请求 10，发布成功返回 20 时刷新活动信息）
 */
class JoinClickListener implements View.OnClickListener {

    private static final int REQUEST_REFRESH = 10;

    private final ClassAmusementDetailActivity activity;

    JoinClickListener(ClassAmusementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps before the amusement is loaded do nothing.
        if (activity.amusement == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedPublishActivity.class);
        intent.putExtra("amusementId", activity.amusement.amusementId);
        activity.startActivityForResult(intent, REQUEST_REFRESH);
    }
}
