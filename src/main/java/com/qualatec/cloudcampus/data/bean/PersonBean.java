/*
 * Describes one contact person as an ORMLite row with a generated id that is separate from the
 * server userId, plus name forms, group, role, note and avatar data.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.common.Gender;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.ArrayList;

@DatabaseTable(tableName = "PersonBean")
public class PersonBean {

    /**
     * Generated on insert and unrelated to userId, so the same userId can appear in more than one
     * row.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = "userId")
    public long userId;

    @DatabaseField(columnName = "tel")
    public String tel;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "groupName")
    public String groupName;

    @DatabaseField(columnName = "pinYinName")
    public String pinYinName;

    /**
     * Gender, role and imageList are stored as Java-serialized bytes rather than as readable
     * column values.
     */
    @DatabaseField(columnName = "gender", dataType = DataType.SERIALIZABLE)
    public Gender gender;

    @DatabaseField(columnName = "role", dataType = DataType.SERIALIZABLE)
    public UserRole role;

    @DatabaseField(columnName = "note")
    public String note;

    @DatabaseField(columnName = "spell")
    public String spell;

    @DatabaseField(columnName = "avatarUrl")
    public String avatarUrl;

    @DatabaseField(columnName = "imageList", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> imageList;

}
