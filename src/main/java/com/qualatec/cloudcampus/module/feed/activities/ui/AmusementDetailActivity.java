/*
 * Shows one activity record (an Amusement) as a header profile view above a tabbed pager of feed
 * fragments, with pull-to-refresh, sharing, publishing, and edit or delete for its creator.
 * Loading starts in onInitData through pullRefresh, which calls onRefresh on a later main-thread
 * turn. getAmusementFromNet fetches the record and stores school-wide results in the local
 * database on an io thread. Back on the main thread it updates the ended flag and, for a full
 * load, sets mAmusement, the type, the header and the fragments, before bindAmusement fills the
 * header, the publish button and the class-range title. Fields such as amusementType, ended,
 * onlyRead, classId and classIndex carry state across these steps and are read by the click
 * handlers and by two event-bus subscribers, which switch tabs and either reload or insert a
 * locally created feed item.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.dao.Dao;
import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.event.AmusementEvent;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.manger.MusicPlayer;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.activities.AmusementPublishActivity;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementProfileView;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementQuestionView;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementVoteProfileView;
import com.qualatec.cloudcampus.module.feed.activities.view.BaseAmusementProfileView;
import com.qualatec.cloudcampus.module.feed.activities.view.ScrollableLayout;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.ui.common.publish.RecordPublishActivity;
import com.qualatec.cloudcampus.utils.PopupListHelper;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.indicator.TabPageIndicator;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.AmusementClassInfo;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.DelAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.umeng.socialize.UMShareAPI;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.core.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 活动详情，主要有一个ProfileView和多个Fragment的列表组成
 */
