/*
 * Two callbacks, each taking one FeedBean: toggle like, and delete.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import com.qualatec.cloudcampus.data.bean.FeedBean;

/**
 * 活动动态列表中对一条动态的操作：点赞和删除
 */
public interface FeedOperateListener {
    void onLike(FeedBean feedBean);

    void onDelete(FeedBean feedBean);
}
