package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.view.View;

/**
 * 查看作业反馈：打开该作业（id 在视图的 tag 中）的反馈页
 */
class DetailClickListener implements View.OnClickListener {

    private final HomeworkActivity activity;

    DetailClickListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeworkFeedbackActivity.class);
        intent.putExtra(HomeworkFeedbackActivity.EXTRA_HOMEWORK_ID, (Long) v.getTag());
        activity.startActivity(intent);
    }
}