public class AmusementDetailActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the publish screens. onActivityResult only acts on request code 1, so
     * results returned under this code cause no refresh there.
     */
    private static final int REQUEST_PUBLISH = 10;

    private AmusementDetailActivity.AmusementPagerAdapter pagerAdapter;
    /**
     * Holds the resume time in milliseconds. onPause overwrites it with the time elapsed since
     * then, and onResume sets it again.
     */
    private long pageStartTime;
    /**
     * Tab fragments in pager order. The adapter, the scroll listener and both event handlers index
     * into this list by page position.
     */
    private List<BaseAmusementFragment> fragments = new ArrayList<>();

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @Bind(R.id.amusement_header)
    FrameLayout amusementHeaderLayout; // Profile容器
    @Bind(R.id.amusement_pager_tabs)
    TabPageIndicator slidingTabStrip;
    @Bind(R.id.amusement_pager)
    ViewPager viewPager;
    @Bind(R.id.amusement_publish_feed)
    FloatingActionButton mPublishBtn;
    @Bind(R.id.amusement_empty_view)
    TextView emptyView;

    public Amusement mAmusement;

    /**
     * Last Y reported by scrollableLayout. 0 means the header is fully shown, which is the only
     * state in which pull-to-refresh is re-enabled after a tab swipe settles.
     */
    private double scrollOffset;
    /**
     * Index of the selected tab, kept by onPageSelected. The scroll listener skips this fragment
     * when it resets the other tabs.
     */
    private int currentPosition;
    protected BaseAmusementProfileView profileView; // 头部View
    protected boolean onlyRead; // 该活动是否只读
    protected boolean ended; // 该活动是否已结束，时间到之后我们就算为结束了

    public int amusementType; // 去网络获取Amusement时设置
    public long amusementId;
    /**
     * Class range to fetch. 0 selects the "all" range, matching the 0L entry that updateTitle
     * prepends, and it is the only range whose result is written to the database cache.
     */
    public long classId;
    /**
     * classIds and classNames are parallel lists built from the same server list. classIndex is a
     * position in them, counted after the "all" entry has been inserted at the front.
     */
    private List<Long> classIds;
    private List<String> classNames;
    private int classIndex;
    /**
     * Read from the launching intent and sent as the "from" attribute of the page-enter event.
     */
    private String enterType;

    @Override
    public void onInitTitle() {
        // The right button opens the share sheet through onRightClick.
        setBackBtn();
        setRightBtn(R.drawable.amusement_share);
    }

    @Override
    public void onTitleClick(View view) {
        // The title works as a range picker only when classNames is non-empty, which requires at
        // least one successful bind.
        UmengEvent.AMUSEMENT_DETAIL_PAGE_RANGEBTN_CLICKED.sendEvent();
        if (StringUtils.isNotEmpty(classNames)) {
            PopupListHelper.show(findViewById(R.id.toolbar), classNames, classIndex, new PopupListHelper.OnItemSelectListener() {
                @Override
                public void onItemSelected(View v, int position) {
                    // The title text is set even when the same entry is picked again. Only a
                    // different entry triggers a reload.
                    setTitleText(classNames.get(position));
                    if (classIndex != position) {
                        classIndex = position;
                        // Relies on classIds and classNames having the same length and order. Both
                        // are built from one server list and receive their "all" entry together in
                        // updateTitle.
                        classId = classIds.get(position);
                        // 切换范围，把当前列表恢复到顶部
                        scrollableLayout.scrollTo(0, 0);
                        resetFragmentScroll();
                        pullRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onRightClick(View view) {
        // Does nothing until a full load has set mAmusement.
        if (mAmusement != null) {
            // Music playback is stopped before the share sheet covers the page.
            MusicPlayer.getInstance().release();
            UmengEvent.AMUSEMENT_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();
            // Missing content yields an empty share text instead of failing.
            ShareHelper shareHelper = ShareHelper.newBuilder()
                    .setTitle(mAmusement.actName)
                    .setText(mAmusement.content != null ? mAmusement.content.getText() : "")
                    .setTargetUrl(mAmusement.shareLink)
                    .setImageUrl(mAmusement.getPhotoURL())
                    .setUrl(UrlRouter.appSchema + "://activity")
                    .build();
            shareHelper.show(this, new ShareHelper.OnShareItemClickListener() {
                @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Records which share target was tapped, by the item name at that position.
                    UmengEvent.AMUSEMENT_DETAIL_PAGE_SHARE_ITEM_CLICKED.sendComplexEvent(shareHelper.getItemName(position));
                }
            });
        }
    }

    // 更新标题
    private void updateTitle() {
        // Types 1 and 2 get a fixed ranking title once ended, and type 3 always gets the fixed
        // question title; both return before the range picker is set up. A running type 1
        // activity, for example, falls through to the range title below.
        if (amusementType == 1 || amusementType == 2) {
            if (ended) {
                setTitleID(R.string.amusement_ranking);
                return;
            }
        } else if (amusementType == 3) {
            setTitleID(R.string.amusement_question);
            return;
        }

        // The picker is enabled only for non-empty class lists on an activity that is not
        // read-only. Inserting "all" with id 0L at index 0 shifts every server entry by one, which
        // is why bindAmusement adds 1. For example, server ids [11, 12] with classId 12 give
        // indexOf 1, so classIndex is 2, and [0, 11, 12] at index 2 is 12.
        if (StringUtils.isNotEmpty(classNames) && StringUtils.isNotEmpty(classIds) && !onlyRead) {
            classNames.add(0, getString(R.string.all_amusement_detail));
            classIds.add(0, 0L);
            enableTitleBtn();
            // If classId was not found, classIndex keeps its previous value; it starts at 0, the
            // "all" entry.
            setTitleText(classNames.get(classIndex));
        } else {
            setTitleText(getString(R.string.all_amusement_detail));
        }
        // The edit/delete menu button is added only for type 0 activities created by the current
        // user.
        if (amusementType == 0 && mAmusement.getUser().getUserId() == AccountManager.getInstance().getCurrentUserId())
            setRightBtnTwoRes(R.drawable.icon_menu_detail);
    }

    @Override public int getContentView() {
        return R.layout.activity_amusement_detail_v3;
    }

    @Override public void onInitData(final Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The id normally arrives as a long extra. A result of 0 means it was absent or sent under
        // the same key as a string.
        amusementId = getIntent().getLongExtra("activityId", 0);
        if (amusementId == 0) {
            try {
                String amusement = getIntent().getStringExtra("activityId");
                if (StringUtils.isNotEmpty((Object) amusement)) {
                    // Long.decode accepts decimal and also hex with a "0x" or "#" prefix, or octal
                    // with a leading 0; for example "123" gives 123. On a parse failure the
                    // exception is logged and amusementId stays 0.
                    amusementId = Long.decode(amusement);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Defaults to 0, the "all" range.
        classId = getIntent().getLongExtra("amusement_detail_class_id", 0);
        Logger.debug("amusementId:" + amusementId);
        enterType = getIntent().getStringExtra("enter_type");
        pullRefresh();
    }

    private void createProfileHeader(int type) {
        // The header is created at most once, so later loads keep the first view even if the type
        // they report differs.
        if (profileView != null) {
            return;
        }
        switch (type) {
            case 0:
                profileView = new AmusementProfileView(this);
                amusementHeaderLayout.addView(profileView);
                break;
            case 1:
            case 2:
                // The type is copied into a final local so the anonymous listener can read it.
                final int finalType = type;
                AmusementVoteProfileView voteProfileView = new AmusementVoteProfileView(this);
                voteProfileView.setOnClicksListener(new AmusementVoteProfileView.VoteActionListener() {
                    @Override public void onJoinClicked() {
                        MusicPlayer.getInstance().release();
                        Intent intent = new Intent();
                        // Type 2 joins through the record publish screen. Type 1 uses the feed
                        // publish screen with the election flag set. Both pass the activity id
                        // under REQUEST_PUBLISH.
                        if (finalType == 2) {
                            intent.setClass(AmusementDetailActivity.this, RecordPublishActivity.class);
                        } else {
                            intent.setClass(AmusementDetailActivity.this, FeedPublishActivity.class);
                            intent.putExtra("amusement_election", true);
                        }
                        intent.putExtra("activityId", amusementId);
                        startActivityForResult(intent, REQUEST_PUBLISH);
                    }

                    @Override public void onMyDetailClicked() {
                        MusicPlayer.getInstance().release();
                        Intent intent = new Intent(AmusementDetailActivity.this, VoteDetailActivity.class);
                        // Opens the vote detail for the current user's own entry, by myFeedId.
                        intent.putExtra("feedId", mAmusement.myFeedId);
                        startActivity(intent);
                    }

                    @Override public void onInviteClicked() {
                        if (mAmusement != null) {
                            MusicPlayer.getInstance().release();
                            final Share invitedShare = mAmusement.getInvitedShare();
                            // The invite sheet is shown only when the record carries an invited
                            // share; otherwise the tap does nothing.
                            if (invitedShare != null) {
                                ShareHelper.Builder builder = ShareHelper.newBuilder()
                                        .setTitle(invitedShare.getTitle())
                                        .setText(invitedShare.getSummary())
                                        .setTargetUrl(invitedShare.getShareURL())
                                        .setImageUrl(invitedShare.getCoverURL())
                                        .setUrl(invitedShare.getJumpUrl());
                                //显示发送到同学圈
                                builder.addItem(R.drawable.share_class, "");
                                // The whole share object and its summary as link text are handed
                                // to the builder, next to the extra item added above.
                                builder.setShare(invitedShare);
                                builder.setLinkText(invitedShare.getSummary());
                                final ShareHelper shareHelper = builder
                                        .build();

                                shareHelper.show(AmusementDetailActivity.this, new ShareHelper.OnShareItemClickListener() {
                                    @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                        // Records the chosen target's name as the event's title
                                        // attribute.
                                        UmengEvent.VOTEACTIVITYDETAIL_INVITE_BTN.setAttribute("title", shareHelper.getItemName(position)).sendComplexEvent();
                                    }
                                });
                            }
                        }
                    }
                });
                profileView = voteProfileView;
                amusementHeaderLayout.addView(profileView);
                break;
            case 3:
                profileView = new AmusementQuestionView(this);
                amusementHeaderLayout.addView(profileView);
                break;
            default:
                break;
        }
    }

    @Override public void onInitView() {
        super.onInitView();
        // The page starts with the empty view shown until a full load calls showEmptyView(false).
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only while the header is scrolled to the very top.
                // Any other position stops a running spinner and disables the gesture.
                if (currentY == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }

                // When the layout was pinned at maxY (header collapsed) and now moves back down,
                // the other tabs' lists are reset to their top, while the current tab is left
                // alone. For example, with maxY 600, a previous value of 600 and a current value
                // of 590, the reset runs.
                if (scrollOffset == maxY && currentY < maxY) {
                    for (int position = 0; position < fragments.size(); position++) {
                        if (position == currentPosition) continue;
                        if (fragments.get(position) != null) fragments.get(position).resetScroll(0);
                    }
                }
                // Updated after the comparison above, which needs the previous value.
                scrollOffset = currentY;
            }
        });
        viewPager.setOffscreenPageLimit(2); // 预加载两个Fragment
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布
                onPublishClick();
            }
        });
        showEmptyView(true);
    }

    private void onPublishClick() {
        // Blocks publishing after the end with a toast.
        if (ended) {
            ToastUtils.show("当前活动已结束，不能参与了");
            return;
        }
        if (!isLogin && amusementType == 3) { // 问答类活动，未登录的用户需要跳转到登录页面
            // A logged-out user on a type 3 activity gets a route back to this activity, carrying
            // its id, stored before the login screen opens.
            UrlRouter.getInstance().setPendingRouteDefault("yxy://activity?activityId=" + amusementId, "");
            ActivityNavigator.startLoginActivity(this);
        } else {
            UmengEvent.AMUSEMENT_CAMERA_PUBLISH.sendEvent();
            // All other cases open the feed publish screen with the id and the activity type.
            Intent intent = new Intent(AmusementDetailActivity.this, FeedPublishActivity.class);
            intent.putExtra("activityId", amusementId);
            intent.putExtra("enter_type", amusementType);
            startActivityForResult(intent, REQUEST_PUBLISH);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so onPause measures only the visible span. For example, resumed at
        // 10000 ms and paused at 25000 ms gives 15000 ms, which is passed to toSeconds.
        pageStartTime = System.currentTimeMillis();
        UmengEvent.ENTER_AMUSEMENT_DETAIL.setAttribute("amusementId", amusementId + "").setAttribute("from", enterType).sendComplexEvent();
    }

    public void pullRefresh() {
        // Posting to the view's queue runs the refresh on a later main-thread turn. It shows the
        // spinner and then calls onRefresh, as a swipe would.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    public void showEmptyView(boolean show) {
        // The two views are toggled so that exactly one of them is visible.
        if (show) {
            scrollableLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollableLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Stops playback and does a full load (headerOnly false), which reloads or rebuilds the
        // fragments.
        MusicPlayer.getInstance().release();
        refreshAmusement();
    }

    private void refreshAmusement() {
        // The side effects in getAmusementFromNet run before these callbacks. Success binds the
        // header and stops the spinner. An error puts its message on the empty view.
        getAmusementFromNet(false)
                .compose(this.<Amusement>bindToLifecycle())
                .subscribe(new Action1<Amusement>() {
                    @Override
                    public void call(final Amusement amusement) {    // 网络onLoad activity
                        Logger.debug("update amusement header UI");
                        bindAmusement(amusement);
                        stopPullRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        showLoadError(throwable);
                    }
                });
    }

    private void bindAmusement(final Amusement amusement) {
        // Expects profileView to exist. On the full-load path, the earlier doOnNext creates it
        // before this call.
        profileView.setAmusementData(amusement);

        // For type 0, the publish button is hidden when ended or read-only. Otherwise it shows
        // only once the start time is reached by the server clock; for example, start 1000 and
        // server 1200 give -200, so it is visible. The button's state is left unchanged here for
        // types 1 and 2.
        if (amusementType == 0) {
            if (ended || onlyRead) {
                mPublishBtn.setVisibility(View.GONE);
            } else {
                if (amusement.startTime - amusement.curSeverTimeStamp <= 0) {
                    mPublishBtn.setVisibility(View.VISIBLE);
                } else {
                    mPublishBtn.setVisibility(View.GONE);
                }
            }
        } else if (amusementType == 3) {
            // Type 3 follows the same visibility rule and also sets the question icon.
            if (ended || onlyRead) {
                mPublishBtn.setImageResource(R.drawable.question_icon);
                mPublishBtn.setVisibility(View.GONE);
            } else {
                if (amusement.startTime - amusement.curSeverTimeStamp <= 0) {
                    mPublishBtn.setVisibility(View.VISIBLE);
                    mPublishBtn.setImageResource(R.drawable.question_icon);
                } else {
                    mPublishBtn.setImageResource(R.drawable.question_icon);
                    mPublishBtn.setVisibility(View.GONE);
                }
            }
        }

        // The class lists are rebuilt from the server on every bind. The +1 accounts for the "all"
        // entry that updateTitle puts in front.
        classIds = getClassIds(amusement.amusementClassInfoList);
        int index = classIds.indexOf(classId);
        if (index >= 0) classIndex = index + 1;
        classNames = getClassNames(amusement.amusementClassInfoList);
        updateTitle();
    }

    private void showLoadError(Throwable error) {
        // Logs the stack trace, stops the spinner, and shows the error message or a fallback.
        // Visibility is not changed, so the text is seen only while the empty view is shown.
        Logger.error(Log.getStackTraceString(error));
        swipeRefreshLayout.setRefreshing(false);
        emptyView.setText(error.getMessage() != null ? error.getMessage() : getString(R.string.load_error));

    }

    private List<Long> getClassIds(final List<AmusementClassInfo> classInfoList) {
        List<Long> classIds = new ArrayList<>();
        // A null list gives an empty list.
        if (classInfoList != null) {
            for (AmusementClassInfo classInfo : classInfoList) {
                classIds.add(classInfo.getClassId());
            }
        }
        return classIds;
    }

    private List<String> getClassNames(final List<AmusementClassInfo> classInfoList) {
        List<String> classNames = new ArrayList<>();
        // A null list gives an empty list, as in getClassIds.
        if (classInfoList != null) {
            for (AmusementClassInfo classInfo : classInfoList) {
                classNames.add(classInfo.getClassName());
            }
        }
        return classNames;
    }

    /**
     * 从DB中读取缓存的Amusement
     */
    public Observable<Amusement> getAmusementFromDB() {
        // Emits at most one item, runs on an io thread and delivers on the main thread.
        return Observable.create(new Observable.OnSubscribe<Amusement>() {
            @Override
            public void call(Subscriber<? super Amusement> subscriber) {
                try {
                    Dao<AmusementBean, Long> amusementBeanDao = DatabaseHelper.getInstance().getDao(AmusementBean.class);
                    AmusementBean amusementBean = amusementBeanDao.queryForId(amusementId);
                    Logger.debug("get amusement from db: " + amusementBean);
                    // The classId check keeps a record cached for one range from being shown for
                    // another.
                    if (amusementBean != null && amusementBean.classId == classId) {
                        subscriber.onNext(amusementBean.amusement);
                    }
                } catch (SQLException e) {
                    // A database error is logged and swallowed.
                    e.printStackTrace();
                }
                // Completes in every case, including after an SQL error, so subscribers see an
                // empty completion and never onError.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从网络获取Amusement的详情，更新DB缓存
     *
     * @param headerOnly true表示只更新头部, false表示需要初始化Fragment
     */
    public Observable<Amusement> getAmusementFromNet(final boolean headerOnly) {
        // The fetch uses the current amusementId and classId, so a range switch only needs classId
        // changed before this call.
        return CloudRequestManager.getInstance().fetchAmusement(amusementId, classId)
                .map(new Func1<GetAmusementRsp, Amusement>() {
                    @Override
                    public Amusement call(final GetAmusementRsp rsp) {    // 数据转换
                        Logger.debug("getAmusementFromNet response: " + rsp);
                        // onlyRead is updated as a side effect while the response is unwrapped to
                        // its Amusement.
                        onlyRead = rsp.isIsOnlyRead();
                        return rsp.amusement;
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Amusement>() {
                    @Override
                    public void call(final Amusement amusement) {    // 数据存储
                        Logger.debug("update amusement db");
                        // A null bean is not stored.
                        AmusementBean bean = AmusementBean.makeAmusementBean(amusement);
                        if (bean != null && classId == 0) { // 只存储学校范围的活动
                            try {
                                Dao<AmusementBean, Long> amusementBeanDao = DatabaseHelper.getInstance().getDao(AmusementBean.class);
                                amusementBeanDao.createOrUpdate(bean);
                            } catch (SQLException e) {
                                // A failed write is logged, and the item still continues down the
                                // stream.
                                e.printStackTrace();
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Amusement>() {
                    @Override
                    public void call(final Amusement amusement) {    // 应用
                        // ended is updated on every fetch, header-only ones included, but only
                        // full loads use whether it changed.
                        boolean endedChanged = updateEndedState(amusement);
                        if (!headerOnly) { // 如果不是更新Header的话，用此数据初始化Fragments
                            Logger.debug("init amusement fragments");
                            // mAmusement and the type are set first because createProfileHeader
                            // and initFragments read them, including hasSchoolRanking.
                            mAmusement = amusement;
                            amusementType = amusement.actType;
                            createProfileHeader(amusementType);
                            initFragments(endedChanged);
                            showEmptyView(false);
                        }
                    }
                });
    }

    // 根据活动类型创建TAB
    private void initFragments(boolean endedChanged) {
        // 第一次进来都走这个逻辑
        // 如果结束状态变了之后，重新创建Fragments
        if ((pagerAdapter != null || fragments.size() != 0) && !endedChanged) {
            // Existing fragments reload their own data instead of being recreated.
            for (BaseAmusementFragment fragment : fragments) {
                fragment.reloadData();
            }
            return;
        }
        // Each type's case clears the list and adds its tabs in order. This is what makes tab
        // index 0 "hot" and index 1 "newest" for type 3.
        switch (amusementType) {
            case 3:       // 问答类活动，默认显示“最热”
                fragments.clear();
                fragments.add(AmusementDetailFragment.newInstance(1)
                        .setTitle(getString(R.string.hot_title)));
                fragments.add(AmusementDetailFragment.newInstance(0)
                        .setTitle(getString(R.string.newest)));
                break;
            case 0:       // 普通活动，默认显示“最新”
                fragments.clear();
                fragments.add(AmusementDetailFragment.newInstance(0)
                        .setTitle(getString(R.string.newest)));
                fragments.add(AmusementDetailFragment.newInstance(1)
                        .setTitle(getString(R.string.hottest)));
                break;
            case 1:
            case 2:
                // Types 1 and 2 show three tabs while running and ranking tabs after the end. A
                // change in ended makes endedChanged true, which forces this rebuild.
                if (!ended) {       // 投票，公投还未结束
                    fragments.clear();
                    fragments.add(VoteFeedFragment.newInstance(0)
                            .setTitle(getString(R.string.newest_publish)));
                    fragments.add(VoteFeedFragment.newInstance(2)
                            .setTitle(getString(R.string.fastest_rising)));
                    fragments.add(VoteFeedFragment.newInstance(3)
                            .setTitle(getString(R.string.current_ranking)));
                } else {                   // 投票，公投已经结束
                    fragments.clear();
                    // With school ranking there are two ranking tabs. Otherwise there is a single
                    // tab, and the indicator line is turned off.
                    if (mAmusement.hasSchoolRanking) {
                        fragments.add(RankingFeedFragment.newInstance(4)
                                .setTitle(getString(R.string.all_ranking)));
                        fragments.add(RankingFeedFragment.newInstance(5)
                                .setTitle(getString(R.string.school_ranking)));
                    } else {
                        fragments.add(RankingFeedFragment.newInstance(4)
                                .setTitle(getString(R.string.ranking_board)));
                        slidingTabStrip.setIsIndicatorLine(false);
                    }
                }
                break;
        }

        // A new adapter is made on each rebuild. Its getItemId is based on the fragment instance,
        // so new fragments are not confused with ones cached under the same position.
        pagerAdapter = new AmusementDetailActivity.AmusementPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The scroll helper tracks which list it couples with. It starts on the first tab to match
        // setCurrentItem(0) below.
        scrollableLayout.getHelper().setCurrentChild(fragments.get(0));
        // The page listener is set on the indicator after it is attached to the pager, and page
        // events arrive through it.
        slidingTabStrip.setViewPager(viewPager);
        slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Read by the scroll listener to skip the visible tab.
                currentPosition = position;
                // Playback stops on every tab switch.
                MusicPlayer.getInstance().release();
                scrollableLayout.getHelper().setCurrentChild(fragments.get(position));
                UmengEvent.VOTEACTIVITYDDETAIL_LISTSWITCH_BTN.setAttribute("title", fragments.get(position).getTitle());
                // While the activity runs, every switch resets the other tabs' lists to their top.
                if (!ended) {
                    for (int pos = 0; pos < fragments.size(); pos++) {
                        if (pos == currentPosition) continue;
                        if (fragments.get(pos) != null) fragments.get(pos).resetScroll(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                switch (state) {
                    // Swipe-refresh is off while the pager is dragged or settling. It comes back
                    // when idle, but only if the header is at the top.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (scrollOffset == 0) swipeRefreshLayout.setEnabled(true);
                        break;
                    default:
                        swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        viewPager.setCurrentItem(0);
    }

    public void stopPullRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private boolean updateEndedState(final Amusement amusement) {
        // Times are compared with the server's clock, not the device's. Not started means not
        // ended. After the start, an endTime of 0 or less means no end. For example, start 100,
        // end 500 and server 600 give 500 - 600 = -100, so ended becomes true.
        boolean oldEnded = ended;
        if (amusement.startTime - amusement.curSeverTimeStamp > 0) { // 活动还未开始
            ended = false;
        } else if (amusement.endTime > 0) {
            ended = (amusement.endTime - amusement.curSeverTimeStamp <= 0);
        } else {
            ended = false;
        }
        // Reports whether the flag flipped, which initFragments uses to decide on a rebuild.
        return ended != oldEnded;
    }

    /**
     * 发布活动动态后，切换到对应的列表并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCacheEvent event) {
        Logger.debug("get post amusement feed result:" + event);
        if (event != null) {
            UserRole role = AccountManager.getInstance().getRole();
            // Selects the "newest" list: index 1 for type 3, whose first tab is "hot", and index 0
            // otherwise.
            if (amusementType == 3) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            // Only school managers and staff are moved to the "all" range (classId 0, classIndex
            // 0) before the full reload.
            if (role != null && (role.equals(UserRole.SchoolManager) || role.equals(UserRole.Staff))) {
                if (classId != 0) { // 如果是在班级视角且有权限查看学校视角
                    classIndex = 0;
                    classId = 0;
                }
            }
            onRefresh();
        }
    }

    /**
     * 假数据处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadFakeFeed(AmusementEvent event) {
        if (event != null && event.feed.amusementId == amusementId) { // another activity's post stays out
            // Uses the same tab choice as the publish event, so the item appears in the newest
            // list.
            if (amusementType == 3) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            // Reads the fragment at the tab just selected.
            BaseAmusementFragment amusementFragment = fragments.get(viewPager.getCurrentItem());
            amusementFragment.resetScroll(0);
            BaseAmusementFragment.FeedListAdapter adapter = amusementFragment.getAdapter();
            List<AmusementFeedBean> data = adapter.getData();
            //判重
            int pos = -1;
            // Finds the first item with the same feedId. For example, ids [7, 5, 3] and an event
            // id of 5 give pos 1, so that row is replaced and notified; with no match, the item is
            // added at the top and the empty state is updated.
            for (AmusementFeedBean feedBean : data) {
                if (feedBean.feedId == event.feed.feedId) {
                    pos = data.indexOf(feedBean);
                    break;
                }
            }
            if (pos >= 0 && pos < data.size()) {
                data.set(pos, event.feed);
                adapter.notifyItemChanged(pos);
            } else {
                adapter.add(0, event.feed);
                amusementFragment.updateEmptyView();
            }
            // Vote-type headers refresh their vote state after the list changes.
            if (amusementType == 1 || amusementType == 2) {//公投或者投票类型, 刷新状态
                profileView.refreshVoteState();
            }
        }
    }

    private void resetFragmentScroll() {
        // Resets every tab, the visible one included, unlike the scroll listener.
        if (fragments != null) {
            for (BaseAmusementFragment fragment : fragments) {
                fragment.resetScroll(0);
            }
        }
    }

    @Override
    public boolean hasEventBus() {
        // Returns true for this page, which receives ClearCacheEvent and AmusementEvent through
        // its @Subscribe methods.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports only once a full load has set mAmusement. pageStartTime then holds the duration.
        if (mAmusement != null) {
            pageStartTime = System.currentTimeMillis() - pageStartTime;
            UmengEvent.AMUSEMENT_DETAIL_OPEN_TIME.setAttribute("title", mAmusement.getActName())
                    .setDuration(DateUtils.toSeconds(pageStartTime))
                    .sendComplexEvent();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity goes away.
        MusicPlayer.getInstance().release();
        super.onDestroy();
    }

    public void notifyHeaderRefresh() {
        // A header-only load leaves mAmusement, the type, the header view and the fragments as
        // they were. It still updates the cache, onlyRead and ended, and bindAmusement rebinds the
        // header, button and title. The spinner is not touched.
        getAmusementFromNet(true)
                .compose(this.<Amusement>bindToLifecycle())
                .subscribe(new Action1<Amusement>() {
                    @Override
                    public void call(final Amusement amusement) {    // 网络onLoad activity
                        Logger.debug("update amusement header UI");
                        bindAmusement(amusement);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        showLoadError(throwable);
                    }
                });
    }

    /**
     * Reads the live fragments list, so initFragments replaces the adapter whenever it rebuilds
     * that list.
     */
    class AmusementPagerAdapter extends FragmentPagerAdapter {
        public AmusementPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override public long getItemId(final int position) {
            // Tied to the fragment instance, not to the position, so rebuilt tabs get fresh ids.
            return fragments.get(position).hashCode();
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public CharSequence getPageTitle(final int position) {
            return fragments.get(position).getTitle();
        }
    }


    //==============右侧二级菜单处理：编辑与删除=========================
    @Override
    public void onRightBtnTwoClick(View v) {
        // The button is set up in updateTitle for the creator of a type 0 activity. Index 0 edits
        // and index 1 deletes.
        UmengEvent.AMUSEMENT_DETAIL_MORE_CLICKED.sendEvent();
        String[] str = new String[]{"编辑活动", "删除活动"};
        ActionSheetDialog.show(this, null, str, new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    case 0:
                        //编辑活动
                        editAmusement();
                        UmengEvent.AMUSEMENT_DETAIL_MORE_EDIT.sendEvent();
                        break;
                    case 1:
                        //删除活动
                        deleteAmusement();
                        UmengEvent.AMUSEMENT_DETAIL_MORE_DELETE.sendEvent();
                        break;
                }
            }
        });
    }

    private void deleteAmusement() {
        // Nothing happens unless the user confirms.
        DialogUtils.showConfirmDialog(this, "确认删除该活动？", "删除后，活动同步到班级圈的内容仍会保留", new DialogUtils.ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                CloudRequestManager.getInstance().deleteAmusement(amusementId).subscribe(new Action1<DelAmusementRsp>() {
                    @Override
                    public void call(DelAmusementRsp delAmusementRsp) {
                        // On a successful delete, result code 1 is set and the page closes.
                        setResult(1);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void editAmusement() {
        // Builds parallel lists from the class list: ids as strings and names, in the same order.
        ArrayList<String> ranges = new ArrayList<>(mAmusement.getClassList().size());
        ArrayList<String> classIds = new ArrayList<>(mAmusement.getClassList().size());
        for (ClassInfo classinfo : mAmusement.getClassList()) {
            classIds.add(classinfo.classId + "");
            ranges.add(classinfo.className);
        }
        Intent intent = new Intent(this, AmusementPublishActivity.class);
        // Passes the current values into the publish screen in edit mode. Request code 1 makes
        // onActivityResult refresh when it returns.
        intent.putExtra("type", 1);//1表示该页面为编辑页面
        intent.putExtra("AmusementTitle", mAmusement.getActName());
        intent.putExtra("AmusementEndTime", mAmusement.getEndTime());
        intent.putExtra("AmusementStartTime", mAmusement.getStartTime());
        intent.putExtra("AmusementRanges", ranges);
        intent.putExtra("AmusementClassIds", classIds);
        intent.putExtra("AmusementDetails", mAmusement.getContent().getText());
        intent.putExtra("AmusementBanner", mAmusement.getPhotoURL());
        intent.putExtra("AmusementId", mAmusement.getActId());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 (edit) triggers a full reload and a return to the top, whatever the
        // result code.
        if (requestCode == 1) {
            onRefresh();
            // 把当前列表恢复到顶部
            scrollableLayout.scrollTo(0, 0);
            resetFragmentScroll();
        }
    }
    //--------------end右侧二级菜单处理：编辑与删除-----------------------------
}
