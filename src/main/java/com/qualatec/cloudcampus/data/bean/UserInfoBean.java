/*
 * Serializable holder for a student's info together with their class list, report config and exam
 * configs, plus a hasConfig flag. makeUserInfoBean fills only the student info.
 */
package com.qualatec.cloudcampus.data.bean;

import com.qualatec.cloudcampus.protocol.ClassInfoList;
import com.qualatec.cloudcampus.protocol.ExamConfigList;
import com.qualatec.cloudcampus.protocol.ReportConfig;
import com.qualatec.cloudcampus.protocol.StudentInfo;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public StudentInfo userInfo;
	public ClassInfoList classInfos;
	public boolean hasConfig;
	public ReportConfig reportConfig;
	public ExamConfigList examConfigs;

	/**
	 * Sets hasConfig to false and leaves classInfos, reportConfig and examConfigs null for the
	 * caller to fill later.
	 */
	public static UserInfoBean makeUserInfoBean(StudentInfo userInfo) {
		UserInfoBean bean = new UserInfoBean();
		bean.userInfo = userInfo;
		bean.hasConfig = false;
		return bean;
	}

}
