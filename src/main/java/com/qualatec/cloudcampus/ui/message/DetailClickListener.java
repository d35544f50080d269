/*
 * Opens HomeworkFeedbackActivity for one homework. It passes the id taken from the clicked view's
 * tag, plus the name of every class in ClassCache, in the cache's order.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.view.View;

import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.thrift.cloudcampus.ClassInfo;

import java.util.ArrayList;
import java.util.List;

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
        // The cast needs the tag to be a Long, as set from homeworkId by HomeworkAdapter.
        intent.putExtra(HomeworkFeedbackActivity.EXTRA_HOMEWORK_ID, (Long) v.getTag());
        // 作业不带班级，反馈按老师的各个班级分页
        ArrayList<String> classNames = new ArrayList<String>();
        List<ClassInfo> classes = ClassCache.getInstance().getClassList();
        // A null class list still sends an extra, as an empty list, so the feedback page always
        // receives one.
        if (classes != null) {
            for (ClassInfo classInfo : classes) {
                classNames.add(classInfo.getClassName());
            }
        }
        intent.putStringArrayListExtra(HomeworkFeedbackActivity.EXTRA_HOMEWORK_CLASS, classNames);
        activity.startActivity(intent);
    }
}
