/*
 * Binds each notice row: expandable content, a creator-and-time line, and a delete button. The
 * button is visible only when the notice creator's user id equals the session user id. Tapping it
 * stores the notice id in the NoticeActivity's selectedId and asks the activity to show its
 * confirmation dialog.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.NoticeFeed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通知列表：内容、发布人和时间；发布人可删除自己的通知
 */
class NoticeListAdapter extends BaseListAdapter<NoticeFeedBean> {

    private final NoticeActivity activity;

    NoticeListAdapter(NoticeActivity activity, Context context, int layoutId, List<NoticeFeedBean> notices) {
        super(context, layoutId, notices);
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, final NoticeFeedBean bean) {
        NoticeFeed notice = bean.noticeFeed;
        ExpandableTextView contentView = holder.getView(R.id.expand_text_view);
        if (contentView != null) {
            // A null notice or null content is shown as empty text.
            contentView.setText(notice != null && notice.getContent() != null ? notice.getContent() : "", null, position);
        }
        TextView infoView = holder.getView(R.id.tv_notice_information);
        if (infoView != null) {
            String creator = notice != null && notice.getCreator() != null ? notice.getCreator().getNickName() : null;
            // time is read as epoch seconds and scaled by 1000L to milliseconds. For example,
            // 86400 formats as one day after the epoch, in the device's time zone.
            infoView.setText((creator == null ? "" : creator + "  ")
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.time * 1000L)));
        }
        TextView deleteView = holder.getView(R.id.tv_notice_operate_delete);
        if (deleteView != null) {
            // A missing notice or creator counts as someone else's, so the button stays hidden.
            boolean mine = notice != null && notice.getCreator() != null
                    && notice.getCreator().getUserId() == AppSession.getInstance().getUserId();
            deleteView.setVisibility(mine ? View.VISIBLE : View.GONE);
            // A new listener is made on each bind so that it captures this row's final bean. It is
            // attached even when the button is hidden.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectedId = bean.noticeId;
                    activity.showDeleteConfirm();
                }
            });
        }
    }
}
