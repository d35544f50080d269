/*
 * Converts between enum types by constant name. hasNotice maps a plugin id to the protocol
 * PluginType and checks for a tip under its value. clearNotice maps a message type to the protocol
 * MsgType and clears that tip. valueOf throws IllegalArgumentException when a name has no
 * counterpart.
 */
package com.qualatec.cloudcampus.ui.plugin;

import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.cloudcampus.ui.common.MessageTipManager;
import com.qualatec.thrift.cloudcampus.Ids;
import com.qualatec.thrift.cloudcampus.MsgType;

/**
 * 插件提示：按名字对应到推送协议的插件类型，读取和清除未读提示
 */
public class PluginManager {

    public static boolean hasNotice(Ids pluginType) {
        return MessageTipManager.hasTip(PluginType.valueOf(pluginType.name()).getValue());
    }

    public static void clearNotice(MsgType msgType, Ids pluginType) {
        MessageTipManager.clearTip(com.qualatec.cloudcampus.protocol.MsgType.valueOf(msgType.name()));
    }
}
