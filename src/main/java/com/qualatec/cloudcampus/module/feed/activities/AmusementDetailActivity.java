/*
 * Shows one amusement with a header and a paged list of feeds, and lets the user publish, share,
 * and switch between the whole amusement and one of its classes. The header comes from a merge of
 * a locally cached copy and the network. Feeds come from a concat of locally stored fake feeds
 * followed by the server page, so a refresh of the all tab first redraws cached plus fake feeds
 * and then the server's list. Mutable state such as classId, tabIndex, pageContext, onlyRead and
 * hasMore is shared by these pipelines: the network mappers write pageContext, onlyRead and
 * hasMore, and later UI steps read them. Tab changes, class picks and posted-feed events each
 * reset to the first page by calling loadFeeds with refresh set to true.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.FeedPostedEvent;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.utils.PopupUtil;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementHeaderView;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementTabView;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import android.support.design.widget.FloatingActionButton;
import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.AmusementClassInfo;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.RetCode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AmusementDetailActivity extends TitleActivity {

    /**
     * Intent extra key for the class to view. A missing extra reads as 0, which matches the
     * all-classes entry that updateTitle prepends to the class lists.
     */
    public static final String AMUSEMENT_DETAIL_CLASS_ID = "amusement_detail_class_id";

    /**
     * Passed as the tab argument of the feed request; only TAB_ALL also reloads the locally stored
     * fake feeds on refresh.
     */
    private static final int TAB_ALL = 0;

    private static final int TAB_SELF = 1;

    /**
     * Request code for the publish screen, checked again in onActivityResult.
     */
    private static final int REQUEST_PUBLISH = 10;

    /**
     * Two title clicks no more than this many milliseconds apart count as a double click; this is
     * also the delay before a single click opens the class picker.
     */
    private static final long CLICK_INTERVAL_MS = 200;

    private static final String TAG = AmusementDetailActivity.class.getSimpleName();

    /**
     * Read from the "amusementDetailID" extra, or 0 when absent. It keys the DB lookups, the saved
     * page context and every request.
     */
    private long amusementId;

    /**
     * Class filter sent with header and feed requests; 0 is the all-classes view.
     */
    private long classId;

    /**
     * Parallel to classIds. After updateTitle, both lists start with the all-classes entry, so
     * index i in one list matches index i in the other.
     */
    private List<String> classNames;

    private List<Long> classIds;

    /**
     * Index into the extended classNames/classIds lists, where 0 is the all-classes entry; it is
     * used as the popup's initial selection.
     */
    private int selectedIndex;

    /**
     * Time of the previous title click; it stays 0 until the first click, so a first click is
     * always treated as a single click.
     */
    private long lastTitleClickTime;

    /**
     * Set by a quick second click so that the delayed single-click handler skips opening the
     * picker.
     */
    boolean scrolledToTop;

    private CommonAdapter feedAdapter;

    /**
     * Paging cursor for load-more. It is restored from storage at start and replaced by every feed
     * response; a refresh sends null instead of it.
     */
    private CommonPageContext pageContext = null;

    /**
     * Set from each amusement response. When true, publish stays hidden, feed rows are read-only
     * and the class picker is not offered.
     */
    private boolean onlyRead;

    private int tabIndex = TAB_ALL;

    private AmusementHeaderView headerView;

    /**
     * Prevents overlapping load-more requests; finishRefresh clears it when a load-more ends.
     */
    private boolean loadingMore;

    /**
     * Last first page received from the server, kept so that a later refresh can redraw it under
     * the fake feeds before the new server page arrives.
     */
    private List<FeedBean> cachedFeeds = new ArrayList<>();

    /**
     * Locally stored feeds flagged isFake for this amusement, reloaded on each refresh of the all
     * tab and inserted above the server feeds.
     */
    private List<FeedBean> fakeFeeds;

    /**
     * Copied from the last feed response; decides whether pull-up loading stays enabled.
     */
    private boolean hasMore;

    /**
     * Last amusement shown; sharing does nothing until this is set.
     */
    private Amusement amusement;

    @Bind(R.id.amusement_feed_list)
    XListView mListView;

    @Bind(R.id.publish_feed)
    FloatingActionButton mPublishBtn;

    @Bind(R.id.all_error_empty_view)
    RelativeLayout deletedEmptyView;

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_amusement_detail;
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        setRightBtn(R.drawable.amusement_share);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        amusementId = getIntent().getLongExtra("amusementDetailID", 0);
        classId = getIntent().getLongExtra(AMUSEMENT_DETAIL_CLASS_ID, 0);
        Logger.debug(TAG, "amusementId:" + amusementId);
        // The adapter starts empty. The header is added as a list header, so it scrolls together
        // with the feeds.
        feedAdapter = new FeedAdapter(AmusementDetailActivity.this,
                R.layout.amusement_detail_feed_view_item, new ArrayList<FeedBean>());
        mListView.setAdapter(feedAdapter);
        headerView = new AmusementHeaderView(this);
        mListView.addHeaderView(headerView);
        // Pull-down reloads the header and the first page without the progress dialog; pull-up
        // requests the next page using pageContext.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadAmusementHeader();
                loadFeeds(true, false);
            }

            @Override
            public void onLoadMore() {
                // A pull-up that fires while a page is still loading is dropped.
                if (!loadingMore) {
                    loadingMore = true;
                    loadFeeds(false, false);
                }
            }
        });

        // Restores the cursor saved under "amusementFeed"+amusementId for the current user; on a
        // first visit it stays null. The first refresh response replaces it anyway.
        CommonPageContextBean amsementPageContext = CommonPageContextBean
                .restorePageContext(
                        "amusementFeed"
                                + amusementId,
                        AccountManager.getInstance().getCurrentUserId());
        if (amsementPageContext != null) {
            pageContext = amsementPageContext.context;
        }

        // Entering from a scope link loads the amusement alone first and loads feeds only after
        // that succeeds. Any other entry loads the header and feeds in parallel, with the progress
        // dialog.
        if ("scope_link".equals(getIntent().getStringExtra("enter_amusement_detail"))) {
            loadFromScopeLink();
        } else {
            loadAmusementHeader();
            loadFeeds(true, true);
        }
    }

    /**
     * 从范围链接进来时，先单独加载活动，再加载动态
     */
    private void loadFromScopeLink() {
        //load amusement and refresh feeds
        loadAmusementFromNet().doOnSubscribe(
                new Action0() {
                    @Override
                    public void call() {
                        // Hides the list and shows the error view with no text until the amusement
                        // arrives.
                        showErrorState(true, null);
                        showProgressDialog(R.string.loading_amusement);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Restores the list and buttons before showing the amusement. The progress
                        // dialog stays up until loadFeeds reaches its success or error path, which
                        // dismisses it.
                        showErrorState(false, null);
                        showAmusement((Amusement) o);
                        //after amusement loaded, then load feeds
                        loadFeeds(true, false);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    // Falls back to the generic load-error text when the throwable has no message,
                    // and leaves the page in the error state.
                    private void handleError(Throwable throwable) {
                        String errMsg = throwable.getMessage();
                        errMsg = errMsg == null ? getString(R.string.load_error)
                                : errMsg;
                        showErrorState(true, errMsg);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onInitView() {
        // Maps tab positions 0 and 1 to TAB_ALL and TAB_SELF; any other position keeps the
        // previous tab. Every change reloads the first page with the dialog.
        headerView.getAmusementTabView().setTabChangedListener(
                new AmusementTabView.TabChangedListener() {
                    @Override
                    public void onTabChanged(int selectTabIndex) {
                        switch (selectTabIndex) {
                            case 0:
                                tabIndex = TAB_ALL;
                                break;
                            case 1:
                                tabIndex = TAB_SELF;
                                break;
                        }
                        loadFeeds(true, true);
                    }
                });
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedPublish();
            }
        });
    }

    private void openFeedPublish() {
        // An ended amusement refuses new posts with a toast. Otherwise the publish screen receives
        // amusementId under the "activityId" key.
        if (headerView.isAmusementEnded()) {
            ToastUtils.show("当前活动已结束，不能参与了");
        } else {
            Intent intent = new Intent(AmusementDetailActivity.this,
                    FeedPublishActivity.class);
            intent.putExtra("activityId", amusementId);
            startActivityForResult(intent, REQUEST_PUBLISH);
        }
    }

    private void loadAmusementHeader() {
        // mergeDelayError lets a cached copy, when there is one, fill the header first and the
        // network copy replace it afterwards. A DB miss raises an error, but that error is held
        // until the network stream ends, so it does not cancel the network result. Errors are only
        // logged.
        Observable.mergeDelayError(loadAmusementFromDb(), loadAmusementFromNet())
                .compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleHeader((Amusement) o);
                    }

                    private void handleHeader(Amusement amusement) {
                        Logger.debug(TAG, "update amusement header UI");
                        showAmusement(amusement);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable throwable) {
                        Logger.error(TAG, Log.getStackTraceString(throwable));
                    }
                });
    }

    private void showAmusement(Amusement amusement) {
        headerView.setAmusementData(amusement);
        this.amusement = amusement;

        // Publish is hidden when the amusement has ended or the user may only read.
        if (headerView.isAmusementEnded() || onlyRead) {
            mPublishBtn.setVisibility(View.GONE);
        } else {
            mPublishBtn.setVisibility(View.VISIBLE);
        }

        // classIds has no all-classes entry yet, so a match at position i becomes i+1 to line up
        // with the lists after updateTitle prepends that entry. For example, ids [11, 22] with
        // classId 22 give indexOf 1 and selectedIndex 2, which is the entry for 22 in [0, 11, 22].
        // With no match, selectedIndex keeps its earlier value.
        classIds = extractClassIds(amusement.amusementClassInfoList);
        int indexOf = classIds.indexOf(classId);
        if (indexOf >= 0) {
            indexOf++;
            selectedIndex = indexOf;//0 is all class
        }

        classNames = extractClassNames(amusement.amusementClassInfoList);
        updateTitle();
    }

    /**
     * Returns an empty list for a null input, so indexOf and the emptiness checks in updateTitle
     * need no null handling.
     */
    private List<Long> extractClassIds(List<AmusementClassInfo> amusementClassInfoList) {
        List<Long> classIds = new ArrayList<>();
        if (amusementClassInfoList != null) {
            for (AmusementClassInfo info : amusementClassInfoList) {
                classIds.add(info.getClassId());
            }
        }
        return classIds;
    }

    private List<String> extractClassNames(List<AmusementClassInfo> amusementClassInfoList) {
        List<String> classNames = new ArrayList<>();
        if (amusementClassInfoList != null) {
            for (AmusementClassInfo info : amusementClassInfoList) {
                classNames.add(info.getClassName());
            }
        }
        return classNames;
    }

    /**
     * Emits the cached amusement only when a stored row exists and its classId equals the current
     * classId; otherwise it signals an error, which loadAmusementHeader only logs. The query runs
     * on an IO thread and the result is delivered on the main thread.
     */
    public Observable<Amusement> loadAmusementFromDb() {
        return Observable.create(new Observable.OnSubscribe<Amusement>() {
            @Override
            public void call(Subscriber<? super Amusement> subscriber) {
                try {
                    AmusementBean bean = (AmusementBean) DatabaseHelper.getInstance().getDao(AmusementBean.class).queryForId(amusementId);
                    Logger.debug(TAG, "get amusement from db: " + bean);
                    if (bean != null && bean.classId == classId) {//only cached about school amusement
                        subscriber.onNext(bean.amusement);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Throwable("get null from db"));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps the response to its amusement, recording isOnlyRead into onlyRead as a side effect. It
     * then stores the amusement on an IO thread for later DB reads and hands it to the main
     * thread.
     */
    public Observable<Amusement> loadAmusementFromNet() {
        return CampusApi.getInstance()
                .getAmusement(amusementId, classId, TAG)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toAmusement((GetAmusementRsp) o);
                    }


                    private Amusement toAmusement(GetAmusementRsp rsp) {
                        Logger.debug(TAG, "getAmusementFromNet response: " + rsp);
                        onlyRead = rsp.isIsOnlyRead();
                        return rsp.amusement;
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        saveToDb((Amusement) o);
                    }

                    private void saveToDb(Amusement amusement) {
                        Logger.debug(TAG, "update amusement db");
                        AmusementBean bean = AmusementBean.makeAmusementBean(amusement);
                        // Only the whole-amusement view, with classId 0, is written to the cache.
                        if (bean != null && classId == 0) {
                            try {
                                DatabaseHelper.getInstance().getDao(AmusementBean.class).createOrUpdate(bean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches from the network only, skipping the cached copy, and redraws the header; errors are
     * only logged.
     */
    public void reloadAmusement() {
        loadAmusementFromNet()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleAmusement((Amusement) o);
                    }

                    private void handleAmusement(Amusement amusement) {
                        showAmusement(amusement);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable throwable) {
                        Logger.error(TAG, Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * refresh chooses the first page or the next page and tells finishRefresh which list indicator
     * to stop. showLoading only decides whether the progress dialog appears.
     */
    private void loadFeeds(final boolean refresh, final boolean showLoading) {
        buildFeedSource(refresh)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showLoading) {
                            showProgressDialog(R.string.loading_amusement);
                        }
                        // Brings the publish button back when it is hidden and posting is allowed,
                        // for example after an earlier feed error hid it.
                        if (!mPublishBtn.isShown() && !onlyRead && !headerView.isAmusementEnded()) {
                            mPublishBtn.show();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleFeeds((List<FeedBean>) o);
                    }

                    private void handleFeeds(List<FeedBean> feedBeans) {
                        showFeeds(feedBeans, refresh);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleFeedError((Throwable) throwable);
                    }

                    private void handleFeedError(Throwable throwable) {
                        Logger.debug(TAG, "loadAmusementFeed action error: " + Log.getStackTraceString(throwable));
                        dismissProgressDialog();
                        // A not-exist code replaces the whole page with the error view. Any other
                        // error is shown inside the header when the list is empty, or as a toast
                        // when rows are already shown.
                        if ((throwable instanceof ApiException) && (((ApiException) throwable).getErrorCode() == RetCode.RetCode_Amusement_NotExist.getValue())) {//活动不存在
                            showErrorState(true, throwable.getMessage());
                        } else { //活动存在，表明是其他错误
                            if (feedAdapter.getCount() == 0) {//如果当前列表有数据，只用toast提示错误
                                //错误信息显示在header中的
                                headerView.showEmptyView(false);//隐藏头部的空数据展示
                                headerView.showErrorView(true, throwable.getMessage() != null ? throwable.getMessage()
                                        : getString(R.string.load_error));//初始加载失败，展示错误布局
                                mPublishBtn.setVisibility(View.GONE);//隐藏发布按钮
                                setListLoadEnabled(false);//不可以在拉动
                            } else {
                                ToastUtils.show(throwable.getMessage());
                            }
                            // Stops the pull indicator and, for load-more, clears loadingMore so
                            // another page can be requested.
                            finishRefresh(refresh);
                        }
                    }
                });
    }

    /**
     * concat subscribes to the network only after the fake-feed stream completes. A refresh of the
     * all tab with stored fake feeds therefore emits null first, meaning redraw cachedFeeds plus
     * fakeFeeds, and then the server list; every other case emits only the server list.
     */
    private Observable<List<FeedBean>> buildFeedSource(boolean refresh) {
        return Observable.concat(loadFakeFeeds(refresh), loadFeedsFromNet(refresh));
    }

    private void showFeeds(List<FeedBean> feedBeans, boolean refresh) {
        dismissProgressDialog();
        headerView.showErrorView(false, null);//展示成功，则隐藏错误页面
        headerView.showEmptyView(false);
        // A null list is the marker from loadFakeFeeds, not server data.
        if (feedBeans != null) {
            Logger.debug(TAG, "show feeds get from net and add fake feeds if exist");
            // On refresh, the server list becomes both the new cache and the adapter content, with
            // the fake feeds inserted at index 0. For example, 3 server feeds and 1 fake feed
            // display as the fake feed followed by the 3 server feeds. Load-more only appends.
            if (refresh) {
                cachedFeeds.clear();
                cachedFeeds.addAll(feedBeans);
                if (feedBeans.size() == 0) {
                    headerView.showEmptyView(true);
                }
                feedAdapter.setItems(feedBeans);
                if (fakeFeeds.size() > 0) {
                    feedAdapter.insertItems(0, fakeFeeds);
                }
            } else {
                feedAdapter.appendItems(feedBeans);
            }
            finishRefresh(refresh);
            // hasMore was written by the mapper of this same response, so pull-up stays enabled
            // only while the server reports further pages.
            setListLoadEnabled(hasMore);
        } else {//otherwise, show cached feeds with fake feeds
            // This branch leaves the indicators and load controls alone, because the server
            // response follows it.
            Logger.debug(TAG, "show cached feeds and fake feeds");
            feedAdapter.setItems(cachedFeeds);
            feedAdapter.insertItems(0, fakeFeeds);
        }
    }

    /**
     * true hides the list, the publish button and the share button, shows the error view with
     * errTip, and resets the title to the all-classes text. false reverses each of these and makes
     * publish visible; showAmusement then hides publish again when needed.
     */
    private void showErrorState(boolean showDeletedEmpty, String errTip) {
        if (showDeletedEmpty) {
            mListView.setVisibility(View.GONE);
            mPublishBtn.setVisibility(View.GONE);
            findViewById(R.id.titleBar_right_btn).setVisibility(View.GONE);
            findViewById(R.id.titleBar_right_btn).setClickable(false);
            deletedEmptyView.setVisibility(View.VISIBLE);
            ((TextView) deletedEmptyView.findViewById(R.id.all_error_tip)).setText(errTip);
            setTitleText(getString(R.string.all_amusement_detail));
        } else {
            mListView.setVisibility(View.VISIBLE);
            mPublishBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.titleBar_right_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.titleBar_right_btn).setClickable(true);
            deletedEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Stops whichever indicator the request started: pull-down for a refresh, pull-up for a
     * load-more.
     */
    private void finishRefresh(boolean refresh) {
        if (refresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
            if (loadingMore) {
                loadingMore = false;
            }
        }
    }

    /**
     * Only a refresh of the all tab reloads fakeFeeds from the DB; in every other case fakeFeeds
     * keeps its earlier value. When fake feeds are found it emits null as a marker, and it
     * completes in every case so that concat moves on to the network.
     */
    public Observable<List<FeedBean>> loadFakeFeeds(final boolean refresh) {
        return Observable.create(new Observable.OnSubscribe<List<FeedBean>>() {
            @Override
            public void call(Subscriber<? super List<FeedBean>> subscriber) {
                if (refresh && tabIndex == TAB_ALL) {
                    List<AmusementFeedBean> amusementFakeFeedBeans = queryFakeFeeds();
                    fakeFeeds = AmusementFeedBean.makeFeeds(amusementFakeFeedBeans);
                    Logger.debug(TAG, "get fake AmusementFeed from DB: " + fakeFeeds);
                    if (fakeFeeds.size() > 0) {
                        subscriber.onNext(null);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Selects rows with isFake set to true for this amusementId. If the query fails, an empty list
     * is returned so the feed load can continue.
     */
    private List<AmusementFeedBean> queryFakeFeeds() {
        List<AmusementFeedBean> list;
        try {
            list = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class)
                    .queryBuilder().where()
                    .eq("isFake", true).and().eq("amusementId", amusementId).query();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * A refresh sends a null cursor to get the first page; load-more sends the cursor from the
     * last response. The mapper stores the new cursor in memory and under
     * "amusementFeed"+amusementId, records hasMore, and returns a new list, which is empty when
     * the feed list converts to null.
     */
    public Observable<List<FeedBean>> loadFeedsFromNet(final boolean refresh) {
        return CampusApi.getInstance()
                .getAmusementFeedList(refresh ? null : pageContext, amusementId, classId, tabIndex, TAG)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toFeeds((GetFeedListRsp) o);
                    }

                    private List<FeedBean> toFeeds(GetFeedListRsp getFeedListRsp) {
                        Logger.debug(TAG, "getAmusementFeedFromNet response: " + getFeedListRsp);
                        pageContext = getFeedListRsp.context;
                        CommonPageContextBean.savePageContext(
                                "amusementFeed" + amusementId,
                                pageContext);
                        List<FeedBean> feedBeans = FeedBean.makeFeeds(getFeedListRsp.feedList);
                        List<FeedBean> feeds = new ArrayList<>();
                        if (feedBeans != null) {
                            feeds.addAll(feedBeans);
                        }
                        hasMore = getFeedListRsp.hasMore;
                        return feeds;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io());
    }

    public void setListLoadEnabled(boolean isLoadEnabled) {
        mListView.setPullLoadEnable(isLoadEnabled);//是否可以加载更多
        mListView.setAutoLoadEnable(isLoadEnabled);//触底一定展示加载更多
    }

    /**
     * Binds each row's AmusementFeedView with one shared operate listener created for this
     * activity, the row position and the current read-only flag.
     */
    class FeedAdapter extends CommonAdapter<FeedBean> {

        private FeedOperateListener operateListener;

        public FeedAdapter(Context context, int layoutId, List<FeedBean> datas) {
            super(context, layoutId, datas);
            operateListener = new FeedOperateListenerImpl(AmusementDetailActivity.this);
        }

        @Override
        protected void convert(ViewHolder holder, FeedBean feedBean) {
            AmusementFeedView amusementFeedView = (AmusementFeedView) holder.getView(R.id.amusement_feed_view);
            amusementFeedView.setAmusementFeedOperateListener(operateListener);
            amusementFeedView.bindFeed(feedBean, holder.getPosition());
            amusementFeedView.setReadOnly(AmusementDetailActivity.this.onlyRead);
        }
    }

    @Override
    public void onTitleClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1150 ms. The first click schedules the picker for 1200 ms
        // with scrolledToTop false. The second comes 150 ms later, within the 200 ms interval, so
        // it sets scrolledToTop and scrolls to the top, and the pending message then skips the
        // picker.
        if (currentTimeMillis - lastTitleClickTime <= CLICK_INTERVAL_MS) {
            scrolledToTop = true;
            mListView.setSmoothScrollbarEnabled(true);
            mListView.smoothScrollToPosition(0);
        } else {
            scrolledToTop = false;
            // The delayed message opens the picker only if no second click arrived in the
            // meantime.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!scrolledToTop) {
                        showClassPicker();
                    }
                }
            };
            handler.sendMessageDelayed(new Message(), CLICK_INTERVAL_MS);
        }
        lastTitleClickTime = currentTimeMillis;
        UmengEvent.AMUSEMENT_DETAIL_PAGE_RANGEBTN_CLICKED.sendEvent();
    }

    /**
     * The popup opens at the current selectedIndex. Picking position p takes classId from the
     * parallel classIds; for example, p = 0 gives 0, the all-classes view. Choosing the entry that
     * is already selected only resets the title, without reloading.
     */
    private void showClassPicker() {
        PopupUtil.showPopupList(findViewById(R.id.titleBar), classNames,
                selectedIndex, new PopupUtil.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View v, int position) {
                        setTitleText(classNames.get(position));
                        if (selectedIndex != position) {
                            selectedIndex = position;
                            classId = classIds.get(position);
                            loadAmusementHeader();
                            loadFeeds(true, true);
                            mListView.setSelection(0);
                        }
                    }
                });
    }

    /**
     * Prepends the all-classes entry, with id 0, to both newly built lists and enables title
     * clicks. The picker is therefore offered only when the amusement has classes and the user is
     * not read-only; otherwise the title is fixed to the all-classes text.
     */
    private void updateTitle() {
        if (CollectionUtils.isNotEmpty(classNames) && CollectionUtils.isNotEmpty(classIds) && !onlyRead) {
            classNames.add(0, getString(R.string.all_amusement_detail));
            classIds.add(0, 0L);
            enableTitleBtn();
            setTitleText(classNames.get(selectedIndex));
        } else {
            setTitleText(getString(R.string.all_amusement_detail));
        }
    }

    @Override
    public void onRightClick(View v) {
        // Sharing is ignored until an amusement has been shown; a null content shares empty text.
        if (amusement != null) {
            UmengEvent.AMUSEMENT_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();
            final ShareHelper shareHelper = ShareHelper.newBuilder().setTitle(amusement.actName)
                    .setText(amusement.content != null ? amusement.content.getText() : "")
                    .setTargetUrl(amusement.shareLink)
                    .setImageUrl(amusement.getPhotoURL())
                    .build();
            shareHelper.show(this, new ShareHelper.OnShareItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
                    UmengEvent.AMUSEMENT_DETAIL_PAGE_SHARE_ITEM_CLICKED.sendComplexEvent(shareHelper.getItemName(position));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A publish result is only logged here; the list reload on a new post happens in the
        // FeedPostedEvent handler.
        if (requestCode == REQUEST_PUBLISH
                && resultCode == 20) {
            Logger.debug(TAG, "onActivityResult");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any non-null posted-feed event switches back to the all tab. School managers and staff
     * viewing one class are moved back to the all-classes view and reloaded with the dialog; all
     * other users get a pull-down refresh of the current view.
     */
    @Subscribe
    public void onEventMainThread(FeedPostedEvent event) {
        Logger.debug(TAG, "get post amusement feed result:" + event);
        if (event != null) {
            UserRole role = AccountManager.getInstance().getRole();
            headerView.getAmusementTabView().setTab(TAB_ALL);
            tabIndex = TAB_ALL;
            if (role != null
                    && (role.equals(UserRole.SchoolManager) || role.equals(UserRole.Staff))
                    && classId != 0//在班级列表中查看活动才会刷新头部
                    ) {
                selectedIndex = 0;
                classId = 0;
                loadAmusementHeader();
                loadFeeds(true, true);
            } else {
                mListView.autoRefresh();
            }
            mListView.setSelection(0);
        }
    }

    /**
     * Every feed operation triggers a fresh network fetch of the amusement. A feed marked deleted
     * is also removed from the list.
     */
    @Subscribe
    public void onEventMainThread(AmusementFeedOperateEvent event) {
        Logger.debug(TAG, "receive amusement feed operator event: " + event);
        reloadAmusement();//重新加载amusement
        if (event.deleted && event.feed != null) {
            Logger.debug(TAG, "ic_delete a feed");
            feedAdapter.removeItem(event.feed);
        }
    }

    /**
     * Every close through finish reports result code 1 to the caller, replacing any result set
     * before the call.
     */
    @Override
    public void finish() {
        setResult(1);
        super.finish();
    }
}
