/*
 * An event object that carries an activity feed that was operated on and whether it was deleted.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import com.qualatec.cloudcampus.data.bean.FeedBean;

/**
 * 活动动态被操作后发出：活动详情重新加载头部，deleted时把这条动态从列表中去掉。
 */
public class AmusementFeedOperateEvent {
    public FeedBean feed;
    public boolean deleted;

    public AmusementFeedOperateEvent(FeedBean feed, boolean deleted) {
        this.feed = feed;
        this.deleted = deleted;
    }

    @Override
    public String toString() {
        // A null feed is printed with id 0 instead of failing.
        return "AmusementFeedOperateEvent{feedId=" + (feed != null ? feed.feedId : 0) + ", deleted=" + deleted + "}";
    }
}
