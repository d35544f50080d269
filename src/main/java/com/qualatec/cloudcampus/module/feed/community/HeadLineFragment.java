/*
 * Shows the parents' circle headline page: a header view filled from grouped headline data, with a
 * paged news list below it. A refresh fetches the headline response and caches it per user in
 * preferences. It then spreads the response's groups into the header by style, and takes the
 * list's first page and paging state from the style 4 group; later pages come from the top-news
 * request. The cacheLoaded flag links the parts: it survives instance state, lets onViewCreated
 * replay the cache, and while false makes the page reload cache and network when it becomes
 * visible. Header clicks come back through the HeadModuleClickListener callbacks and open routes.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.NewsTopBean;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.cloudcampus.event.TitleEvent;
import com.qualatec.cloudcampus.event.ToggleEvent;
import com.qualatec.cloudcampus.module.feed.activities.view.HeadLineHeadView;
import com.qualatec.cloudcampus.module.feed.activities.view.HeadPluginView;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseRecyclerFragment;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.topsnackbar.TSnackbar;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetHeadlineNewsRsp;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Rsp;
import com.qualatec.thrift.cloudcampus.HeadlineGroup;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.plugin.Plugin;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 家长圈-头条页面
 */
public class HeadLineFragment extends BaseRecyclerFragment<NewsTopBean> implements HeadLineHeadView.HeadModuleClickListener {
    /**
     * Built once with the fragment, so each signed-in user id gets its own cached headline
     * response; the key of an existing fragment does not follow a later user switch.
     */
    private final String cacheKey = "HeadLineFragment" + AccountManager.getInstance().getCurrentUserId();
    private HeadLineHeadView headView;
    /**
     * Headline group of style 4, which supplies the list body and its paging context. It is only
     * ever replaced, never cleared, so a response without that group leaves the previous one in
     * use.
     */
    private HeadlineGroup favTitleGroup;
    /**
     * True once reloadData has delivered headline data, or after the flag is restored from saved
     * state; while false, becoming visible triggers reloadData.
     */
    private boolean cacheLoaded = false; //是否已经缓存数据
    private BannerRepository bannerPresenter = new BannerRepository();

