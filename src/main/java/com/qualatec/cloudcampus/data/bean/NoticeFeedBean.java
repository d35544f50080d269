/*
 * Maps NoticeFeed objects onto ORMLite rows of table NoticeBean, keyed by notice id, with
 * createTime copied into time and the whole NoticeFeed stored serialized. There is one converter
 * for a single feed and one for every feed in a GetNoticeFeedRsp.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NoticeBean")
public class NoticeFeedBean {

	@DatabaseField(columnName = "noticeId", id = true)
	public long noticeId;
	
	@DatabaseField(columnName = "time")
	public long time;
	
	@DatabaseField(columnName = "noticeFeed", dataType = DataType.SERIALIZABLE)
	public NoticeFeed noticeFeed;
	
	/**
	 * ORMLite needs this no-argument constructor to build beans when it reads rows.
	 */
	public NoticeFeedBean() {
		super();
	}
	
	public NoticeFeedBean(long noticeId, long time, NoticeFeed noticeFeed) {
		super();
		this.noticeId = noticeId;
		this.time = time;
		this.noticeFeed = noticeFeed;
	}

	/**
	 * Returns null for a null feed; otherwise builds a bean from its noticeId and createTime.
	 */
	public static NoticeFeedBean readNoticeFeedBean(NoticeFeed noticeFeed){
		return (noticeFeed != null ? new NoticeFeedBean(noticeFeed.noticeId, noticeFeed.createTime, noticeFeed) : null);
	}
	
	/**
	 * A null response gives null. Otherwise each feed from getFeeds becomes a bean, in order;
	 * unlike readNoticeFeedBean, entries are used without a null check.
	 */
	public static List<NoticeFeedBean> readNoticeFeedBeanList(GetNoticeFeedRsp targetData){
		List<NoticeFeedBean> dataList = null;
		if(targetData != null){
			dataList = new ArrayList<NoticeFeedBean>();
			for (NoticeFeed it : targetData.getFeeds()) {
				dataList.add(new NoticeFeedBean(it.noticeId, it.createTime, it));
			}
		}
		return dataList;
	}
	
}
