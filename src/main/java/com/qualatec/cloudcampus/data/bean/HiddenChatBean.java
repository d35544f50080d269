/*
 * Persists the home screen's hidden-message entry as one ORMLite row, holding a title, an unread
 * total and the PluginItem list it was built from. updateMsgBean replaces the stored items and
 * recomputes countValue from their own count strings, but only when isHiddenRot is false;
 * otherwise the total is reset to 0.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;

import java.util.ArrayList;

/**
 * Des: 首页隐藏消息bean
 */

@DatabaseTable(tableName = "HiddenChatBean")
public class HiddenChatBean {

    /**
     * No-arg constructor, also used by ORMLite when loading rows: takes the title from the app's
     * string resources and sets isHiddenRot to true, so a bean built this way always ends with a
     * count of 0 after updateMsgBean.
     */
    public HiddenChatBean() {
        this.title=MainApplication.getApplication().getString(R.string.temp_chat_title);
        this.isHiddenRot=true;
    }


    /**
     * Leaves title null and isHiddenRot false, so updateMsgBean on a bean built this way does sum
     * the item counts.
     */
    public HiddenChatBean(long time, long countValue,  String iconUrl,String from) {
        this.time = time;
        this.countValue = countValue;
        this.iconUrl = iconUrl;
        this.from=from;
    }

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    //模块名称
    @DatabaseField(columnName = "title")
    public String title;

    @DatabaseField(columnName = "isHiddenRot")
    public boolean isHiddenRot;


    //唯一标示一条互动消息模块到推送桥梁，对应一条关联模块
    @DatabaseField(columnName = "from")
    public String from;

    /**
     * 数据类型，数字，无，百分比
     */
    @DatabaseField(columnName = "countType")
    public int countType;

    /**
     * 数据数量
     */
    @DatabaseField(columnName = "countValue")
    public long countValue;


    /**
     * 模块图标url
     */
    @DatabaseField(columnName = "iconUrl")
    public String iconUrl;

    /**
     * 模块后续文字描述
     */
    @DatabaseField(columnName = "content")
    public String content;

    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "msgBaseBeans", dataType = DataType.SERIALIZABLE)
    public ArrayList<PluginItem> pluginBaseBeans;

    /**
     * 更新消息模块数据
     */
    public void updateMsgBean(ArrayList<PluginItem> pluginItems) {
        if (StringUtils.isNotEmpty(pluginItems)) {
            // Reset before summing so a hidden bean ends at 0 rather than keeping an earlier
            // total.
            countValue = 0;
            if (!isHiddenRot) {
                int count = 0;
                for (final PluginItem item : pluginItems) {
                    try {
                        // Blank count strings count as 0 and non-numeric ones are skipped through
                        // the catch; for item counts "3", "" and "x" the total is 3.
                        count +=Integer.valueOf(StringUtils.isEmpty(item.countValue) ? "0" : item.countValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                countValue=count;
            }
            this.pluginBaseBeans = pluginItems;
        }
    }
}
