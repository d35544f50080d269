/*
 * Copies a Plugin into the display fields used by the plugin list and keeps the Plugin for
 * opening. When the plugin carries a count, its content, time, badge type and badge value are
 * taken from it. Otherwise only the content is taken, leaving timestamp and countType at 0 and
 * countValue null. open checks login, then class membership, before routing the jump URL and
 * clearing any unread count. fromModules joins the plugins of all modules in order.
 */
package com.qualatec.cloudcampus.module.plugin.model;

import android.app.Activity;

import com.google.common.collect.Lists;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.plugin.Plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginItem implements Serializable {

    /**
     * Set to newKey when present, else key; the list matches "conversation" against it and looks
     * up drafts by it.
     */
    public String key;
    public String iconUrl;
    public String title;
    public String content;
    public int iconRes;
    public long timestamp;
    /**
     * Stored as the CountType's int value, which PluginListAdapter compares against getValue().
     */
    public int countType;
    public String countValue;
    public Plugin plugin;

    public PluginItem(Plugin plugin) {
        this.key = plugin.isSetNewKey() ? plugin.getNewKey() : plugin.getKey();
        this.iconUrl = plugin.getIconUrl();
        this.title = plugin.getTitle();
        if (plugin.isSetCount()) {
            this.content = plugin.getCount().getContent();
            this.timestamp = plugin.getCount().getTime();
            this.countType =  plugin.getCount().getType().getValue();
            this.countValue = plugin.getCount().getValue();
        } else {
            this.content = plugin.getContent();
        }
        this.plugin = plugin;
        // 默认值
        this.iconRes = R.drawable.homework_homepage;
    }

    public static List<PluginItem> fromPlugins(List<Plugin> plugins) {
        // Starts as an empty list; one item is added for each plugin in order.
        List<PluginItem> result = Lists.newArrayList(new PluginItem[0]);
        for (Plugin p : plugins) {
            result.add(new PluginItem(p));
        }
        return result;
    }

    public static List<PluginItem> fromModules(List<PluginModuleBean> pluginModules) {
        List<PluginItem> result = new ArrayList<>();
        for (PluginModuleBean module : pluginModules) {
            result.addAll(PluginItem.fromPlugins(module.pluginModule.getPluginList()));
        }
        return result;
    }

    public void open(Activity activity) {
        // The login check runs first, so a logged-out user on a plugin that needs both login and a
        // class only goes to login.
        if (plugin.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
            ActivityNavigator.startLoginActivity(activity);
            return;
        }
        if (plugin.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
            ActivityNavigator.showJoinClassPrompt(activity);
            return;
        }

        // A null or empty jump URL makes open do nothing once the checks pass.
        String openUrl = plugin.getJumpUrl();
        if (StringUtils.isNotEmpty(openUrl)) {
            LinkUri uri = new LinkUri(openUrl);
            UrlRouter.getInstance().openRoute(activity, uri);
            // The unread count is cleared only after routing and only when one exists, using this
            // item's key and the plugin path.
            if (CountUtils.hasUnreadCount(plugin)) {
                CountUtils.clearCount(key, plugin.getPath());
            }
        }
    }
}
