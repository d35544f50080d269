/*
 * Converts between protocol Plugin objects and ORMLite rows of table PluginBean, keyed by the int
 * value of the plugin type. getPluginBeans and getPlugins map whole lists in each direction
 * through private per-item converters, and both return null for a null list. The round trip is
 * partial: Plugin2Bean also stores content, time, count type and count value, but Bean2Plugin
 * restores only type, icon URL and title, so a Plugin rebuilt from the database has no
 * PluginContent.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.protocol.Plugin;
import com.qualatec.cloudcampus.protocol.PluginContent;
import com.qualatec.cloudcampus.protocol.PluginType;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PluginBean")
public class PluginBean {
	@DatabaseField(columnName = "pluginId", id = true)
	public int pluginId;

	@DatabaseField(columnName = "iconUrl")
	public String iconUrl;

	@DatabaseField(columnName = "title")
	public String title;

	@DatabaseField(columnName = "content")
	public String content;

	@DatabaseField(columnName = "time")
	public long time;

	@DatabaseField(columnName = "countType")
	public int countType;

	/**
	 * Column named value but held as text; Plugin2Bean fills it from the content's count value.
	 */
	@DatabaseField(columnName = "value")
	public String countValue;

	/**
	 * Each bean is turned into a new Plugin in list order; an empty list gives an empty list.
	 */
	public static List<Plugin> getPlugins(List<PluginBean> pluginBeans) {
		List<Plugin> list = null;
		if (pluginBeans != null) {
			list = new ArrayList<Plugin>(pluginBeans.size());
			for (PluginBean pluginBean : pluginBeans) {
				list.add(Bean2Plugin(pluginBean));
			}
		}
		return list;
	}

	private static Plugin Bean2Plugin(PluginBean pluginBean) {
		Plugin plugin = new Plugin();
		// The stored pluginId is turned back into a PluginType through its int value.
		plugin.setPluginType(PluginType.findByValue(pluginBean.pluginId));
		plugin.setIconUrl(pluginBean.iconUrl);
		plugin.setTitle(pluginBean.title);
		return plugin;
	}

	/**
	 * Each Plugin is turned into a new bean in list order; an empty list gives an empty list.
	 */
	public static List<PluginBean> getPluginBeans(List<Plugin> plugins) {
		List<PluginBean> beans = null;
		if (plugins != null) {
			beans = new ArrayList<PluginBean>(plugins.size());
			for (Plugin plugin : plugins) {
				beans.add(Plugin2Bean(plugin));
			}
		}
		return beans;
	}

	private static PluginBean Plugin2Bean(Plugin plugin) {
		PluginBean bean = new PluginBean();
		// The row id is the plugin type's int value, so getPluginType() must be non-null, and two
		// plugins of the same type map to the same row.
		bean.pluginId = plugin.getPluginType().getValue();
		bean.iconUrl = plugin.getIconUrl();
		bean.title = plugin.getTitle();

		PluginContent content = plugin.getPluginContent();
		// Without content, the content and countValue fields stay null and time and countType stay
		// 0.
		if (content != null) {
			bean.content = content.getContent();
			bean.time = content.getTime();
			// countType stays 0 when the content has no count type.
			if (content.getCountType() != null) {
				bean.countType = content.getCountType().getValue();
			}
			// String concatenation stores the count value as text, e.g. 5 becomes "5".
			bean.countValue = "" + content.getCountValue();
		}
		return bean;
	}
}
