/*
 * Saves each CourseModule as its own ORMLite row, serialized whole, under a generated id;
 * makeBeans turns a module list into beans in the input order.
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
 * Des: 轻应用模块 数据库bean
 */
@DatabaseTable(tableName = "PluginModuleBean")
public class PluginModuleBean {

    /**
     * Generated on insert, so saving the same module twice gives two rows.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;

    @DatabaseField(columnName = "pluginModule", dataType = DataType.SERIALIZABLE)
    public CourseModule pluginModule;

    /**
     * Returns an empty list when the input fails StringUtils.isNotEmpty; null modules inside a
     * list are wrapped as they are.
     */
    public static List<PluginModuleBean> makeBeans(List<CourseModule> pluginModules) {
        List<PluginModuleBean> moduleBeans = new ArrayList<>();
        if (StringUtils.isNotEmpty(pluginModules)) {
            for (final CourseModule module : pluginModules) {
                PluginModuleBean moduleBean = new PluginModuleBean();
                moduleBean.pluginModule = module;
                moduleBeans.add(moduleBean);
            }
        }
        return moduleBeans;
    }

}
