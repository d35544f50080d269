/*
 * ORMLite row that wraps one serialized Answer under a database-generated id; makeBeanList wraps a
 * list of answers into unsaved beans.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.qa.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答数据
 */

@DatabaseTable(tableName = "AnswerBean")
public class AnswerBean {

	/**
	 * Assigned on insert, so beans from makeBeanList keep 0 until they are created.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	public long id;

	@DatabaseField(columnName = "answer", dataType = DataType.SERIALIZABLE)
	public Answer answer;

	public AnswerBean(){
	}

	public AnswerBean(Answer answer) {
		this.answer = answer;
	}

	public static List<AnswerBean> makeBeanList(List<Answer> answers) {
		List<AnswerBean> list = new ArrayList<>();
		// Null answers are dropped, so the result can be shorter than the input.
		if (StringUtils.isNotEmpty(answers)) {
			for (Answer answer : answers) {
				if (answer != null) {
					AnswerBean bean = new AnswerBean();
					bean.answer = answer;
					list.add(bean);
				}
			}
		}
		return list;
	}
}
