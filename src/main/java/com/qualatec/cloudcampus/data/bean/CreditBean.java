/*
 * Database row holding one CreditOperation, serialized into the creditInfo column, with a
 * generated id.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.CreditOperation;

/**
 * 描述: 学分
 */
@DatabaseTable(tableName = "CreditBean")
public class CreditBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "creditInfo", dataType = DataType.SERIALIZABLE)
    public CreditOperation creditOperation;

    public CreditBean(CreditOperation actionCredit) {
        this.creditOperation = actionCredit;
    }

    /**
     * ORMLite needs this no-argument constructor to build rows it reads back.
     */
    public CreditBean() {

    }
}
