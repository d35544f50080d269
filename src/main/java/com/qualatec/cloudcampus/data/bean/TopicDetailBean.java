/*
 * Wraps each TopicDetail as an ORMLite row holding it serialized in one column next to a generated
 * id, and makeBeanList turns a fetched list into such beans ready to persist.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.qa.TopicDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题bean
 */
@DatabaseTable(tableName = "TopicDetailBean")
public class TopicDetailBean {
	/**
	 * 自增主键
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	public long id;
	@DatabaseField(columnName = "TopicDetail", dataType = DataType.SERIALIZABLE)
	public TopicDetail mTopicDetail;
	
	public static List<TopicDetailBean> makeBeanList(List<TopicDetail> data) {
		List<TopicDetailBean> mList = new ArrayList<TopicDetailBean>();
		// When StringUtils.isNotEmpty rejects the input, an empty list is returned rather than
		// null, and null entries are skipped, so the result can be shorter than the input.
		if (StringUtils.isNotEmpty(data)) {
			for (TopicDetail detail : data) {
				if (detail != null) {
					TopicDetailBean bean = new TopicDetailBean();
					bean.mTopicDetail = detail;
					mList.add(bean);
				}
			}
		}
		return mList;
	}
}
