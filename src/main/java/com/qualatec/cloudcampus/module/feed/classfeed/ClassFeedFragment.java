/*
 * Shows a pull-to-refresh list of feeds and serves as the DataSource for RecyclerDataController,
 * which calls its count, page, network and save methods to fill the list. Two feed scopes share
 * the list: the school scope and the class scope, chosen by isSchool. The choice is stored per
 * user in preferences, and each scope keeps its own paging context, saved under "schoolFeed" or
 * "feed". A header above the list holds a banner carousel, which is reloaded on every refresh, and
 * a switch that changes the scope and reloads the list. EventBus events trigger reloads, end
 * pending refreshes or load-mores, and update the unread red dot computed from the "newFeed"
 * count.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.CountBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.event.ProfileRefreshEvent;
import com.qualatec.cloudcampus.event.SwitchEvent;
import com.qualatec.cloudcampus.event.TitleEvent;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.repository.BannerRepository;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.FeedSwitchView;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.BaseToolbarFragment;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import logging.core.Logger;

/**
 * 班级圈主页
 */
public class ClassFeedFragment extends BaseToolbarFragment implements RecyclerDataController.DataSource<FeedBean> {

    @Bind(R.id.pull_recycler_view)
    PullRecyclerView pullRecycler;
    private BaseRecyclerAdapter<FeedBean> adapter;
    private View emptyView;
    private List<FeedBean> feeds = new ArrayList<>();
    /**
     * Paging cursor for the class scope. initAdapter restores it, each successful class-scope
     * network load replaces and saves it, and load-more requests send it back.
     */
    private CommonPageContext feedContext;
    /**
     * Paging cursor for the school scope, kept separate from feedContext so pages from the two
     * scopes never share a cursor.
     */
    private CommonPageContext schoolFeedContext;
    private RecyclerDataController<FeedBean> recyclerHelper;

    /**
     * Time of the last title tap that counted as a first tap, or 0 right after a double tap was
     * detected.
     */
    private long lastClickTime = 0;

    /**
     * Preference key prefix; the current user id is appended so each account keeps its own scope
     * choice.
     */
    private final static String SCHOOL_KEY = "isSchool_";
    /**
     * true selects school feeds and false selects class feeds; DB queries, network requests,
     * fake-feed lookups and saved contexts all follow it.
     */
    private boolean isSchool;
    FrameLayout bannerContainer;
    BannerView bannerView;
    FeedSwitchView feedSwitchView;
    private boolean isActivity = false;

    private void readArguments() {
        if (getArguments() != null) {
            // Without arguments the flag stays false, so no back icon is shown.
            isActivity = getArguments().getBoolean("isActivity");
        }
    }

    @Override
    protected View createBodyView(LayoutInflater inflater) {
        readArguments();
        //班级圈
        return inflater.inflate(R.layout.activity_class_feed, null);
    }

    @Override
    public void loadData() {
        // Only the standalone activity gets a back icon; onLeftClick finishes whichever activity
        // hosts this fragment.
        if (isActivity) {
            setBackIcon(R.drawable.ic_titlebar_back);
        }
        setTitle("班级圈");
        setRightButton(R.drawable.ic_title_addfeeds);
        updateRedDot();
    }

    @Override
    public void onRightClick(View rightButton) {
        super.onRightClick(rightButton);
        gotoPublishFeed();
    }

    @Override
    public void onLeftClick(View leftButton) {
        super.onLeftClick(leftButton);
        getActivity().finish();
    }

    @Override
    public void onTitleClick(View titleText) {
        super.onTitleClick(titleText);
        long now = System.currentTimeMillis();
        // A second tap within 200 ms scrolls to the top; the null check covers taps before the
        // view is bound.
        if (isDoubleClick(now) && pullRecycler != null) {
            pullRecycler.moveToPosition(0);
        }
    }

    /**
     * Worked example: taps at 1000 and 1150 ms. The first tap stores 1000 and returns false; the
     * second sees 150 < 200, returns true and resets the time to 0. Because the time is then 0,
     * the next delta is the raw clock value, so a third tap starts a new pair. Gaps of 0 or below,
     * or of 200 and above, count as first taps.
     */
    private boolean isDoubleClick(long now) {

        long detalTime = now - lastClickTime;
        boolean doubleClick;
        if (detalTime > 0 && detalTime < 200) {
            doubleClick = true;
            lastClickTime = 0;
        } else {
            doubleClick = false;
            lastClickTime = now;
        }
        return doubleClick;
    }

