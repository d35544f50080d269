/*
 * Stores plugins as ORMLite rows, each holding the serialized plugin object and its position in
 * the list it came from. fromPlugins converts a whole list at once and returns null for a null
 * list.
 */
package com.qualatec.cloudcampus.module.plugin;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "MainPluginBean")
public class MainPluginBean {

	/**
	 * The key is the table's id column, so it must be unique among the rows.
	 */
	@DatabaseField(id = true, columnName = "key")
	public String key;

	@DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "plugin")
	public Plugin plugin;

	@DatabaseField(columnName = "index")
	public int index;

	@Override
	public String toString() {
		return "[" + key + "," + plugin + "," + index + "]";
	}

	public static List<MainPluginBean> fromPlugins(List<Plugin> plugins) {
		List<MainPluginBean> list = null;
		if (plugins != null) {
			list = new ArrayList<MainPluginBean>(plugins.size());
			for (Plugin plugin : plugins) {
				// indexOf returns the first equal element's position, so plugins that are equal
				// all get the first one's index.
				MainPluginBean pluginBean = fromPlugin(plugin, plugins.indexOf(plugin));
				list.add(pluginBean);
			}
		}
		return list;
	}

	private static MainPluginBean fromPlugin(Plugin plugin, int index) {
		MainPluginBean bean = new MainPluginBean();
		bean.key = plugin.getKey();
		bean.plugin = plugin;
		bean.index = index;
		return bean;
	}
}
