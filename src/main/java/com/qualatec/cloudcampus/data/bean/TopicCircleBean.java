/*
 * Stores community and Q&A plugin entries as ORMLite rows keyed by the plugin key, with a sort
 * index and an optional tab name, and handles taps on them. The make overloads turn plugin lists
 * or a category response into beans whose index is the list position. click sends the analytics
 * event, then routes to login, to a join-class prompt or to the plugin's jump URL.
 */
package com.qualatec.cloudcampus.data.bean;

import android.app.Activity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.thrift.plugin.GetYKCategoryListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 社群/qa圈子对应权限 数据库bean 列表
 */
@DatabaseTable(tableName = "TopicCircleBean")
public class TopicCircleBean {

    /**
     * Primary key taken from the plugin key, so plugins that share a key share one row.
     */
    @DatabaseField(columnName = "key", id = true)
    public String key;
    /**
     * 小类排序
     */
    @DatabaseField(columnName = "index")
    public int index;

    /**
     * The Java field tabName maps to the column mainTab; click also passes it as the argument of
     * the pending route it sets before login.
     */
    @DatabaseField(columnName = "mainTab")
    public String tabName;

    @DatabaseField(columnName = "topicPlugin", dataType = DataType.SERIALIZABLE)
    public Plugin topicPlugin;

    /**
     * 构造方法
     */
    public TopicCircleBean() {

    }

    /**
     * 构造方法
     *
     * @param topic 轻应用大类
     */
    public TopicCircleBean(Plugin topic, int index) {
        this.key = topic.key;
        this.topicPlugin = topic;
        this.index = index;
    }

    public TopicCircleBean(Plugin topic, int index, String tabName) {
        this.key = topic.key;
        this.topicPlugin = topic;
        this.index = index;
        this.tabName = tabName;
    }

    /**
     * 制作基础列表
     */
    public static List<TopicCircleBean> make(List<Plugin> plugins) {
        List<TopicCircleBean> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(plugins)) {
            for (final Plugin plugin : plugins) {
                // indexOf compares with equals, so a plugin equal to an earlier one gets that
                // earlier position; with distinct plugins the index is simply the list position.
                list.add(new TopicCircleBean(plugin, plugins.indexOf(plugin)));
            }
        }
        return list;
    }

    /**
     * 制作基础列表
     */
    public static List<TopicCircleBean> make(GetYKCategoryListRsp rsp) {
        List<TopicCircleBean> list = new ArrayList<>();
        int index = 0;
        // A headline category, when set, goes first with index 0 and shifts the category list by
        // one: for categories [A, B] the indexes become 0, 1 and 2.
        if (rsp.isSetHeadlineCategory()) {
            list.add(0, new TopicCircleBean(rsp.getHeadlineCategory(), 0));
            index = 1;
        }
        if (StringUtils.isNotEmpty(rsp.getCategoryList())) {
            for (final Plugin plugin : rsp.getCategoryList()) {
                list.add(new TopicCircleBean(plugin, rsp.getCategoryList().indexOf(plugin) + index));
            }
        }
        return list;
    }

    /**
     * 制作基础列表
     */
    public static List<TopicCircleBean> make(List<Plugin> plugins, String tabname) {
        List<TopicCircleBean> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(plugins)) {
            for (final Plugin plugin : plugins) {
                list.add(new TopicCircleBean(plugin, plugins.indexOf(plugin), tabname));
            }
        }
        return list;
    }

    /**
     * tabName may be null, since the two-argument constructor leaves it unset; the checks below
     * allow for that.
     */
    public void click(Activity activity) {
        // Does nothing without an activity or a plugin. The analytics checks below test whether
        // tabName is contained in "main" or in "sns", so a tabName of "ai" also counts as main.
        if (activity == null || null == topicPlugin) {
            return;
        }
        // 友盟统计
        if (tabName != null && "main".contains(tabName)) {
            UmengEvent.TOPICS_ITEM_CLICKED.setAttribute("type", topicPlugin.getTitle())
                    .setAttribute("from", "MainTab").sendComplexEvent();
        } else if (tabName != null && "sns".contains(tabName)) {
            UmengEvent.SOCIAL_PAGE_SUB_ENTRIES.sendComplexEvent(topicPlugin.title);
        }

        if (topicPlugin.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
            UrlRouter.getInstance().setPendingRouteDefault("yxy://main", tabName);   //登录后跳转到指定主页
            /** 跳转登录界面 */
            ActivityNavigator.startLoginActivity(activity);
        } else if (topicPlugin.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
            /** 没有班级，提示加入班级 */
            ActivityNavigator.showJoinClassPrompt(activity);
        } else {
            /** 路由到插件 */
            if (StringUtils.isNotEmpty(topicPlugin.jumpUrl)) {
                // Without a non-empty jumpUrl nothing opens and the unread count is kept;
                // otherwise the count, keyed by the plugin's new-key and path, is cleared only
                // after routing.
                UrlRouter.getInstance().openRoute(activity, new LinkUri(topicPlugin.getJumpUrl()));

                /** 清除新消息条数 */
                if (CountUtils.hasUnreadCount(topicPlugin)) {
                    CountUtils.clearCount(topicPlugin.getNewKey(), topicPlugin.getPath());
                }
            }
        }
    }
}
