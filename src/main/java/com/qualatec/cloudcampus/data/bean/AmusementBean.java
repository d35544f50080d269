/*
 * ORMLite row that wraps one serialized Amusement. The row is keyed by the amusement's actId, and
 * its createTime and classId are copied into their own columns so they can be queried. The static
 * factories map a list of Amusement into beans and keep the list's order and length.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.Amusement;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "amusementBean")
public class AmusementBean {

    @DatabaseField(columnName = "amusementId", id = true)
    public long amusementId;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "amusement", dataType = DataType.SERIALIZABLE)
    public Amusement amusement;

    @DatabaseField(columnName = "classId")
    public long classId;

    public AmusementBean() {
    }

    /**
     * Reads classId from the amusement, so amusement must be non-null here; makeAmusementBean
     * makes that check.
     */
    public AmusementBean(long amusementId, long time, Amusement amusement) {
        this.amusementId = amusementId;
        this.time = time;
        this.amusement = amusement;
        this.classId = amusement.classId;
    }

    /**
     * Returns null for a null list. A null element becomes a null entry, because makeAmusementBean
     * returns null for it, so the output stays the same length as the input.
     */
    public static List<AmusementBean> makeAmusements(List<Amusement> amusementList) {
        List<AmusementBean> amusementBeans = null;
        if (amusementList != null) {
            amusementBeans = new ArrayList<>(amusementList.size());
            for (Amusement amusement : amusementList) {
                amusementBeans.add(makeAmusementBean(amusement));
            }
        }
        return amusementBeans;
    }

    public static AmusementBean makeAmusementBean(Amusement amusement) {
        AmusementBean amusementBean = null;
        if (amusement != null) {
            amusementBean = new AmusementBean(amusement.actId, amusement.createTime, amusement);
        }
        return amusementBean;
    }
}
