package com.qualatec.cloudcampus.module.push;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.event.MainEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.Plugin;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread marks of the modules: a pushed Count is kept per key in CountBean until the user opens
 * the module, which clears it here and on the server.
 */
public class CountUtils {

    /**
     * A count shows a mark unless it is missing or was already seen (CountType_Null).
     */
    public static boolean hasValidCount(Count count) {
        return count != null && count.getType() != null && count.getType() != CountType.CountType_Null;
    }

    public static boolean hasUnreadCount(Plugin plugin) {
        return plugin != null && hasValidCount(plugin.getCount());
    }

    public static boolean hasNewMsg(String key) {
        return CountBean.hasNewMsg(key);
    }

    /**
     * Clears the key here and on the server, without telling the screens.
     */
    public static void clearCountSilently(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        CountBean.clearCount(key);
        CloudRequestManager.getInstance().clearCount(null, key);
    }

    /**
     * Clears the key of a module under path (its badge key is "path.key") and tells the screens
     * through a MainEvent for that badge key.
     */
    public static void clearCount(String key, String path) {
        clearCountSilently(key);
        String badgeKey = StringUtils.isEmpty(path) ? key : path + "." + key;
        if (!badgeKey.equals(key)) {
            CountBean.clearCount(badgeKey);
        }
        EventBus.getDefault().post(new MainEvent(badgeKey));
    }
}
