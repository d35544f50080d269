/*
 * A lazily created, synchronized singleton that prepares a feed bean in place before display and
 * returns the same object.
 */
package com.qualatec.cloudcampus.module.feed;

import com.qualatec.cloudcampus.data.bean.FeedBean;

/**
 * 服务器返回的动态在显示前的整理：id和时间取自动态本身，文字默认收起。
 */
public class FeedManager {
    private static FeedManager instance;

    public static synchronized FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }

    public FeedBean prepareFeed(FeedBean feedBean) {
        // Beans with no inner feed are returned untouched.
        if (feedBean != null && feedBean.feed != null) {
            feedBean.feedId = feedBean.feed.feedId;
            feedBean.time = feedBean.feed.createTime;
            feedBean.isFake = false;
            feedBean.expanded = false;
        }
        return feedBean;
    }
}
