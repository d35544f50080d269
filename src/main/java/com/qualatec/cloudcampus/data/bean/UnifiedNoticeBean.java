/*
 * Flattens the notice list of a GetNoticeListByAPPRsp into ORMLite rows keyed by notice id, one
 * per class or school notice. makeUnifiedNoticeBean reads each UnifiedNotice's type, copies the id
 * and creation time out of the matching feed, and stores that feed serialized while leaving the
 * other feed field null.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;
import com.qualatec.thrift.cloudcampus.UnifiedNotice;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "UnifiedNoticeBean")
public class UnifiedNoticeBean {

	/**
	 * The notice id is the table's primary key, taken from the feed rather than generated by the
	 * database.
	 */
	@DatabaseField(columnName = "noticeId", id = true)
	public long noticeId;
	@DatabaseField(columnName = "time")
	public long createTime;
	/**
	 * 公告类型，1为班级，2为学校
	 */
	@DatabaseField(columnName = "type")
	public int type;
	/**
	 * 班级公告，当type为1时有此字段
	 */
	@DatabaseField(columnName = "classNoticeFeed", dataType = DataType.SERIALIZABLE)
	public NoticeFeed classNoticeFeed;
	@DatabaseField(columnName = "schoolNoticeFeed", dataType = DataType.SERIALIZABLE)
	public SchoolNoticeFeed schoolNoticeFeed;

	public UnifiedNoticeBean() {

	}

	public UnifiedNoticeBean(long noticeId, long createTime, int type, NoticeFeed classNoticeFeed, SchoolNoticeFeed schoolNoticeFeed) {
		this.noticeId = noticeId;
		this.createTime = createTime;
		this.type = type;
		this.classNoticeFeed = classNoticeFeed;
		this.schoolNoticeFeed = schoolNoticeFeed;
	}

	public static List<UnifiedNoticeBean> makeUnifiedNoticeBean(GetNoticeListByAPPRsp rsp) {
		List<UnifiedNoticeBean> unifiedBeanList = new ArrayList<UnifiedNoticeBean>();
		// A null notice list gives an empty list, not null; rsp itself must be non-null.
		if (rsp.getNoticeList() == null) {
			return unifiedBeanList;
		}
		long noticeId;
		long createTime;
		NoticeFeed classNoticeFeed;
		SchoolNoticeFeed schoolNoticeFeed;

		for(UnifiedNotice unifiedNotice : rsp.getNoticeList()) {
			// Only types 1 and 2 are handled, so an entry of any other type is dropped. For
			// example, a type-1 entry becomes a bean with type 1, classNoticeFeed set and
			// schoolNoticeFeed null.
			if(unifiedNotice.getType() == 1L) {
				classNoticeFeed = unifiedNotice.getClassNotice();
				noticeId = classNoticeFeed.getNoticeId();
				createTime = classNoticeFeed.getCreateTime();
				unifiedBeanList.add(new UnifiedNoticeBean(noticeId, createTime,1, classNoticeFeed, null));
			} else if (unifiedNotice.getType() == 2L){
				schoolNoticeFeed = unifiedNotice.getSchoolNotice();
				noticeId = schoolNoticeFeed.getNoticeId();
				createTime = schoolNoticeFeed.getCreateTime();
				unifiedBeanList.add(new UnifiedNoticeBean(noticeId, createTime,2,null, schoolNoticeFeed));
			}
		}
		return unifiedBeanList;
	}
}