    @Override
    public void initAdapter(Bundle savedInstanceState) {
        // Contexts saved for the current user are restored so that load-more can continue from the
        // last stored cursor; a null result leaves the field null, and the next load then starts
        // from the first page.
        CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("feed", AccountManager.getInstance().getCurrentUserId());
        CommonPageContextBean schoolContextBean = CommonPageContextBean.restorePageContext("schoolFeed", AccountManager.getInstance().getCurrentUserId());
        if (contextBean != null) {
            feedContext = contextBean.context;
        }
        if (schoolContextBean != null) {
            schoolFeedContext = schoolContextBean.context;
        }
        // true is the fallback value, so a user with no stored choice starts in the school scope.
        isSchool = (boolean) PreferenceUtils.get(getActivity(), SCHOOL_KEY + AccountManager.getInstance().getCurrentUserId(), true);
    }

    @Override
    public void initViews() {
        pullRecycler.setLayoutManager(new XLinearLayoutManager(getActivity()));
        List<FeedBean> initFeeds = new ArrayList<>();
        // The adapter and RecyclerDataController are given the same initFeeds list instance.
        // Detail clicks use request code 204, which onActivityResult checks for.
        adapter = new FeedAdapter(getActivity(), R.layout.fragment_class_feed_item, initFeeds, feedOperator) {
            @Override
            protected void onDetailClick(final TextView details, final FeedViewHolder holder) {
                ActivityNavigator.startFeedDetailActivityForResult(ClassFeedFragment.this.getActivity(), holder.feed.feedId, 204);
            }
        };
        pullRecycler.setAdapter(adapter);
        pullRecycler.setLoadMoreEnabled(true);
        adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FeedBean feed = adapter.getData().get(position);
                // Taps on items flagged isFake open nothing.
                if (!feed.isFake) {
                    ActivityNavigator.startFeedDetailActivityForResult(getActivity(), feed.feedId, 204);
                }
            }
        });

        addHeadView();
        //列表操作器
        recyclerHelper = new RecyclerDataController<>(this, pullRecycler, adapter, initFeeds);
        // Each refresh also reloads the banner header.
        recyclerHelper.setRefreshListener(new RecyclerDataController.RefreshListener() {
            @Override
            public void onRefresh() {
                loadBanners();
            }
        });
        //首次进入班级圈刷新
        pullRecycler.autoRefresh();
        updateRedDot();
        // The list is still empty at this point, so the empty view shows until the first load
        // returns.
        updateEmptyView();
    }

    private void addHeadView() {
        View headView = getLayoutInflater(null).inflate(R.layout.class_feed_head_view, pullRecycler, false);
        bannerContainer = (FrameLayout) headView.findViewById(R.id.banner_frame_layout);
        feedSwitchView = (FeedSwitchView) headView.findViewById(R.id.feed_switch_view);
        feedSwitchView.setOnFeedSwitchListener(new FeedSwitchView.FeedSwitchListener() {
            @Override
            public void onSwitch(boolean isSwitchedOn) {
                // The new choice is stored before the list is reloaded, so reload and refresh run
                // with the new isSchool value. Moving to the school scope also hides the switch
                // dot.
                isSchool = isSwitchedOn;
                PreferenceUtils.put(getActivity(), SCHOOL_KEY + AccountManager.getInstance().getCurrentUserId(), isSwitchedOn);
                if (isSwitchedOn) {
                    feedSwitchView.setRedDotVisible(false);
                }
                recyclerHelper.reload();
                recyclerHelper.refresh();
            }
        });
        // The starting position comes from isSchool as read in initAdapter.
        feedSwitchView.setState(isSchool);
        //管理员，或者老师没有班级，则不显示开关
        if (AccountManager.getInstance().isManager() || (AccountManager.getInstance().isTeacher()) && !AccountManager.getInstance().hasClassNames()) {
            feedSwitchView.hideSwitch();
        }
        bannerView = new BannerView(getActivity());
        bannerContainer.addView(bannerView);
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                //根据是否需要登录判断跳到哪里。
                if (banner.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else if (banner.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
                    ActivityNavigator.startJoinClassActivity(getActivity());
                } else if (StringUtils.isNotBlank(banner.jumpUrl)) {
                    UmengEvent.CLASS_BANNER_CLICKED.setAttribute("bannerTitle", banner.bannerTitle).sendComplexEvent();
                    LinkUri linkUri = new LinkUri(banner.jumpUrl);
                    linkUri.appendParam("enter_type", "ClassFeedBanner");
                    UrlRouter.getInstance().openRoute(getActivity(), linkUri);
                }
            }
        });
        pullRecycler.addHeaderView(headView);
    }

    BannerRepository repository = new BannerRepository();

    private void loadBanners() {
        // Emissions stop with the fragment lifecycle. distinct() drops any list equal to one
        // already emitted by this subscription. Errors are ignored, so the banners already shown
        // stay in place.
        repository.getDefaultBanners()
                .compose(this.<List<BannerBean>>bindToLifecycle())
                .distinct()
                .subscribe(new Action1<List<BannerBean>>() {
                    @Override
                    public void call(List<BannerBean> bannerBeen) {
                        Logger.log("get banner success");
                        showBanners(bannerBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void showBanners(List<BannerBean> bannerBeen) {
        // An empty list hides the whole banner frame instead of showing an empty carousel.
        if (StringUtils.isNotEmpty(bannerBeen)) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerView.setData(bannerBeen);
            // Each new list restarts the carousel at the first banner.
            bannerView.setCurrentItem(0);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void updateRedDot() {
        // The switch dot is set only in the class scope, and only once the header exists, because
        // loadData may call this earlier. The ProfileRefreshEvent keyed "circle" is posted in
        // either scope.
        boolean isShow = CountBean.hasNewMsg("newFeed");
        if (!isSchool && feedSwitchView != null) {
            feedSwitchView.setRedDotVisible(isShow);
        }
        EventBus.getDefault().post(new ProfileRefreshEvent("circle", isShow));
    }

    private void updateEmptyView() {
        // emptyView is inflated once and reused; its text, icon and button listener are set again
        // on each call.
        if (StringUtils.isEmpty(adapter.getData())) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.pull_recycler_empty_view, pullRecycler, false);
            }
            initEmptyView(emptyView);
            adapter.setEmptyView(true, emptyView);
        } else {
            adapter.removeEmptyView();
        }
    }

    private void initEmptyView(final View emptyView) {
        Button emptyButton = (Button) emptyView.findViewById(R.id.empty_view_btn);
        TextView emptyIco = (TextView) emptyView.findViewById(R.id.empty_view_ico_tv);
        emptyIco.setText(R.string.none_class_feed);
        emptyIco.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.null_feeds, 0, 0);

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("gotoPublishFeed");
                gotoPublishFeed();
            }
        });
    }

    /**
     * Public so other code can open the publish screen; also used by the title button and the
     * empty-view button.
     */
    public void gotoPublishFeed() {
        UmengEvent.INTO_PUBLISH_FEED.sendEvent();
        Intent intent = new Intent(getActivity(), FeedPublishActivity.class);
        intent.putExtra("type", 30);
        startActivityForResult(intent, 102);
    }

    @Override
    public int CountOfDB() {
        // Counts and pages come from the active scope only.
        return DatabaseQueries.getInstance().countFeeds(isSchool);
    }

    @Override
    public List<FeedBean> getItemsFromDB(long pageStart, long pageSize) {
        return DatabaseQueries.getInstance().queryFeedPage(pageStart, pageSize, isSchool);
    }

    /**
     * A refresh sends a null context to ask for the first page, while load-more sends the active
     * scope's saved context. On success, the returned context replaces and saves that scope's
     * cursor. On refresh, this scope's fake feeds from the DB go before the server items, and only
     * the school scope clears its "newFeed" count. A failure reports onError to the controller and
     * shows a toast.
     */
    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<FeedBean> loadCallback, final boolean refresh) {
        Logger.log("start getItemsFromNet refresh:" + refresh);
        CloudRequestManager.getInstance().getFeedsCached(new CloudRequestManager.ResultCallback<GetFeedListRsp>() {
            @Override
            public void onSuccess(GetFeedListRsp data) {
                Logger.log("onResponse success");
                if (isSchool) {
                    schoolFeedContext = data.context;
                    CommonPageContextBean.savePageContext("schoolFeed", schoolFeedContext);
                    Logger.log("context=" + schoolFeedContext);
                } else {
                    feedContext = data.context;
                    CommonPageContextBean.savePageContext("feed", feedContext);
                    Logger.log("context=" + feedContext);
                }
                List<FeedBean> itemsFromNet = FeedBean.makeFeeds(data.feedList, isSchool);
                List<FeedBean> result = new ArrayList<>();
                if (refresh) {
                    // Each fake is inserted at index 0, so fakes queried as [A, B] end up as [B,
                    // A] ahead of the server items.
                    for (FeedBean fake : queryFakeFeeds()) {
                        result.add(0, fake);
                    }
                    if (isSchool) {
                        CountUtils.clearCount("newFeed", "feed");
                    }
                }
                for (FeedBean item : itemsFromNet) {
                    result.add(item);
                }
                loadCallback.onSuccess(result, data.hasMore);
                updateEmptyView();
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                Logger.log("onErrorResponse:" + errorCode);
                loadCallback.onError();
                ToastUtils.show(R.string.feed_refresh_error);
            }
        }, refresh ? null : isSchool ? schoolFeedContext : feedContext, 0, isSchool);
    }

    /**
     * On an SQLException the error is printed and an empty list is returned, so a refresh still
     * succeeds, just without fakes.
     */
    private List<FeedBean> queryFakeFeeds() {
        try {
            return DatabaseHelper.getInstance().getFeedBeanDao().queryBuilder()
                    .where().eq("isFake", true).and().eq("isSchool", isSchool)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void replaceItemsToDB(List<FeedBean> dataList) {
        // Only the active scope's rows are deleted before saving, so the other scope's cache
        // survives a refresh.
        DatabaseQueries.getInstance().deleteFeeds(isSchool);
        DatabaseQueries.getInstance().saveFeeds(dataList);
    }

    @Override
    public void addItemsToDB(List<FeedBean> dataList) {
        // Load-more pages are added after the stored rows without deleting anything.
        DatabaseQueries.getInstance().saveFeeds(dataList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the feed detail screen (request 204) returns, the list is replaced with the active
        // scope's rows from the DB; an empty query keeps the current list.
        if (requestCode == 204) {
            List<FeedBean> feedsFromDB = DatabaseQueries.getInstance().queryFeeds(isSchool);
            if (StringUtils.isNotEmpty(feedsFromDB)) {
                adapter.replaceAll(feedsFromDB);
            }
        }
    }

    /**
     * Presenter handed to the adapter. It asks for confirmation before deleteFeed, refreshes the
     * empty view and reloads the list after a change, reposts a feed by id, and forwards photo
     * dialog choices to handleMenuAction.
     */
    private BaseFeedPresenter feedOperator = new BaseFeedPresenter() {

        @Override
        protected void onAttached() {
            DialogUtils.showConfirmDialog(getActivity(), "确定删除吗？", new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onConfirm() {
                    // The deletion runs only on confirm; cancel leaves the feed in place.
                    feedOperator.deleteFeed();
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        protected void onFeedChanged() {
            //如果没有数据，则显示空View
            updateEmptyView();
            // Reloads so the list matches the stored data after a change.
            recyclerHelper.reload();
        }

        @Override
        public void onFeedUserClick(long feedId) {
            Logger.log("重新发送");
            // Sends the locally stored feed with this id again.
            FeedLocalStore.getInstance().repost(feedId);
        }

        @Override
        public void onPhotoClick(final FeedAdapter.PhotoHolder holder, final int position) {
            Logger.log("Dialog:showOperatorDialog");
            DialogUtils.showItemDialog(getActivity(), position, new DialogUtils.DialogItemListener() {
                @Override
                public void onItemSelected(CharSequence item, int number) {
                    Logger.log("value : " + item + "    number: " + number);
                    // The index picked in the dialog, together with the photo's holder and
                    // position, decides the action.
                    feedOperator.handleMenuAction(holder, number, position);
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCacheEvent e) {
        if (e != null) {
            // A cache-clear event reloads the list.
            recyclerHelper.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchEvent e) {
        if (e != null) {
            // enabled true ends a pending refresh; false ends a pending load-more.
            if (e.enabled) {
                recyclerHelper.finishRefresh();
            } else {
                recyclerHelper.finishLoadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleEvent e) {
        Logger.log("EventFeedRedot:" + e);
        // Each TitleEvent recomputes the red dot from the current "newFeed" count.
        updateRedDot();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisible, boolean isInit) {
        super.onVisibilityChangedToUser(isVisible, isInit);
        // Banner auto-scroll runs only while the fragment is visible. The checks skip calls made
        // before the header exists or after the fragment is detached.
        if (getActivity() != null && bannerView != null) {
            if (isVisible) {
                bannerView.startAutoScroll();
            } else {
                bannerView.stopAutoScroll();
            }
        }
    }
}
