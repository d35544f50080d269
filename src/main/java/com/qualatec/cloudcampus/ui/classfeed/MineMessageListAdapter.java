/*
 * Adapter for the user's message list: each row shows who did what, built from the mini feed's
 * user nickname and action string, plus the formatted time. Tapping a row opens the detail of the
 * original feed for a result with request code 0.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 我的消息列表：谁对哪条动态做了什么，点击打开动态详情
 */
class MineMessageListAdapter extends BaseListAdapter<MiniFeedBean> {

    private final MineMessageActivity activity;

    MineMessageListAdapter(MineMessageActivity activity, Context context, int layoutId, List<MiniFeedBean> messages) {
        super(context, layoutId, messages);
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, final MiniFeedBean message) {
        // Each part is added only when present, so a row can show just the name, just the action
        // or nothing. A nickname is always followed by a space.
        StringBuilder text = new StringBuilder();
        if (message.miniFeed != null) {
            if (message.miniFeed.getUser() != null) {
                text.append(message.miniFeed.getUser().getNickName()).append(' ');
            }
            if (message.miniFeed.getActionString() != null) {
                text.append(message.miniFeed.getActionString());
            }
        }
        TextView contentView = holder.getView(R.id.text);
        if (contentView != null) {
            contentView.setText(text);
        }
        TextView timeView = holder.getView(R.id.time);
        if (timeView != null) {
            timeView.setText(DateUtil.formatTime(message.time));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without a mini feed has nothing to open, so the tap is ignored.
                if (message.miniFeed == null) {
                    return;
                }
                // The detail opens with the origin feed's id, not with an id of the message
                // itself.
                ActivityNavigator.startFeedDetailActivityForResult(activity, message.miniFeed.origin.feedId, 0);
            }
        });
    }
}
