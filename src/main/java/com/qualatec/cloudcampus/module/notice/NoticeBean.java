package com.qualatec.cloudcampus.module.notice;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached class notice. There is one row per noticeId, and the whole NoticeFeed is serialized into
 * a single column.
 */
@DatabaseTable(tableName = "NoticeBean")
public class NoticeBean {
    /**
     * Primary key, so each notice id maps to at most one row.
     */
    @DatabaseField(columnName = "noticeId", id = true)
    public long noticeId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "noticeFeed", dataType = DataType.SERIALIZABLE)
    public NoticeFeed noticeFeed;

    /**
     * No-argument constructor that ORMLite uses when building instances from rows.
     */
    public NoticeBean() {
    }

    public NoticeBean(long noticeId, long time, NoticeFeed noticeFeed) {
        this.noticeId = noticeId;
        this.time = time;
        this.noticeFeed = noticeFeed;
    }

    public static NoticeBean fromFeed(NoticeFeed feed) {
        return feed != null ? new NoticeBean(feed.noticeId, feed.createTime, feed) : null;
    }

    /**
     * Returns null when the response or its feed list is null, and an empty list when the feed
     * list is empty.
     */
    public static List<NoticeBean> fromResponse(GetNoticeFeedRsp response) {
        List<NoticeBean> noticeBeans = null;
        if (response != null && response.getFeeds() != null) {
            noticeBeans = new ArrayList<NoticeBean>();
            for (NoticeFeed feed : response.getFeeds()) {
                noticeBeans.add(new NoticeBean(feed.noticeId, feed.createTime, feed));
            }
        }
        return noticeBeans;
    }
}
