/*
 * Binds one cell per subject score of an exam. Each cell shows the subject name, fetched with
 * get(courseId) on the activity's courseNames, and the score text.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.protocol.ExamScore;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 一次考试的各科成绩：科目名和分数
 */
class ScoreGridAdapter extends BaseListAdapter<ExamScore> {

    private final BaseAdapter examAdapter;
    private final ScoreActivity activity;

    ScoreGridAdapter(BaseAdapter examAdapter, ScoreActivity activity, int layoutId, List<ExamScore> scores) {
        // The activity also serves as the adapter's context.
        super(activity, layoutId, scores);
        this.examAdapter = examAdapter;
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, ExamScore score) {
        TextView courseView = holder.getView(R.id.title);
        if (courseView != null) {
            // Names are read from the activity on every bind. A missing collection or a missing
            // name shows empty text instead of failing.
            String name = activity.courseNames != null ? activity.courseNames.get(score.courseId) : null;
            courseView.setText(name != null ? name : "");
        }
        TextView scoreView = holder.getView(R.id.text);
        if (scoreView != null) {
            scoreView.setText(score.score);
        }
    }
}
