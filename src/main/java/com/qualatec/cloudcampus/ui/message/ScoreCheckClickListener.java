package com.qualatec.cloudcampus.ui.message;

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
        Intent intent = new Intent(v.getContext(), ScoreDetailActivity.class);
        intent.putExtra("ExamId", exam.examId);
        v.getContext().startActivity(intent);
    }
}
