/*
 * ORMLite table ClassGroupMsgBean with a single int column, MsgId, which is also its id.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ClassGroupMsgBean")
public class ClassGroupMsgBean {
	@DatabaseField(id = true)
	public int MsgId;
}
