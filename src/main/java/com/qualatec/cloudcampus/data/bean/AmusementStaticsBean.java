/*
 * ORMLite row keyed by an Amusement's actId that stores its createTime and the whole Amusement
 * serialized. It uses its own table, apart from AmusementBean, and has no classId column.
 * makeAmusements maps a list one to one and returns null for a null list.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.Amusement;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "AmusementStaticsBean")
public class AmusementStaticsBean {

	@DatabaseField(columnName = "amusementId", id = true)
	public long amusementId;

	@DatabaseField(columnName = "time")
	public long time;

	@DatabaseField(columnName = "amusement", dataType = DataType.SERIALIZABLE)
	public Amusement amusement;

	public AmusementStaticsBean() {
	}

	public AmusementStaticsBean(long amusementId, long time, Amusement amusement) {
		this.amusementId = amusementId;
		this.time = time;
		this.amusement = amusement;
	}

	public static List<AmusementStaticsBean> makeAmusements(List<Amusement> amusementList) {
		List<AmusementStaticsBean> amusementBeans = null;
		if (amusementList != null) {
			amusementBeans = new ArrayList<>(amusementList.size());
			for (Amusement amusement : amusementList) {
				amusementBeans.add(makeAmusementBean(amusement));
			}
		}
		return amusementBeans;
	}

	/**
	 * Returns null for a null amusement; makeAmusements adds that null as is, so the output keeps
	 * the input's length.
	 */
	private static AmusementStaticsBean makeAmusementBean(Amusement amusement) {
		AmusementStaticsBean amusementBean = null;
		if (amusement != null) {
			amusementBean = new AmusementStaticsBean(amusement.actId, amusement.createTime, amusement);
		}
		return amusementBean;
	}
}
