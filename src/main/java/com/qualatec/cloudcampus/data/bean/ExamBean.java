/*
 * Maps an ExamInfo onto an ORMLite row keyed by its exam id, with the whole ExamInfo stored in one
 * serialized column.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.protocol.ExamInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ExamBean")
public class ExamBean {

	@DatabaseField(columnName = "examId", id = true)
	public long examId;

	@DatabaseField(columnName = "ExamInfo", dataType = DataType.SERIALIZABLE)
	public ExamInfo examInfo;

	/**
	 * ORMLite needs this no-argument constructor to build beans when it reads rows.
	 */
	public ExamBean(){
		
	}
	
	public ExamBean(long examId, ExamInfo examInfo) {
		this.examId = examId;
		this.examInfo = examInfo;
	}
	
	/**
	 * Wraps each ExamInfo in a new bean keyed by its examId and keeps list order; the list must
	 * not be null, and an empty list gives an empty result.
	 */
	public static List<ExamBean> ListExamInfoToExamBean(List<ExamInfo> list){
		List<ExamBean> examList =new ArrayList<ExamBean>();
		ExamBean temp;
		for (ExamInfo examInfo : list) {
			temp=new ExamBean(examInfo.examId, examInfo);
			examList.add(temp);
		}
		return examList;
	}
	
}
