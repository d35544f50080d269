/*
 * Delete-button handler: copies the homework id from the clicked view's tag into the page's
 * selectedHomeworkId, then asks the page to show its delete confirmation.
 */
package com.qualatec.cloudcampus.ui.message;

import android.view.View;

/**
 * 删除作业：记下作业 id（在视图的 tag 中）后弹出确认框
 */
class DeleteClickListener implements View.OnClickListener {

    private final HomeworkActivity activity;

    DeleteClickListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedHomeworkId = (Long) v.getTag();
        activity.showDeleteConfirm();
    }
}
