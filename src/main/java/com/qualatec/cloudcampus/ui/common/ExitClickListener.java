package com.qualatec.cloudcampus.ui.common;

import android.app.Activity;
import android.view.View;

/**
 * 提示页的关闭按钮
 */
class ExitClickListener implements View.OnClickListener {

    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
