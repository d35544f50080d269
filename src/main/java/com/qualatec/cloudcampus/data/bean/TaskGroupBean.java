/*
 * Stores a serialized TaskGroup in ORMLite table TaskGroupBean, keyed by the time in milliseconds
 * at which the bean was created.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.task.group.TaskGroup;

@DatabaseTable(tableName = "TaskGroupBean")
public class TaskGroupBean {

	/**
	 * The id is set to System.currentTimeMillis() when the bean is built, so beans made in the
	 * same millisecond get the same id.
	 */
	@DatabaseField(columnName = "time",id=true)
	public long time = System.currentTimeMillis();

	@DatabaseField(columnName = "taskGroup", dataType = DataType.SERIALIZABLE)
	public TaskGroup taskGroup;

	/**
	 * ORMLite needs this no-argument constructor to build beans when it reads rows.
	 */
	public TaskGroupBean(){

	}
	
	public TaskGroupBean(TaskGroup taskGroup) {
		super();
		this.taskGroup = taskGroup;
	}

}
