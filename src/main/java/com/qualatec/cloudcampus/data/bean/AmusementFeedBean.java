/*
 * Stored feed entry filed under an amusement id. It holds either a server Feed or, when isFake is
 * true, a locally built FeedContent. The static methods convert from Feed lists, and to and from
 * FeedBean lists, choosing the fake or the real path by isFake. The fake constructor takes its key
 * and amusement id from FeedContent fields.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.thrift.cloudcampus.Feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "AmusementFeedBean")
public class AmusementFeedBean implements Serializable {
    @DatabaseField(columnName = "amusementFeedId", id = true)
    public long feedId;

    @DatabaseField(columnName = "time")
    public long time;                         // 对应feed时间

    @DatabaseField(columnName = "isFake")
    public boolean isFake = false;

    @DatabaseField(columnName = "fakeFeed", dataType = DataType.SERIALIZABLE)                    // 自定义新闻
    public FeedContent fakeFeed = null;

    @DatabaseField(columnName = "feed", dataType = DataType.SERIALIZABLE)                   // 后台返回的新闻
    public Feed feed;

    /**
     * Has no DatabaseField annotation, so it is never stored and reads back as false.
     */
    public boolean expanded;

    @DatabaseField(columnName = "amusementId")
    public long amusementId;


    @DatabaseField(columnName = "feedType")
    public int feedType;

    public AmusementFeedBean() {
    }

    /**
     * 木有Feed创造默认值
     */

    public AmusementFeedBean(FeedContent feedContent) {
        // The content's time also serves as the primary key, so two fake feeds with the same time
        // share one row. Its duration is copied into amusementId, which makeAmusementFeeds
        // overwrites afterwards.
        feedId = feedContent.time;
        time = feedContent.time;
        feed = null;
        isFake = true;
        fakeFeed = feedContent;
        amusementId = feedContent.duration;
        // feedType stays 0 unless the content has audio, in which case it is set to 2.
        if (feedContent.audio != null) {
            feedType = 2;
        }
    }

    /**
     * 将AmusementFeedBean列表转化为FeedBean列表
     */
    public static List<FeedBean> makeFeeds(List<AmusementFeedBean> amusementFeedBeans) {
        // Fake entries go through FeedBean's FeedContent constructor and real ones through its id,
        // time and Feed constructor; an input that StringUtils.isEmpty rejects gives an empty
        // list.
        List<FeedBean> feedBeans = new ArrayList<>();
        if (!StringUtils.isEmpty(amusementFeedBeans)) {
            for (AmusementFeedBean amusementFeedBean : amusementFeedBeans) {
                if (amusementFeedBean.isFake) {
                    feedBeans.add(new FeedBean(amusementFeedBean.fakeFeed));
                } else {
                    feedBeans.add(new FeedBean(amusementFeedBean.feedId, amusementFeedBean.time, amusementFeedBean.feed));
                }
            }
        }
        return feedBeans;
    }

    /**
     * 将Feed列表转化为AmusementFeedBean列表
     */
    public static List<AmusementFeedBean> makeAmusementFeedBeans(List<Feed> feedList, long amusementId) {
        // A null list gives an empty list; each Feed must be non-null because
        // createAmusementFeedBean reads its fields.
        List<AmusementFeedBean> amusementFeedBeans = new ArrayList<>();
        if (feedList != null) {
            for (Feed feed : feedList) {
                AmusementFeedBean amusementFeedBean = createAmusementFeedBean(feed, amusementId);
                amusementFeedBeans.add(amusementFeedBean);
            }
        }
        return amusementFeedBeans;
    }

    /**
     * 将FeedBean列表转化为AmusementFeedBean列表，都记在 amusementId 名下
     */
    public static List<AmusementFeedBean> makeAmusementFeeds(List<FeedBean> feedBeans, long amusementId) {
        List<AmusementFeedBean> amusementFeedBeans = new ArrayList<>();
        if (!StringUtils.isEmpty(feedBeans)) {
            for (FeedBean feedBean : feedBeans) {
                AmusementFeedBean amusementFeedBean = feedBean.isFake ? new AmusementFeedBean(feedBean.fakeFeed)
                        : createAmusementFeedBean(feedBean.feed, amusementId);
                // Set after construction so that fake entries, whose constructor stored the
                // duration here, are also filed under amusementId.
                amusementFeedBean.amusementId = amusementId;
                amusementFeedBeans.add(amusementFeedBean);
            }
        }
        return amusementFeedBeans;
    }

    /**
     * Copies the id, creation time and type from the Feed, so feed must not be null.
     */
    public static AmusementFeedBean createAmusementFeedBean(Feed feed, long amusementId) {
        AmusementFeedBean amusementFeedBean = new AmusementFeedBean();
        amusementFeedBean.feed = feed;
        amusementFeedBean.feedId = feed.feedId;
        amusementFeedBean.time = feed.createTime;
        amusementFeedBean.amusementId = amusementId;
        amusementFeedBean.feedType = feed.feedType;
        return amusementFeedBean;
    }
}
