/*
 * Renders each PerformanceReportSubject of a report as one centred TextView: the subject name on
 * the first line, then each value's type name and count. Names come from activity.subjectNames
 * when it holds the subject id, and otherwise from the subject itself; type names come from
 * BehaviorCheckPage.typeName.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.cloudcampus.module.behavior.page.BehaviorCheckPage;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;

import java.util.List;

/**
 * 日常表现一条报告里的科目表格：每格显示科目名和各评价类型的名称和次数，例如 "语文\n表扬5 批评1"。
 */
public class SubjectGridAdapter extends BaseAdapter {
    private BehaviorReportActivity activity;
    private int layoutRes;
    private List<PerformanceReportSubject> subjects;

    public SubjectGridAdapter(Object parent, BehaviorReportActivity activity, int layoutRes, List<PerformanceReportSubject> subjects) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        // A null subject list shows an empty grid, so no cell ever asks for an item.
        return subjects != null ? subjects.size() : 0;
    }

    @Override
    public PerformanceReportSubject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        TextView textView;
        if (convertView == null) {
            // The inflated layout's root must be a ViewGroup, because the TextView is added to it
            // below.
            convertView = LayoutInflater.from(activity).inflate(layoutRes, parentView, false);
            textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            // 表格每行按第一格的高度排：每格都占两行（没有次数的科目也是），行高一样
            textView.setMinLines(2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P onward, fallback fonts can add extra line height; turning this
                // off keeps cell heights even.
                textView.setFallbackLineSpacing(false);
            }
            ((ViewGroup) convertView).addView(textView);
            // The tag holds the TextView so that a recycled cell reuses it instead of adding
            // another one.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        PerformanceReportSubject subject = getItem(position);
        StringBuilder sb = new StringBuilder();
        // subjectNames may be null or may lack the id; in both cases the name falls back to
        // getSubjectName.
        String name = activity.subjectNames != null ? activity.subjectNames.get(subject.subjectId) : null;
        sb.append(name != null ? name : subject.getSubjectName()).append('\n');
        if (subject.values != null) {
            for (PerformanceReportValue value : subject.values) {
                sb.append(BehaviorCheckPage.typeName(activity, value.type)).append(value.value).append(' ');
            }
        }
        // Each value ends with a space, so two values give for instance "Math\nPraise5 Criticize1
        // ", and trim drops that final space.
        textView.setText(sb.toString().trim());
        return convertView;
    }
}
