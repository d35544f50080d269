/*
 * Adapter for the growth record list: each row shows the formatted time and the text of either the
 * real feed or the local fake feed. Tapping a non-fake row opens the feed detail for a result with
 * request code 100. The activity is kept apart from the base context so the result comes back to
 * GrowRecordActivity.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.List;

/**
 * 成长记录列表：日期和文字，点击打开动态详情（请求 100，返回后刷新）
 */
class GrowRecordListAdapter extends BaseListAdapter<GrowRecordBean> {

    private static final int REQUEST_DETAIL = 100;

    private final GrowRecordActivity activity;

    GrowRecordListAdapter(GrowRecordActivity activity, Context context, int layoutId, List<GrowRecordBean> records) {
        super(context, layoutId, records);
        this.activity = activity;
    }

    @Override
    public void setViewContent(ViewHolder holder, int position, final GrowRecordBean record) {
        TextView timeView = holder.getView(R.id.time);
        if (timeView != null) {
            timeView.setText(DateUtil.formatTime(record.time));
        }
        TextView contentView = holder.getView(R.id.content);
        if (contentView != null) {
            // The text falls back to empty when neither source has content, so a reused row never
            // keeps the previous row's text.
            String text = "";
            if (record.feed != null && record.feed.getContent() != null) {
                text = record.feed.getContent().getText();
            } else if (record.fakeFeed != null && record.fakeFeed.link != null) {
                text = record.fakeFeed.link.getText();
            }
            contentView.setText(text);
        }
        // A new click listener is set on every bind; taps on fake records are ignored.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!record.isFake) {
                    ActivityNavigator.startFeedDetailActivityForResult(activity, record.feedId, REQUEST_DETAIL);
                }
            }
        });
    }
}
