/*
 * Shows topic circles in a four-column grid. The grid adapter is built over the view's own list,
 * and setTopicCircles refills that list in place and then notifies the adapter.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.TopicCircleBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.adapter.TopicCircleAdapter;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class TopicCircleView extends LinearLayout {
    BaseListAdapter2<TopicCircleBean> adapter;
    /**
     * Shared by reference with TopicCircleAdapter, so it must be changed only in place.
     */
    List<TopicCircleBean> topicCircles = new ArrayList<>();
    private static final int COLUMN_COUNT = 4; // 每个分类选项一行显示 4个

    GridView gridView;

    public TopicCircleView(Context context) {
        super(context);
        init(context);
    }

    public TopicCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        addView(inflate(context, R.layout.fragment_class_feed_topic_circle, null));
        gridView = (GridView) findViewById(R.id.gridView_topic_circle);
        gridView.setNumColumns(COLUMN_COUNT);
        adapter = new TopicCircleAdapter(context, R.layout.item_class_topic_grid, topicCircles);
        gridView.setAdapter(adapter);
    }

    public void setTopicCircles(List<TopicCircleBean> topicCircles) {
        this.topicCircles.clear();
        // Passing null throws a NullPointerException here, after the old items have already been
        // cleared.
        this.topicCircles.addAll(topicCircles);
        adapter.notifyDataSetChanged();
    }
}
