/*
 * Drives the portal home page through the MainPluginView interface. start shows the network status
 * and the fixed shortcuts, then begins the banner load and the plugin-module load. Each load
 * delivers on the main thread, and its subscription is held in one CompositeSubscription so that
 * destroy stops pending results from reaching the view.
 */
package com.qualatec.cloudcampus.module.plugin;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.PluginModuleBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.homework.HomeworkPublishActivity;
import com.qualatec.cloudcampus.module.notice.NoticePublishActivity;
import com.qualatec.cloudcampus.module.plugin.model.ShortcutItem;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.plugin.GetMainPluginModuleListRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 门户首页的数据：轮播图、插件模块列表（含班级页地址）和发布快捷方式。
 */
public class MainPluginPresenter {
    private MainPluginView view;
    private BannerRepository bannerRepository = new BannerRepository();
    /**
     * Holds every subscription started here; emptied in destroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public MainPluginPresenter(MainPluginView view) {
        this.view = view;
    }

    /**
     * Shortcuts are shown at once from local data, while banners and modules arrive later from
     * their loads.
     */
    public void start() {
        view.updateNetStatus();
        view.showShortcutList(buildShortcuts());
        refresh();
        loadPortal();
    }

    /** 重新加载轮播图 */
    public void refresh() {
        add(bannerRepository.getBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> banners) {
                        view.showBanners(banners);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the view gets null, not an empty list, so showBanners has to
                        // accept null.
                        view.showBanners(null);
                    }
                }));
    }

    /** 加载插件模块；有班级页地址时显示网页 */
    public void loadPortal() {
        add(CloudRequestManager.getInstance().fetchMainPluginModuleList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMainPluginModuleListRsp>() {
                    @Override
                    public void call(GetMainPluginModuleListRsp rsp) {
                        // The same beans go to the view twice: first to onModulesLoaded, then to
                        // showPluginList.
                        List<PluginModuleBean> beans = PluginModuleBean.makeBeans(rsp.moduleList);
                        view.onModulesLoaded(beans);
                        view.showPluginList(beans);
                        // needClassPage is true only for a non-null, non-empty url; the url is
                        // passed either way and may be null.
                        view.loadWebUrl(rsp.url != null && rsp.url.length() > 0, rsp.url);
                        view.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load still ends the refresh indicator and rechecks the network
                        // status.
                        view.stopRefresh();
                        view.updateNetStatus();
                    }
                }));
    }

    /** 回到页面时更新网络状态和未读数 */
    public void resume() {
        view.updateNetStatus();
        view.notifyDataChanged();
    }

    public void destroy() {
        // clear unsubscribes the held subscriptions but leaves the container usable, so later
        // loads can still be added.
        subscriptions.clear();
    }

    private void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** 老师和学校管理人员的发布快捷方式：发作业、发通知 */
    private List<ShortcutItem> buildShortcuts() {
        List<ShortcutItem> items = new ArrayList<>();
        // Each shortcut pairs a title, an icon, the activity to open and the event reported for
        // it.
        items.add(new ShortcutItem(R.string.homework, R.drawable.homework_homepage, HomeworkPublishActivity.class,
                UmengEvent.MESSAGE_PAGE_PUBLIC_HOMEWORK));
        items.add(new ShortcutItem(R.string.notice, R.drawable.null_notice, NoticePublishActivity.class,
                UmengEvent.MESSAGE_PAGE_PUBLIC_NOTICE));
        return items;
    }
}
