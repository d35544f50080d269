/*
 * Plain holder for a student's id, name and seat name, plus a list of typed int values.
 */
package com.qualatec.cloudcampus.data.bean;

import java.util.List;

public class BehaviorBean {
	public int studentId;
	public String studentName;
	public String seatName;
	public List<ReprotValue> reprotValues;

	public class ReprotValue {
		public byte type;
		public int value;
	}
}
