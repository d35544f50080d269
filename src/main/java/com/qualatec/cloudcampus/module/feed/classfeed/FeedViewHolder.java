/*
 * CommonViewHolder that also keeps the FeedBean its row currently shows.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.view.View;

import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;

/**
 * 班级圈列表中的一行，记住它当前显示的动态
 */
public class FeedViewHolder extends CommonViewHolder {
    /**
     * Set by the adapter on each bind.
     */
    public FeedBean feed;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }
}
