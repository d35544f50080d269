/*
 * Rows for growth-record feeds, keyed by feedId and tagged with the user they belong to. Server
 * feeds are converted through makeGrowFeeds and makeGrowFeed. A locally posted item is stored as a
 * FeedContent placeholder with isFake set. The placeholder's feedId and time both come from
 * fakeFeed.time.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.thrift.cloudcampus.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长阿姨 feed
 */

@DatabaseTable(tableName = "GrowRecordBean")
public class GrowRecordBean {

    /**
     * Primary key, so each feedId appears in at most one row.
     */
    @DatabaseField(columnName = "feedId", id = true)
    public long feedId;

    @DatabaseField(columnName = "userId")
    public long userId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "feed", dataType = DataType.SERIALIZABLE)
    public Feed feed;

    /**
     * 是否为假数据( 本地发的 )
     */
    @DatabaseField(columnName = "isFake")
    public boolean isFake = false;

    @DatabaseField(columnName = "fakeFeed", dataType = DataType.SERIALIZABLE)
    public FeedContent fakeFeed = null;

    public GrowRecordBean() {

    }

    /**
     * Server-feed row. isFake stays false and fakeFeed stays null from the field initializers.
     */
    public GrowRecordBean(long feedId, long userId, long time, Feed feed) {
        this.feedId = feedId;
        this.userId = userId;
        this.time = time;
        this.feed = feed;
    }

    /**
     * fakeFeed must be non-null. With a time of 1700, feedId and time both become 1700.
     */
    public GrowRecordBean(FeedContent fakeFeed, long userId) {
        feedId = fakeFeed.time;
        this.userId = userId;
        time = fakeFeed.time;
        feed = null;
        isFake = true;
        this.fakeFeed = fakeFeed;
    }


    /**
     * 转换成数据库对象保存
     */
    public static List<GrowRecordBean> makeGrowFeeds(List<Feed> dataList, long userId) {
        // Returns null for null input. Each row gets the given userId, and null entries become
        // null elements.
        List<GrowRecordBean> res = null;
        if (dataList != null) {
            res = new ArrayList<>(dataList.size());
            for (Feed entity : dataList) {
                res.add(makeGrowFeed(entity, userId));
            }
        }
        return res;
    }

    /**
     * 转换成一条数据库对象保存
     */
    public static GrowRecordBean makeGrowFeed(Feed entity, long userId) {
        // Returns null for a null entity. Otherwise feedId and time come from the Feed's feedId
        // and createTime.
        return entity != null ? new GrowRecordBean(entity.feedId, userId, entity.createTime, entity) : null;
    }

    /**
     * 转换成一条数据库对象保存
     */
    public static GrowRecordBean makeGrowFeed(Feed entity) {
        // Same conversion, but the user id is the current account's.
        return entity != null ? new GrowRecordBean(entity.feedId, AccountManager.getInstance().getCurrentUserId(), entity.createTime, entity) : null;
    }
}
