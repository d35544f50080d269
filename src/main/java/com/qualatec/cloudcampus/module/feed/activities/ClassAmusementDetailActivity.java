/*
 * Shows one amusement activity: a header with its banner, name, description and counts, and below
 * it a pull-to-refresh list of feed posts tied to that activity. The ID arrives as the
 * amusementDetailID extra. onInitData loads the cached Amusement and the saved paging cursor for
 * it, and onInitView either binds the header at once or fetches the activity from the server
 * first. A PullListController drives paging through requestPage and the DB methods, and the DB
 * methods filter cached AmusementFeedBean rows by amusementId. Each pull refresh also re-fetches
 * the activity to update the header counts, while posting, changing or deleting feeds comes back
 * through onActivityResult, the FeedActionCallback and FeedPostedEvent, which trigger list
 * refreshes or header updates.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import logging.core.Logger;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.framework.common.ChoiceDialog;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.FeedPostedEvent;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.controller.PullListController;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.feed.FeedManager;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedActionCallback;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedListAdapter;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.feed.store.FeedLocalStore;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Supplies FeedBean pages to the PullListController: network pages come from requestPage and
 * cached pages from the DB methods, all scoped to the current amusementId.
 */
public class ClassAmusementDetailActivity extends TitleActivity implements PullListController.PullListCallback<FeedBean> {

    private static final String logTag = ClassAmusementDetailActivity.class.getSimpleName();

    private ImageView bannerImage;
    private TextView titleText;
    private TextView descText;
    private TextView userCountText;
    private TextView markCountText;
    private TextView commentCountText;
    /**
     * Found inside the inflated header view, so the placeholder scrolls with the list header.
     */
    private View emptyView;

    private PullListController listController;


    private View headerView;
    private List<FeedBean> feedBeans = new ArrayList<>();
    private CommonPageContext pageContext = null;
    /**
     * Table class used by the DB methods; cached feeds are stored as AmusementFeedBean rows tagged
     * with amusementId.
     */
    private Class feedClass = AmusementFeedBean.class;
    /**
     * Banner URL from the previous bindHeader call.
     */
    private String lastPhotoUrl = "";
    /**
     * Request code for the publish screen; onActivityResult refreshes the list whenever a result
     * comes back with this code.
     */
    private static final int amusementRequestCode = 10;

    @Bind(R.id.amusement_detail_list)
    XListView detailXList;

