/*
 * Converts between the plugin entries used by the app and a local table row per plugin, keyed by
 * the plugin id's int value. toBeanList flattens each plugin and its optional message count into
 * columns for storage. toPluginList rebuilds plugins from rows but restores only id, icon URL and
 * title, so the count columns are not copied back. Both list converters return null for a null
 * input list.
 */
package com.qualatec.cloudcampus.ui.plugin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.Count;
import com.qualatec.thrift.cloudcampus.Ids;
import com.qualatec.thrift.cloudcampus.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * app显示的一项功能
 * 分别保存数据库数据类
 */
@DatabaseTable(tableName = "PluginBean")
public class PluginBean {
    /**
     * Holds the int value of the plugin's Ids enum; toPlugin maps it back with Ids.findByValue.
     */
    @DatabaseField(id = true, columnName = "pluginId")
    public int pluginId;
    @DatabaseField(columnName = "iconUrl")
    public String iconUrl;
    @DatabaseField(columnName = "title")
    public String title;
    @DatabaseField(columnName = "content")
    public String content;
    @DatabaseField(columnName = "time")
    public long time;
    /**
     * Int value of the count's type enum; stays 0 when the count or its type is null.
     */
    @DatabaseField(columnName = "countType")
    public int countType;
    /**
     * The count value stored as text in the column "value", built by string concatenation in
     * toBean.
     */
    @DatabaseField(columnName = "value")
    public String countValue;


    public static List<Plugin> toPluginList(List<PluginBean> pluginBeans) {
        List<Plugin> plugins = null;
        if (pluginBeans != null) {
            // Pre-sized to the input size; the output keeps the input order, one plugin per bean.
            plugins = new ArrayList<>(pluginBeans.size());
            for (PluginBean pluginBean : pluginBeans) {
                plugins.add(toPlugin(pluginBean));
            }
        }
        return plugins;
    }

    private static Plugin toPlugin(PluginBean pluginBean) {
        Plugin plugin = new Plugin();
        // For a stored value that matches no Ids constant, Thrift's findByValue returns null, so
        // the plugin gets no id.
        plugin.setPluginId(Ids.findByValue(pluginBean.pluginId));
        plugin.setIconUrl(pluginBean.iconUrl);
        plugin.setTitle(pluginBean.title);
        return plugin;
    }

    public static List<PluginBean> toBeanList(List<Plugin> plugins) {
        List<PluginBean> pluginBeans = null;
        if (plugins != null) {
            pluginBeans = new ArrayList<>(plugins.size());
            for (Plugin plugin : plugins) {
                pluginBeans.add(toBean(plugin));
            }
        }
        return pluginBeans;
    }

    private static PluginBean toBean(Plugin plugin) {
        PluginBean pluginBean = new PluginBean();
        // Requires a non-null plugin id, otherwise getValue throws a NullPointerException.
        pluginBean.pluginId = plugin.getPluginId().getValue();
        pluginBean.iconUrl = plugin.getIconUrl();
        pluginBean.title = plugin.getTitle();
        Count count = plugin.getNewMsgCount();
        // Without a count, content and countValue stay null and time and countType stay 0.
        if (count != null) {
            pluginBean.content = count.getContent();
            pluginBean.time = count.getTime();
            if (count.getType() != null) {
                pluginBean.countType = count.getType().getValue();
            }
            // Concatenation turns the value into text, e.g. a value of 3 is stored as "3".
            pluginBean.countValue = "" + count.getValue();
        }
        return pluginBean;
    }

}