    /**
     * Returns 0 because rows are inflated and bound by the NewsCircleAdapter from createAdapter,
     * which passes its own layout.
     */
    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, NewsTopBean beans) {
        //not use
    }

    @Override
    public BaseRecyclerAdapter<NewsTopBean> createAdapter() {
        // Adapter over the shared items list; each bean supplies its news field, and row taps send
        // enter_type 头条 with the route.
        return new NewsCircleAdapter<NewsTopBean>(this.getActivity(), this.items) {
            @Override
            public News getNews(NewsTopBean beans) {
                return beans.news;
            }

            @Override
            public String getEnterType() {
                return "头条";
            }
        };
    }

    /**
     * Returns false, so nothing is fetched right away; the first content comes from loadFromCache
     * after a restore, or from reloadData when the page is shown.
     */
    public boolean isLoadOnCreate() {
        return false;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Refresh and load-more use different requests: a refresh pulls the whole headline response
     * and rebuilds the list from the style 4 group, while load-more asks for the next top-news
     * page with the stored page context.
     */
    @Override
    public Observable<List<NewsTopBean>> getNetObservable(boolean isRefresh) {
        Observable<List<NewsTopBean>> listObservable;
        if (isRefresh) {
            // Pulling to refresh counts as seeing the new news, so the unread count is cleared and
            // a ProfileRefreshEvent for sns is posted.
            if (CountBean.hasNewMsg("newNews")) {
                CountUtils.clearCountSilently("newNews");
                EventBus.getDefault().post(new ProfileRefreshEvent("sns", false));
            }

            loadBanners();
            // Mapped on the main thread because applyHeadlineRsp and buildNewsList touch the
            // header and recycler views.
            listObservable = CloudRequestManager.getInstance().fetchHeadlineNews()
                    .observeOn(AndroidSchedulers.mainThread()).map(new Func1<GetHeadlineNewsRsp, List<NewsTopBean>>() {
                        @Override
                        public List<NewsTopBean> call(GetHeadlineNewsRsp rsp) {
                            applyHeadlineRsp(rsp);
                            return buildNewsList();
                        }
                    });
        } else {
            // This mapping stays on the io scheduler; sendRequest stores the next page context and
            // loadPage records whether more pages exist.
            listObservable = CloudRequestManager.getInstance().fetchNewsTop10(this.getPageContext())
                    .observeOn(Schedulers.io()).map(new Func1<GetNewsTop10Rsp, java.util.List<NewsTopBean>>() {
                        @Override
                        public List<NewsTopBean> call(GetNewsTop10Rsp getNewsTop10Rsp) {
                            sendRequest(getNewsTop10Rsp.getContext());
                            loadPage(getNewsTop10Rsp.isHasMore());
                            return NewsTopBean.make(getNewsTop10Rsp.newsList);
                        }
                    });
        }
        return listObservable;
    }

    @Override
    public String getPageContextType() {
        return "contextTopNews";
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout emptyView) {
        super.initEmptyView(emptyView);

        emptyView.setLoadingImageResource(R.drawable.null_news);
        emptyView.setLoadingText(R.string.community_empty_tip);
        // The error button retries through reloadData, so cache and network are both tried again.
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header holds banners and headline modules and reports its clicks back to this
        // fragment.
        headView = new HeadLineHeadView(getActivity());
        headView.setOnHeadModuleClickListener(this);
        recyclerView.addHeaderView(headView);

        recyclerView.setEmptyView(R.layout.base_empty_view);
        recyclerView.setLoadDoneTip(true, R.string.headline_news_all_load_done);
        // Restores the flag after recreation; only then does loadFromCache replay the cached
        // banners and headline response.
        if (savedInstanceState != null && savedInstanceState.getBoolean("community_cache")) {
            cacheLoaded = true;
        }
        loadFromCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("community_cache", cacheLoaded);
    }

    private void loadFromCache() {
        if (cacheLoaded) {
            // Cached banners and the cached headline response are shown without a network call.
            // Failures are only logged, and a headline failure also ends the refresh indicator.
            bannerPresenter.getCachedBanners(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<BannerBean>>() {
                        @Override
                        public void call(final List<BannerBean> bannerBeen) {
                            showBanners(bannerBeen);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            Logger.debug(throwable.getMessage());
                        }
                    });

            // Observable.just emits as soon as it is subscribed, so this runs on the calling
            // thread without observeOn.
            readCachedRsp()
                    .subscribe(new Action1<GetHeadlineNewsRsp>() {
                        @Override
                        public void call(final GetHeadlineNewsRsp rsp) {
                            applyHeadlineRsp(rsp);
                            adapter.replaceAll(buildNewsList());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            Logger.debug(throwable.getMessage());
                            recyclerView.refreshComplete();
                        }
                    });
        }
    }

    /**
     * Without a style 4 group the list is empty and the paging state is left as it was. Example: a
     * group with hasMore false turns load-more off, so the list ends after this first batch.
     */
    private List<NewsTopBean> buildNewsList() {
        List<NewsTopBean> newsList;
        if (favTitleGroup != null) {
            sendRequest(favTitleGroup.getContext());
            loadPage(favTitleGroup.isHasMore());
            recyclerView.setLoadMoreEnabled(favTitleGroup.isHasMore());
            newsList = NewsTopBean.make(favTitleGroup.newsList);
        } else {
            newsList = new ArrayList<>();
        }
        return newsList;
    }

    private void showBanners(List<BannerBean> data) {
        headView.setBannerUI(data);
    }

    private void applyHeadlineRsp(GetHeadlineNewsRsp rsp) {
        recyclerView.refreshComplete();
        // Only a response with a non-empty group list is cached and applied; otherwise the header
        // keeps what it showed and only the refresh indicator stops.
        if (StringUtils.isNotEmpty(rsp) && StringUtils.isNotEmpty(rsp.groupList)) {
            cacheHeadlineRsp(rsp);
            List<Integer> visibleChildList = new ArrayList<>();
            visibleChildList.clear();
            // The header gets a fresh empty module list before the groups are applied, and
            // updateModuleVisibility runs only after every setter in the loop.
            headView.setShowModuleList(visibleChildList);

            for (HeadlineGroup group : rsp.groupList) {
                // Null groups map to style 0 and are skipped, as is any style outside 1, 3, 4, 5
                // and 6. Example: styles 1, 2 and 4 set the hot news and the favourite title
                // group, and 2 is ignored.
                switch (group != null ? group.style : 0) {
                    case 1:
                        headView.setHotTopNews(group);
                        break;

                    case 5:
                        // The plugin module also learns whether unread feed items exist, the same
                        // flag the TitleEvent handler uses for its badge.
                        boolean hasNewFeed = CountUtils.hasNewMsg("newFeed");
                        headView.setPluginUI(group, hasNewFeed);
                        break;

                    case 3:
                        headView.setLearnUI(group);
                        break;

                    case 4:
                        headView.setParentFavTitle(group);
                        favTitleGroup = group;
                        break;

                    case 6:
                        headView.setAmusementShowUI(group);
                        break;
                }
            }

            headView.updateModuleVisibility();
        }
    }


    private void reloadData() {
        loadBanners();

        // Cache and network run together and are observed on the main thread. The cached copy
        // usually arrives first and is then replaced by the network response. mergeDelayError
        // holds back an error until both sources finish, so cached content still shows when the
        // network fails. The subscription ends on DESTROY.
        Observable.mergeDelayError(readCachedRsp().observeOn(AndroidSchedulers.mainThread()),
                CloudRequestManager.getInstance().fetchHeadlineNews().observeOn(AndroidSchedulers.mainThread()))
                .compose(this.<GetHeadlineNewsRsp>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<GetHeadlineNewsRsp>() {
                    @Override
                    public void call(final GetHeadlineNewsRsp rsp) {
                        // Each emission, cached or fresh, marks the page as loaded and replaces
                        // the whole list.
                        cacheLoaded = true;
                        applyHeadlineRsp(rsp);
                        List<NewsTopBean> newsList = buildNewsList();
                        adapter.replaceAll(newsList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Logger.debug(throwable.getMessage());
                    }
                });
    }

    private void loadBanners() {
        // distinct drops any banner list equal to one already emitted on this stream. Errors are
        // ignored, so the current banners stay in place.
        bannerPresenter.getBannersById(0L).compose(this.<List<BannerBean>>bindToLifecycle()).
                distinct().subscribe(new Action1<List<BannerBean>>() {
            @Override
            public void call(List<BannerBean> data) {
                Logger.debug("get banner success");
                showBanners(data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private Observable<GetHeadlineNewsRsp> readCachedRsp() {
        // The preference read happens when this method is called, not on subscription, because
        // just wraps a value that has already been read.
        GetHeadlineNewsRsp cachedRsp = PreferenceUtils.getObject(this.mContext,
                cacheKey, GetHeadlineNewsRsp.class);
        return Observable.just(cachedRsp);
    }

    private void cacheHeadlineRsp(GetHeadlineNewsRsp rsp) {
        // Overwrites the per-user entry with the whole response, including every group.
        PreferenceUtils.putObject(this.mContext, cacheKey, rsp);
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHint) {
        super.onVisibilityChangedToUser(isVisibleToUser, isHappenedInSetUserVisibleHint);
        // An analytics event is sent each time the page becomes visible, and a page that has not
        // loaded yet reloads.
        if (isVisibleToUser) {
            UmengEvent.PARENTSCIRCLE_ITEMS.sendComplexEvent("头条");
            if (!cacheLoaded) {
                reloadData();
            }
        }
        if (getActivity() == null) {
            return;
        }
        // Banner auto-scroll runs only while the page is visible to the user.
        if (headView != null && headView.getBannerView() != null) {
            if (isVisibleToUser) {
                headView.getBannerView().startAutoScroll();
            } else {
                headView.getBannerView().stopAutoScroll();
            }
        }
    }

    @Override
    public void onBannerClicked(Banner bannerData) {
        if (bannerData.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
            UrlRouter.getInstance().setPendingRouteDefault("yxy://main", "sns");
            ActivityNavigator.startLoginActivity(mContext);
        } else if (bannerData.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
            ActivityNavigator.showJoinClassPrompt(mContext);
        } else {
            if (StringUtils.isNotEmpty(bannerData.jumpUrl)) {
                UmengEvent.PARENTSCIRCLE_BANNER_CLICKED.setAttribute("bannerTitle", bannerData.bannerTitle)
                        .sendComplexEvent();
                LinkUri uri = new LinkUri(bannerData.jumpUrl);
                uri.appendParam("enter_type", "ParentCircleBanner");
                UrlRouter.getInstance().openRoute(mContext, uri);
            }
        }
    }

    @Override
    public void onNewsClicked(News news) {
        // Header news opens the same news route as list rows, but with enter_type
        // NewsListActivity.
        LinkUri mUri = new LinkUri("news");
        mUri.appendParam("newsId", "" + news.newsId);
        mUri.appendParam("enter_type", "NewsListActivity");
        UrlRouter.getInstance().openRoute(mContext, mUri);
        UmengEvent.NEWS_PAGE_ARTICLE_CLICKED.sendComplexEvent(news.title);
    }

    @Override
    public void onPluginClicked(Plugin plugin) {
        if (StringUtils.isNotEmpty(plugin.getJumpUrl())) {
            UrlRouter.getInstance().openRoute(getActivity(), new LinkUri(plugin.getJumpUrl()));
        }
    }

    @Override
    public void onLearnPluginClicked(Plugin plugin) {
        if (StringUtils.isNotEmpty(plugin.getJumpUrl())) {
            UrlRouter.getInstance().openRoute(getActivity(), new LinkUri(plugin.getJumpUrl()));
        }
    }

    @Override
    public void onJumpEntry(int type, String url) {
        if (StringUtils.isNotEmpty(url)) {
            UrlRouter.getInstance().openRoute(getActivity(), new LinkUri(url));
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        // An enabled toggle starts a refresh and scrolls back to the top.
        if (event != null && event.enabled) {
            recyclerView.startRefresh();
            recyclerView.moveToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleEvent event) {
        if (event != null) {
            // Reads the unread feed state again so the plugin module's badge follows it.
            HeadPluginView pluginView = headView.getPluginView();
            if (pluginView != null) {
                pluginView.setNewFeedBadge(CountUtils.hasNewMsg("newFeed"));
            }
        }
    }

    @Override
    protected void onLoadStateChanged(boolean refresh, boolean success) {
        // Only a successful refresh shows the top snackbar; load-more results show nothing.
        if (refresh && success) {
            int position = 0;
            TSnackbar snackbar = TSnackbar.make(recyclerView, "您的专属头条页已生成", 0);
            snackbar.setIcon(R.drawable.pull_refresh_success, 13.0f);
            snackbar.setMessageTextColor(getResources().getColor(R.color.ninety_percent_white)).setMessageTextSize(13.0f).setBackgroundColor(0xFFFF0000);
            snackbar.setIconPadding(position).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running pull-to-refresh animation when the page is paused.
        recyclerView.refreshComplete();
    }
}