    private Amusement amusement;
    /**
     * ID read from the intent. At 0, no cached lookup or server fetch is made. After each
     * successful fetch it is overwritten with the server's actId.
     */
    private long amusementId;
    /**
     * Holder of the feed whose action menu was opened last; set in showActions.
     */
    private FeedActionCallback.FeedItemHolder pendingFeed;

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_class_amusement_detail;
    }

    @Override
    public void onInitTitle() {
        setTitleText(getString(R.string.amusement_title_content));
        setBackBtn();
    }

    /**
     * A posted-feed event triggers autoRefresh of the list; onFeedChanged below posts this same
     * event after its own refresh.
     */
    @Subscribe
    public void onEventMainThread(FeedPostedEvent postedEvent) {
        Logger.debug(logTag, "get postfeed result:" + postedEvent);
        if (postedEvent != null) {
            detailXList.autoRefresh();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        Intent intent = getIntent();
        // Same extra name that the list screen's item clicks put; 0 when the extra is absent.
        amusementId = intent.getLongExtra("amusementDetailID", 0);
        if (amusementId != 0) {
            try {
                // Looks up the cached AmusementBean by ID. A miss or an SQLException leaves
                // amusement null, which makes onInitView fetch it from the server.
                AmusementBean amusementBean = (AmusementBean) DatabaseHelper.getInstance().getDao(AmusementBean.class).queryForId(amusementId);
                if (amusementBean != null) {
                    amusement = amusementBean.amusement;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The cursor is stored per amusement, under amusementFeed followed by the ID, so each
        // activity's feed pages on its own.
        CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("amusementFeed" + amusementId, AccountManager.getInstance().getCurrentUserId());
        if (contextBean != null) {
            pageContext = contextBean.context;
        }


    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The header must exist first, because addHeaderView and updateEmptyView below use its
        // views.
        initHeaderView();

        FeedListAdapter adapter = new FeedListAdapter(this, R.layout.fragment_class_feed_item, feedBeans, feedActions);
        listController = new PullListController<>(this, detailXList, adapter, feedBeans);
        // The header is added with no data and as not selectable, before the adapter is set.
        detailXList.addHeaderView(headerView, null, false);
        detailXList.setAdapter(adapter);
        detailXList.setPullRefreshEnable(true);
        detailXList.setPullLoadEnable(true);
        // With no cached Amusement, the header is filled only once the server responds;
        // fetchAmusement(true) then also starts the list refresh.
        if (amusement == null) {
            fetchAmusement(true);
        } else {
            showAmusementDetail();
        }
        // Shows the placeholder now, while feedBeans is still empty.
        updateEmptyView();
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.activity_amusement_detail_head, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.class_amusement_img);
        titleText = (TextView) headerView.findViewById(R.id.class_amusement_topic);
        descText = (TextView) headerView.findViewById(R.id.class_amusement_des);
        userCountText = (TextView) headerView.findViewById(R.id.class_amusement_count_number);
        markCountText = (TextView) headerView.findViewById(R.id.class_amusement_count_mark);
        commentCountText = (TextView) headerView.findViewById(R.id.class_amusement_count_comment);
        emptyView = headerView.findViewById(R.id.empty_view_fl);
        TextView emptyBtn = (TextView) headerView.findViewById(R.id.class_feed_empty_btn_amusement);

        Button particilateBtn = (Button) headerView.findViewById(R.id.class_amusement_join);
        // Publishing from this button is offered only once the amusement has loaded; the
        // empty-state button below opens the publish screen without this check.
        particilateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amusement != null) {
                    UmengEvent.AMUSEMENT_DETAIL.sendEvent();
                    openPublishActivity();
                }
            }

        });

        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openPublishActivity();
            }
        });
    }

    private void openPublishActivity() {
        Intent intent = new Intent(ClassAmusementDetailActivity.this, FeedPublishActivity.class);
        // The publish screen receives the amusement ID as activityId and is opened with
        // amusementRequestCode, so its result refreshes the list.
        intent.putExtra("activityId", amusementId);
        startActivityForResult(intent, amusementRequestCode);
    }

    /**
     * Fills the header and then starts a list refresh, but only when the amusement is known.
     */
    private void showAmusementDetail() {
        bindHeader();
        if (amusement != null) {
            detailXList.startRefresh();
        }
    }

    private void updateEmptyView() {
        if (CacheUtils.isEmpty(feedBeans)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the current Amusement into the header views; when amusement is null nothing changes.
     * It runs on first display and after each fetchAmusement(false), so the counts show the latest
     * server values.
     */
    private void bindHeader() {
        if (amusement != null) {

            // Reload the banner only when the photo URL has changed
            if (CacheUtils.isEmpty(lastPhotoUrl) || !lastPhotoUrl.equals(amusement.photoURL)) {
                lastPhotoUrl = amusement.photoURL;
                if (CacheUtils.isNotEmpty(lastPhotoUrl)) {
                    ImageLoader.getInstance().displayImage(lastPhotoUrl, bannerImage, DisplayOptions.getDefaultOptions());
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.class_feed_banner2);
                    bannerImage.setImageDrawable(drawable);
                }
            }

            String topic = amusement.actName;
            titleText.setText(topic);


            // A missing content object gives an empty description.
            String desc = amusement.content == null ? "" : amusement.content.getText();

            descText.setText(desc);

            long userNum = amusement.useCount;
            // Each count goes as a long into String.format with its resource pattern; for example,
            // a useCount of 12 fills the user-count text with 12.
            userCountText.setText(String.format(getResources().getString(R.string.class_amusement_user), userNum));

            long markNum = amusement.likeCount;
            markCountText.setText(String.format(getResources().getString(R.string.class_amusement_mark), markNum));

            long commentNum = amusement.commentCount;
            commentCountText.setText(String.format(getResources().getString(R.string.class_amusement_comment), commentNum));
        }
    }

    @Override
    public void finish() {
        //将结果返回给上一个activity
        setResult(1);
        super.finish();
    }

    /**
     * Loads the amusement from the server. With showDetail true it binds the header and starts a
     * list refresh; with false it only rebinds the header. It returns without a request when
     * amusementId is 0.
     */
    private void fetchAmusement(final boolean showDetail) {
        if (amusementId == 0) {
            Logger.debug(logTag, "amusementid is 0 ,cant get data");
            return;
        }
        CampusApi.ResponseCallback<GetAmusementRsp> callBack = new CampusApi.ResponseCallback<GetAmusementRsp>() {
            @Override
            public void onSuccess(GetAmusementRsp resp) {
                Logger.debug(logTag, "getAmusement success " + resp);
                if (!CacheUtils.isEmpty(resp)) {
                    amusement = resp.amusement;

                    // amusementId takes the ID the server returns, which later cursor keys and DB
                    // filters then use.
                    amusementId = amusement.getActId();
                    if (showDetail) {
                        showAmusementDetail();
                    } else bindHeader();
                }
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                Logger.debug(logTag, "getAmusement error, retCode:" + errCode);
                // On failure the header keeps its previous content and only a toast is shown.
                ToastUtils.show(R.string.feed_refresh_error);
            }
        };
        CampusApi.getInstance().getAmusement(callBack, amusementId);
    }

    /**
     * The two checks are independent: result code 20 re-fetches the header, a requestCode of
     * amusementRequestCode refreshes the list, and the placeholder is updated in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            Logger.debug(logTag, "post feed ");
            fetchAmusement(false);
        }
        if (amusementRequestCode == requestCode) {
            listController.refresh();
        }
        updateEmptyView();
    }

    /**
     * Handles actions on single feed items; the adapter receives this callback in onInitView.
     */
    FeedActionCallback feedActions = new FeedActionCallback(ClassAmusementDetailActivity.this) {
        @Override
        protected void onFeedChanged() {
            // After a change, the list is refreshed here and the posted event reaches any
            // subscribers, including onEventMainThread in this class when it is subscribed.
            listController.refresh();
            EventBus.getDefault().post(new FeedPostedEvent());
        }

        @Override
        public void retryFeed(final long feedId) {
            // Retrying hands the feed ID to the local store's repost.
            FeedLocalStore.getInstance().repost(feedId);
        }

        @Override
        public void showActions(final FeedItemHolder holder, int position) {
            // Stored before the dialog opens, so the chosen action can refer to this item.
            pendingFeed = holder;
            ChoiceDialog.showChoices(ClassAmusementDetailActivity.this, position, new ChoiceDialog.ChoiceListener() {
                @Override
                public void onChoose(CharSequence items, int position) {
                    // The position passed on is the index of the chosen dialog entry; this inner
                    // parameter shadows the list position.
                    onActionChosen(holder, position);
                }
            });
        }

        @Override
        protected void confirmDelete() {
            // Deletion runs only after confirmation; cancelling does nothing.
            ChoiceDialog.showConfirm(ClassAmusementDetailActivity.this, "确定删除吗？", new ChoiceDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    deleteFeed();
                }

                @Override
                public void onCancel() {

                }
            });
        }


        @Override
        protected void onFeedDeleted(long pendingFeedId) {
            // After a delete, the header is re-fetched so its counts drop, and the placeholder is
            // checked again.
            fetchAmusement(false);
            updateEmptyView();
        }
    };

    /**
     * Requests one page of feed posts for this amusement. pullFresh sends a null cursor to start
     * over and also re-fetches the header.
     */
    @Override
    public void requestPage(final PullListController.PageLoadCallback<FeedBean> callback, final boolean pullFresh) {
        CampusApi.ResponseCallback<GetFeedListRsp> callBack = new CampusApi.ResponseCallback<GetFeedListRsp>() {
            @Override
            public void onSuccess(GetFeedListRsp feedResponse) {
                Logger.debug(logTag, "onResponse " + feedResponse);
                // Unlike the list screen, the cursor is updated and saved from every successful
                // response.
                pageContext = feedResponse.context;
                CommonPageContextBean.savePageContext("amusementFeed" + amusementId, pageContext);
                // This local list shadows the feedBeans field; each converted item goes through
                // FeedManager.prepareFeed before it is collected.
                List<FeedBean> feedBeans = FeedBean.makeFeeds(feedResponse.feedList);
                List<FeedBean> feedList = new ArrayList<>();
                for (FeedBean feedBean : feedBeans) {
                    feedList.add(FeedManager.getInstance().prepareFeed(feedBean));
                }
                // Locally pending (isFake) feeds for this amusement go ahead of the server items
                // on the first page only.
                if (pullFresh) {
                    // queryFakeFeeds returns an empty list on any error, so a failed lookup adds
                    // nothing.
                    List<FeedBean> pendingFeeds = AmusementFeedBean.makeFeeds(queryFakeFeeds());
                    feedList.addAll(0, pendingFeeds);
                }
                callback.onLoaded(feedList, feedResponse.hasMore);
                updateEmptyView();
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                Logger.debug(logTag, "onErrorResponse:" + errCode);
                // The controller is told the page failed, then the toast is shown.
                callback.onFailed();
                ToastUtils.show(R.string.feed_refresh_error);
            }
        };

        CampusApi.getInstance().getAmusementFeedList(callBack, pullFresh ? null : pageContext, amusementId);

        // The header fetch runs separately from the feed request, and the two responses can arrive
        // in either order.
        if (pullFresh) {
            fetchAmusement(false);
        }
    }

    /**
     * Counts cached feed rows for this amusement only. The count is cast from long to int and is 0
     * after an SQLException.
     */
    @Override
    public int getDbCount() {
        try {
            QueryBuilder builder = DatabaseHelper.getInstance().getDao(feedClass).queryBuilder();
            builder.where().eq("amusementId", amusementId);
            return (int) builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns cached feeds for this amusement, newest time first because ascending is false,
     * skipping offset rows and taking at most limit. After an SQLException it converts an empty
     * list.
     */
    @Override
    public List<FeedBean> queryDbItems(long offset, long limit) {
        List beans = new ArrayList<FeedBean>();

        try {
            QueryBuilder builder = DatabaseHelper.getInstance().getDao(feedClass).queryBuilder();
            builder.where().eq("amusementId", amusementId);

            builder.orderBy("time", false).offset(offset).limit(limit);
            beans = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return AmusementFeedBean.makeFeeds(beans);
    }

    /**
     * Removes cached feeds of this amusement only, then saves the new page.
     */
    @Override
    public void replaceDbItems(List<FeedBean> feedItems) {
        // Removes cached feeds of this amusement only before saving this page.
        try {
            DeleteBuilder deleteBuilder = DatabaseHelper.getInstance().getDao(feedClass).deleteBuilder();
            deleteBuilder.where().eq("amusementId", amusementId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Items are tagged with amusementId before saving, which is what the amusementId filters
        // in getDbCount and queryDbItems match.
        DataManager.getInstance().saveAll(AmusementFeedBean.makeAmusementFeeds(feedItems, amusementId), feedClass);
    }

    @Override
    public void addDbItems(List<FeedBean> feedItems) {
        // Adds a later page without deleting earlier rows.
        DataManager.getInstance().saveAll(AmusementFeedBean.makeAmusementFeeds(feedItems, amusementId), feedClass);
    }

    /**
     * Finds locally stored feeds marked isFake for this amusement; any exception yields an empty
     * list.
     */
    private List<AmusementFeedBean> queryFakeFeeds() {
        List<AmusementFeedBean> amusementFeedBeans;
        try {

            amusementFeedBeans = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).queryBuilder().where().eq("isFake", true).and().eq("amusementId", amusementId).query();
        } catch (Exception e) {
            e.printStackTrace();
            amusementFeedBeans = new ArrayList<>();
        }
        return amusementFeedBeans;
    }

}
