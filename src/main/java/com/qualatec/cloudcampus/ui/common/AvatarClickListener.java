package com.qualatec.cloudcampus.ui.common;

import android.app.Activity;
import android.view.View;

/**
 * 点击大头像关闭页面
 */
class AvatarClickListener implements View.OnClickListener {

    private final Activity activity;

    AvatarClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
