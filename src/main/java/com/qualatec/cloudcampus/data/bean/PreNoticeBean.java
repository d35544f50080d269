/*
 * Stores pre-notices of two kinds in one ORMLite table keyed by noticeId: type 1 fills
 * classNoticeFeed, type 2 fills schoolNoticeFeed, and the other feed stays null. makePreNoticeBean
 * flattens a server response of UnifiedNotice entries into these rows.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;
import com.qualatec.thrift.cloudcampus.UnifiedNotice;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PreNoticeBean")
public class PreNoticeBean {

    /**
     * Class and school notices share this key, so a class notice and a school notice with the same
     * id map to one row.
     */
    @DatabaseField(columnName = "noticeId", id = true)
    public long noticeId;

    /**
     * The Java field createTime maps to the column named time.
     */
    @DatabaseField(columnName = "time")
    public long createTime;

    @DatabaseField(columnName = "type")
    public int type;

    @DatabaseField(columnName = "classNoticeFeed", dataType = DataType.SERIALIZABLE)
    public NoticeFeed classNoticeFeed;

    @DatabaseField(columnName = "schoolNoticeFeed", dataType = DataType.SERIALIZABLE)
    public SchoolNoticeFeed schoolNoticeFeed;

    public PreNoticeBean() {

    }

    public PreNoticeBean(long noticeId, long createTime, int type, NoticeFeed classNoticeFeed, SchoolNoticeFeed schoolNoticeFeed) {
        this.noticeId = noticeId;
        this.createTime = createTime;
        this.type = type;
        this.classNoticeFeed = classNoticeFeed;
        this.schoolNoticeFeed = schoolNoticeFeed;
    }

    /**
     * rsp must not be null, as getNoticeList is called on it directly; a null notice list gives an
     * empty result.
     */
    public static List<PreNoticeBean> makePreNoticeBean(GetPreNoticeListRsp rsp) {
        List<PreNoticeBean> preNoticeBeanList = new ArrayList<>();
        if (rsp.getNoticeList() != null) {
            for (UnifiedNotice notice : rsp.getNoticeList()) {
                // Notices of any type other than 1 or 2 are dropped, and the class or school
                // notice of a kept entry must be non-null, since its id and time are read
                // directly.
                if (notice.getType() == 1L) {
                    NoticeFeed classNotice = notice.getClassNotice();
                    preNoticeBeanList.add(new PreNoticeBean(classNotice.getNoticeId(), classNotice.getCreateTime(), 1, classNotice, null));

                } else if (notice.getType() == 2L) {
                    SchoolNoticeFeed schoolNotice = notice.getSchoolNotice();
                    preNoticeBeanList.add(new PreNoticeBean(schoolNotice.getNoticeId(), schoolNotice.getCreateTime(), 2, null, schoolNotice));
                }
            }
        }
        return preNoticeBeanList;
    }
}
