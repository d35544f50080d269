/*
 * Hides the shared loading dialog, but only if the given task has been cancelled.
 */
package com.qualatec.cloudcampus.ui.common;

import android.os.AsyncTask;

import com.qualatec.cloudcampus.util.LoadingDialog;

/**
 * 相册加载任务被取消时在主线程关闭加载框
 */
class TaskCancelledRunnable implements Runnable {

    private final AsyncTask<?, ?, ?> task;

    TaskCancelledRunnable(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void run() {
        // If the task was not cancelled, the run does nothing.
        if (task.isCancelled()) {
            LoadingDialog.getInstance().dismiss();
        }
    }
}
