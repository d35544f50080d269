/*
 * Stores the label list for one news category as a single serialized column, with categoryId as
 * the primary key, so each category has at most one row.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.Label;

import java.util.ArrayList;

@DatabaseTable(tableName = "NewsLabelBean")
public class NewsLabelBean {

    @DatabaseField(columnName = "categoryId", id = true)
    public long categoryId;

    @DatabaseField(columnName = "labelList", dataType = DataType.SERIALIZABLE)
    public ArrayList<Label> labelList;

    public NewsLabelBean(long categoryId, ArrayList<Label> labelList) {
        this.categoryId = categoryId;
        this.labelList = labelList;
    }

    public NewsLabelBean() {
    }
}
