package com.qualatec.cloudcampus.module.notice;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached school notice, laid out like NoticeBean. There is one row per noticeId, and the whole
 * SchoolNoticeFeed is serialized into a single column.
 */
@DatabaseTable(tableName = "SchoolNoticeBean")
public class SchoolNoticeBean {
    /**
     * Primary key, so each notice id maps to at most one row.
     */
    @DatabaseField(columnName = "noticeId", id = true)
    public long noticeId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "noticeFeed", dataType = DataType.SERIALIZABLE)
    public SchoolNoticeFeed noticeFeed;

    /**
     * No-argument constructor that ORMLite uses when building instances from rows.
     */
    public SchoolNoticeBean() {
    }

    public SchoolNoticeBean(long noticeId, long time, SchoolNoticeFeed noticeFeed) {
        this.noticeId = noticeId;
        this.time = time;
        this.noticeFeed = noticeFeed;
    }

    public static SchoolNoticeBean fromFeed(SchoolNoticeFeed feed) {
        return feed != null ? new SchoolNoticeBean(feed.noticeId, feed.createTime, feed) : null;
    }

    /**
     * Returns null when the response or its notice list is null, and an empty list when the notice
     * list is empty.
     */
    public static List<SchoolNoticeBean> fromResponse(GetSchoolNoticeByPageRsp response) {
        List<SchoolNoticeBean> noticeBeans = null;
        if (response != null && response.getNoticeList() != null) {
            noticeBeans = new ArrayList<SchoolNoticeBean>();
            for (SchoolNoticeFeed feed : response.getNoticeList()) {
                noticeBeans.add(new SchoolNoticeBean(feed.noticeId, feed.createTime, feed));
            }
        }
        return noticeBeans;
    }
}
