/*
 * Plain holder pairing a FeedBean with its list position, passed from the adapters to the
 * presenter when a feed is acted on. Both fields are public and mutable.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import com.qualatec.cloudcampus.data.bean.FeedBean;

/**
 * 动态条目与界面的绑定记录
 */
public class FeedViewBinder {

    /**
     * 被操作的一条动态
     */
    public static class Holder {
        public FeedBean feed;
        public int position;

        public Holder(FeedBean feed, int position) {
            this.feed = feed;
            this.position = position;
        }
    }
}
