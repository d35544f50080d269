/*
 * Builds named receiver groups from a GetReceiverListRsp: one row for staff organizations and one
 * for classes.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.cloudcampus.GetReceiverListRsp;
import com.qualatec.thrift.cloudcampus.GroupV2;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "GroupBean")
public class GroupBean
{
    @DatabaseField(columnName = "Id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "groupName")
    public String groupName;

    /**
     * The list is stored as one serialized blob.
     */
    @DatabaseField(columnName = "groupV2", dataType = DataType.SERIALIZABLE)
    public ArrayList<GroupV2> groupV2s;

    public GroupBean() {
    }

    public GroupBean(String groupName, ArrayList<GroupV2> groupV2s) {
        this.groupName = groupName;
        this.groupV2s = groupV2s;
    }


    /**
     * Returns zero to two beans, with organizations first. Each is added only when its list passes
     * StringUtils.isNotEmpty. The casts throw ClassCastException if the response holds a List that
     * is not an ArrayList.
     */
    public static List<GroupBean> ConvertGroupBeenByRsp(GetReceiverListRsp rsp)
    {
        List<GroupBean> items = new ArrayList<>();
        if (StringUtils.isNotEmpty(rsp.getOrganizations()))
            items.add(new GroupBean("选择教职工", (ArrayList<GroupV2>) rsp.getOrganizations()));
        if (StringUtils.isNotEmpty(rsp.getClasses()))
            items.add(new GroupBean("选择班级", (ArrayList<GroupV2>) rsp.getClasses()));
        return items;
    }
}
