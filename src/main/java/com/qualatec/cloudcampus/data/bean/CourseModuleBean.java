/*
 * Wraps Thrift CourseModule objects as database rows, one serialized module per row with a
 * generated id.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.plugin.CourseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 课程模块Bean
 */
@DatabaseTable(tableName = "CourseModuleBean")
public class CourseModuleBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "courseModule", dataType = DataType.SERIALIZABLE)
    public CourseModule courseModule;

    /**
     * Always returns a non-null list in input order. It skips null modules and those whose
     * pluginList fails StringUtils.isNotEmpty. For example, three modules where one has an empty
     * plugin list give two beans.
     */
    public static List<CourseModuleBean> makeBeanList(List<CourseModule> modules){
        List<CourseModuleBean> list = new ArrayList<>();
        if(modules != null) {
            for (CourseModule item : modules) {
                if (item != null && StringUtils.isNotEmpty(item.pluginList)) {
                    CourseModuleBean bean = new CourseModuleBean();
                    bean.courseModule = item;
                    list.add(bean);
                }
            }
        }
        return list;
    }

}
