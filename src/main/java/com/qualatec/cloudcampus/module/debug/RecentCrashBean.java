/*
 * ORMLite table row storing one crash log text, keyed by a database-generated id that the crash
 * list sorts on, descending.
 */
package com.qualatec.cloudcampus.module.debug;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RecentCrashBean")
public class RecentCrashBean {
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;
    @DatabaseField(columnName = "crashLog")
    public String crashLog;
}
