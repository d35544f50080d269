/*
 * Contract between the portal presenter and the screen that shows it: the presenter pushes loading
 * results, refresh state and network status through it, and the list adapters ask it to open
 * pages.
 */
package com.qualatec.cloudcampus.module.plugin;

import android.content.Context;

import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;
import com.qualatec.cloudcampus.module.plugin.model.PluginItem;
import com.qualatec.cloudcampus.module.plugin.model.ShortcutItem;
import com.qualatec.cloudcampus.ui.base.BaseActivity;

import java.util.List;

/**
 * 门户首页的视图，由MainPluginPresenter驱动，插件列表和快捷方式的适配器也通过它打开页面。
 */
public interface MainPluginView {
    Context getContext();

    void openPage(Class<? extends BaseActivity> clazz);

    void onPluginClick(PluginItem item);

    void showBanners(List<BannerBean> beanList);

    void postTabRefresh(boolean needLogin);

    void updateNetStatus();

    /**
     * needClassPage tells whether url holds a page to show; the presenter passes url even when it
     * is null or empty.
     */
    void loadWebUrl(boolean needClassPage, String url);

    void updateConversation(PluginItem item);

    void stopRefresh();

    void onModulesLoaded(List<PluginModuleBean> beanList);

    void showPluginList(List<PluginModuleBean> beanList);

    void stopLoadMore();

    void notifyDataChanged();

    void showShortcutList(List<ShortcutItem> shortcutItems);
}
