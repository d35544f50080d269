package com.qualatec.cloudcampus.ui.common;

import com.j256.ormlite.dao.Dao;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.protocol.MsgType;

import java.sql.SQLException;

/**
 * 插件的新消息提示：推送把未读数记在插件表（PluginBean，id 即消息类型值）中，进入对应页面时清除
 */
public class MessageTipManager {

    /**
     * 该类型的插件是否有未读消息
     */
    public static boolean hasTip(int msgType) {
        PluginBean plugin = queryPlugin(msgType);
        if (plugin == null || plugin.countValue == null) {
            return false;
        }
        try {
            return Integer.parseInt(plugin.countValue.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 清除该类型插件的未读数
     */
    public static void clearTip(MsgType msgType) {
        PluginBean plugin = queryPlugin(msgType.getValue());
        if (plugin != null) {
            plugin.countValue = "0";
            try {
                Dao<PluginBean, Integer> dao = DatabaseHelper.getInstance().getDao(PluginBean.class);
                dao.update(plugin);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasNewMessage(int msgType) {
        return hasTip(msgType);
    }

    public static void clearNewMessage(MsgType msgType) {
        clearTip(msgType);
    }

    private static PluginBean queryPlugin(int pluginId) {
        try {
            Dao<PluginBean, Integer> dao = DatabaseHelper.getInstance().getDao(PluginBean.class);
            return dao.queryForId(pluginId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
