/*
 * Holds one serialized credit-rank response per user. Because userId is the primary key, the table
 * keeps at most one row per user.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankRsp;

/**
 * 描述: 积分
 */
@DatabaseTable(tableName = "CreditRankBean")
public class CreditRankBean {
    public static final String TAG = "Credit";

    @DatabaseField(columnName = "userId", id = true)
    public long userId;


    @DatabaseField(columnName = "rsp", dataType = DataType.SERIALIZABLE)
    public GetSchoolTeacherCreditRankRsp rsp;
}
