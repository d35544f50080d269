/*
 * Database row for one course search term and a time value, with the id assigned on insert.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索课程Bean
 */
@DatabaseTable(tableName = "CourseSearchBean")
public class CourseSearchBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "searchName")
    public String searchName;

    @DatabaseField(columnName = "time")
    public long time;

    public CourseSearchBean(String searchName, long time) {
        this.searchName = searchName;
        this.time = time;
    }

    /**
     * Leaves time at 0.
     */
    public CourseSearchBean(String searchName) {
        this.searchName = searchName;
    }

    /**
     * ORMLite uses this no-argument constructor to build beans read from the table.
     */
    public CourseSearchBean() {
    }
}
