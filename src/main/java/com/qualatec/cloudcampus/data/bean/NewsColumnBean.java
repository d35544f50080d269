/*
 * Caches one news-list page response per category and label pair in ORMLite, storing the response
 * as a single serialized column.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;

@DatabaseTable(tableName = "NewsColumnBean")
public class NewsColumnBean {


    @DatabaseField(columnName = "id", id = true)
    public String id;

    @DatabaseField(columnName = "getNewsListPageRsp", dataType = DataType.SERIALIZABLE)
    public GetNewsListPageRsp getNewsListPageRsp;

    public NewsColumnBean(long categoryId, long labelId, GetNewsListPageRsp getNewsListPageRsp) {
        // Composite key built from both ids; category 3 with label 7 gives "3_7", so each pair has
        // at most one row.
        this.id = categoryId + "_" + labelId;
        this.getNewsListPageRsp = getNewsListPageRsp;
    }

    public NewsColumnBean() {
    }


}
