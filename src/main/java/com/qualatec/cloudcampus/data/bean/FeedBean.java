/*
 * Feed rows that hold either a server Feed or a locally posted placeholder FeedContent, marked by
 * isFake. makeFeeds and makeFeed convert server feeds. The FeedContent constructors build
 * placeholders whose feedId and time both come from fakeFeed.time. The shorter overloads default
 * isSchool to true. expanded has no database column and is false on every bean read back.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.thrift.cloudcampus.Feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * feed配置
 */

@DatabaseTable(tableName = "FeedBean")
public class FeedBean implements Serializable {

    /**
     * Generated row key, separate from feedId. feedId carries no unique constraint here.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "feedId")
    public long feedId;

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
    public FeedContent fakeFeed;

    public FeedBean() {

    }

    /**
     * fakeFeed must be non-null. With fakeFeed.time of 1700, both feedId and time become 1700 and
     * feed stays null.
     */
    public FeedBean(FeedContent fakeFeed, boolean isSchool) {
        feedId = fakeFeed.time;
        time = fakeFeed.time;
        feed = null;
        isFake = true;
        this.fakeFeed = fakeFeed;
        this.expanded = false;
        this.isSchool = isSchool;
    }

    public FeedBean(FeedContent fakeFeed) {
        this(fakeFeed, true);
    }


    /**
     * Server-feed row. It clears the placeholder fields and collapses the item.
     */
    public FeedBean(long feedId, long time, Feed feed, boolean isSchool) {
        this.feedId = feedId;
        this.time = time;
        this.feed = feed;

        this.isFake = false;
        this.fakeFeed = null;
        this.expanded = false;
        this.isSchool = isSchool;
    }


    public FeedBean(long feedId, long time, Feed feed)
    {
        this(feedId, time, feed, true);
    }


    /**
     * 是否为校妈妈feed
     */
    @DatabaseField(columnName = "isSchool")
    public boolean isSchool = true;
    /**
     * Not a database field, so it is never stored and always starts false.
     */
    public boolean expanded =  false;

    public static List<FeedBean> makeFeeds(List<Feed> feeds){
        return makeFeeds(feeds, true);
    }

    /**
     * 转换成数据库对象保存
     */
    public static List<FeedBean> makeFeeds(List<Feed> dataList, boolean isSchool){
        List<FeedBean> res = null;
        if(dataList != null){
            res = new ArrayList<FeedBean>(dataList.size());
            for(Feed entity : dataList){
                res.add(makeFeed(entity, isSchool));
            }
        }
        return res;
    }


    public static FeedBean makeFeed(Feed entity)
    {
        return makeFeed(entity, true);
    }


    /**
     * 转换成一条数据库对象保存
     */
    private static FeedBean makeFeed(Feed entity, boolean isSchool){
        // Returns null for a null entity. Otherwise feedId and time are copied from the Feed's
        // feedId and createTime.
        return entity != null ? new FeedBean(entity.feedId,entity.createTime,entity, isSchool) : null;
    }
}
