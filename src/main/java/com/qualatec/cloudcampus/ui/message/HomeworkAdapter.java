/*
 * Binds each homework row: the expandable content, a creator-and-time line, and teacher-only
 * feedback and delete buttons. All rows share the activity's three listener instances. Each row
 * passes its data to them through view tags: the content string for copying and the homework id
 * for feedback and deletion.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.HomeworkBean;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.Homework;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 作业列表：内容、发布人和时间；点击内容复制，老师可查看反馈和删除
 */
class HomeworkAdapter extends BaseListAdapter<HomeworkBean> {

    private final HomeworkActivity activity;

    HomeworkAdapter(HomeworkActivity activity, Context context, int layoutId, List<HomeworkBean> homeworks) {
        super(context, layoutId, homeworks);
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, HomeworkBean bean) {
        Homework homework = bean.homework;
        // A missing homework or content falls back to an empty string, so the copy tag is never
        // null.
        String content = homework != null && homework.getContent() != null ? homework.getContent() : "";
        ExpandableTextView expandView = holder.getView(R.id.expand_text_view);
        if (expandView != null) {
            expandView.setText(content, null, position);
            TextView contentView = expandView.getContentView();
            contentView.setTag(content);
            contentView.setOnClickListener(activity.onCopyClickListener);
        }
        TextView infoView = holder.getView(R.id.tv_homework_information);
        if (infoView != null) {
            // With no creator, the name and its two-space separator are dropped and only the time
            // is shown.
            String creator = homework != null && homework.getCreator() != null ? homework.getCreator().getNickName() : null;
            // bean.time is treated as seconds and multiplied by 1000L into the milliseconds Date
            // expects. For example, 1500000000 becomes 1500000000000. The L suffix keeps the
            // product in long arithmetic.
            infoView.setText((creator == null ? "" : creator + "  ")
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.time * 1000L)));
        }
        // The role is read on every bind, so button visibility follows the current session.
        boolean isTeacher = AppSession.getInstance().getUserRole() == UserRole.Teacher;
        TextView stateView = holder.getView(R.id.tv_homework_state);
        if (stateView != null) {
            stateView.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
            // Tags and listeners are reset even on hidden buttons, so a recycled row view never
            // keeps another homework's id.
            stateView.setTag(bean.homeworkId);
            stateView.setOnClickListener(activity.onDetailClickListener);
        }
        TextView deleteView = holder.getView(R.id.tv_homework_operate_delete);
        if (deleteView != null) {
            deleteView.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
            deleteView.setTag(bean.homeworkId);
            deleteView.setOnClickListener(activity.onDeleteClickListener);
        }
    }
}
