/*
 * Click handler bound to one exam. It opens ScoreDetailActivity with the exam's id, using the
 * clicked view's own context.
 */
package com.qualatec.cloudcampus.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.qualatec.cloudcampus.data.bean.ExamBean;
import com.qualatec.cloudcampus.ui.common.ScoreDetailActivity;

/**
 * 查看一次考试的成绩详情
 */
class ScoreCheckClickListener implements View.OnClickListener {

    private final BaseAdapter adapter;
    private final ExamBean exam;

    ScoreCheckClickListener(BaseAdapter adapter, ExamBean exam) {
        this.adapter = adapter;
        this.exam = exam;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, ScoreDetailActivity.class);
        // The key is the literal "ExamId", so it must match the key the detail page reads.
        intent.putExtra("ExamId", exam.examId);
        // 列表用应用的 Context 创建，从那里打开页面要新任务
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // AndroidRuntimeException.
        context.startActivity(intent);
    }
}
