/*
 * Shows one amusement: a header built from the AmusementInfo passed in the intent, above a paged
 * list of its feeds. PagedListHelper drives the list through requestPage and the cache methods,
 * and every cache read and write is limited to rows whose amusementId matches this amusement. Each
 * page request also reloads the amusement's latest info. The activity registers with EventBus in
 * onRestoreState and unregisters in onDestroy, so that posting a feed elsewhere refreshes this
 * list. Playback pauses and comment sends from the list are passed to the FeedDetailPresenter.
 */
package com.qualatec.cloudcampus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.callback.CommentListener;
import com.qualatec.appframework.callback.PlayStateListener;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.event.PostFeedEvent;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.protocol.AmusementInfo;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.classfeed.FeedAdapter;
import com.qualatec.cloudcampus.ui.classfeed.FeedDetailPresenter;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClassAmusementDetailActivity extends BaseTitleActivity implements PlayStateListener, CommentListener, PagedListHelper.ListControllerCallback {
    static final String TAG = ClassAmusementDetailActivity.class.getSimpleName();

    private ImageView bannerView;
    private TextView topicView;
    private TextView descView;
    private TextView userCountView;
    private TextView markCountView;
    private TextView commentCountView;
    private Button joinButton;

    @ViewInject(R.id.amusement_detail_list)
    private XListView listView;
    private BaseListAdapter adapter;
    private View headerView;

    /**
     * The feed item that onCommentSend submits a comment against.
     */
    FeedAdapter.FeedItem currentFeed;

    AmusementInfo amusement;
    PagedListHelper loader;

    private static final int REQUEST_REFRESH = 10;

    private List<FeedBean> feeds = new ArrayList<>();

    /**
     * Entity class used for every DAO and DataManager call in the cache methods below.
     */
    private Class feedClass = AmusementFeedBean.class;

    CommonPageContext pageContext = null;
    /**
     * Presenter shared with the FeedAdapter; it receives both playback pause and comment
     * submission.
     */
    private FeedDetailPresenter feedHandler = new AmusementFeedHandler(this, this);

    @Override
    public void initTitleBar() {
        setTitleText(getString(R.string.amusement_title_content));
        setBackBtn();
        initTitleActions();
    }

    private void initTitleActions() {
        UserRole role = AppSession.getInstance().getRole();
        if (role == null || !role.equals(UserRole.Teacher)) {
            return;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // bindHeader reads amusement, so amusement must already be set from the intent; if it is
        // null, an error toast appears and the header fields stay unfilled.
        initHeaderView();

        adapter = new FeedAdapter(ClassAmusementDetailActivity.this, R.layout.fragment_class_feed_item, feeds, feedHandler);
        loader = new PagedListHelper(ClassAmusementDetailActivity.this, listView, adapter, feeds);

        // The header is added with no data and isSelectable false, so taps on it are not treated
        // as list item clicks.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.autoRefresh();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // May be null if the intent has no "amusementDetail" extra; bindHeader and
        // loadFeedsFromServer both check for that.
        amusement = (AmusementInfo) getIntent().getSerializableExtra("amusementDetail");
        // 恢复上次保存的pageContext，用于下次分页加载
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("amusement", AppSession.getInstance().getUserId());
        if (pageContextBean != null) {
            pageContext = pageContextBean.context;
        } else {
            AppLog.log(TAG, "context is null");
        }
        // The isRegistered check matters because EventBus raises an error when an already
        // registered subscriber registers again.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    /**
     * By EventBus naming convention this runs on the main thread, so it can touch the list view
     * directly; any non-null PostFeedEvent triggers a refresh.
     */
    public void onEventMainThread(PostFeedEvent event) {
        AppLog.log(TAG, "get postfeed result:" + event);
        if (event != null) {
            listView.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the activity after it is destroyed.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_amusement_detail;
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.activity_amusement_detail_head, null);
        bannerView = (ImageView) headerView.findViewById(R.id.class_amusement_img);
        topicView = (TextView) headerView.findViewById(R.id.class_amusement_topic);
        descView = (TextView) headerView.findViewById(R.id.class_amusement_des);
        userCountView = (TextView) headerView.findViewById(R.id.class_amusement_count_number);
        markCountView = (TextView) headerView.findViewById(R.id.class_amusement_count_mark);
        commentCountView = (TextView) headerView.findViewById(R.id.class_amusement_count_comment);
        joinButton = (Button) headerView.findViewById(R.id.class_amusement_join);

        bindHeader();
        joinButton.setOnClickListener(new JoinClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two checks are independent: a result code of 20 reloads the amusement info, and a
        // matching request code also reloads the list, so one result can do both.
        if (resultCode == 20) {
            AppLog.log(TAG, "post feed ");
            loadFeedsFromServer();
        }

        if (REQUEST_REFRESH == requestCode) {
            loader.reload();
        }
    }

    final void bindHeader() {
        if (amusement == null) {
            ToastUtil.show("数据错误");
            return;
        }

        String banner = amusement.imageUrl;
        String topic = amusement.title;
        // A null description becomes an empty string, so the text view is cleared rather than left
        // unset.
        String desc = amusement.description == null ? "" : amusement.description.getText();
        long userCount = amusement.userCount;
        long markCount = amusement.markCount;
        long commentCount = amusement.commentCount;

        // A null or empty banner URL uses the bundled default banner drawable instead of starting
        // an image load.
        if (CollectionUtils.isNotEmpty(banner)) {
            imageLoader.displayImage(banner, bannerView, DisplayOptions.getDefaultOptions());
        } else {
            bannerView.setImageDrawable(getResources().getDrawable(R.drawable.class_feed_banner2));
        }
        topicView.setText(topic);
        descView.setText(desc);
        // Each count is formatted into its string resource; for example a userCount of 12 is
        // inserted into class_amusement_user.
        userCountView.setText(String.format(getResources().getString(R.string.class_amusement_user), userCount));
        markCountView.setText(String.format(getResources().getString(R.string.class_amusement_mark), markCount));
        commentCountView.setText(String.format(getResources().getString(R.string.class_amusement_comment), commentCount));
    }

    @Override
    public void requestPage(final PagedListHelper.ListPage currentPage, boolean clear) {
        // Every page request, including later pages, first asks the server for the amusement's
        // latest info and then requests the feed page.
        loadFeedsFromServer();
        RequestManager.getInstance().getAmusementFeeds(new AmusementDetailLoadTask(ClassAmusementDetailActivity.this, currentPage), clear ? null : pageContext, amusement.amusementId);
    }

    final void loadFeedsFromServer() {
        // 向服务器请求当前活动的最新信息
        if (CollectionUtils.isEmpty(amusement)) {
            AppLog.log(TAG, "amusement is null ,cant get data");
        } else {
            RequestManager.getInstance().getAmusementInfo(new AmusementDetailRefreshTask(ClassAmusementDetailActivity.this), amusement.amusementId);
        }
    }

    /**
     * 表示当前数据表中已经缓存的记录数目
     */
    @Override
    public int getCacheCount() {
        try {
            QueryBuilder builder = DatabaseHelper.getInstance().getDao(feedClass).queryBuilder();
            // Counts only this amusement's rows; on SQLException 0 is returned, so the helper sees
            // the cache as empty.
            builder.where().eq("amusementId", amusement.amusementId);
            return (int) builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 从数据库中读取分页数据的具体逻辑
     */
    @Override
    public List<FeedBean> loadCache(long from, long offset) {
        List<FeedBean> result = new ArrayList<>();

        // This unfiltered result is kept only if the filtered query below throws; normally it is
        // replaced by the amusement-scoped query.
        List beans = DataManager.getInstance().query(feedClass, "time", from, offset);
        try {
            QueryBuilder builder = DatabaseHelper.getInstance().getDao(feedClass).queryBuilder();
            builder.where().eq("amusementId", amusement.amusementId);
            // Newest first: with from 20 and offset 10, the query skips 20 rows and returns the
            // next 10, so offset acts as the page size.
            builder.orderBy("time", false).offset(from).limit(offset);
            beans = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The stored rows are converted back into FeedBean items for the adapter.
        return AmusementFeedBean.makeFeeds(beans);
    }

    /**
     * 自动缓存服务器端返回的的分页数据。
     */
    @Override
    public void replaceCache(List list) {
        try {
            // Only this amusement's rows are deleted, so cached feeds of other amusements stay; if
            // the delete fails, the new rows are still saved.
            DeleteBuilder deleteBuilder = DatabaseHelper.getInstance().getDao(feedClass).deleteBuilder();
            deleteBuilder.where().eq("amusementId", amusement.amusementId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Incoming items are tagged with this amusementId before saving, which is what the
        // amusementId filters in the reads depend on.
        DataManager.getInstance().saveAll(AmusementFeedBean.makeAmusementFeeds(list, amusement.amusementId), feedClass);
    }

    @Override
    public void appendCache(List list) {
        DataManager.getInstance().saveAll(AmusementFeedBean.makeAmusementFeeds(list, amusement.amusementId), feedClass);
    }

    final List<AmusementFeedBean> loadFakeFeeds() {
        List<AmusementFeedBean> beans = new ArrayList<>();
        try {
            // Returns this amusement's rows flagged isFake; any exception leaves the empty list
            // created above.
            beans = DatabaseHelper.getInstance().getDao(AmusementFeedBean.class).queryBuilder().where().eq("isFake", true).and().eq("amusementId", amusement.amusementId).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    @Override
    public void onPlayPaused(int state) {
        // A pause from the player stops the presenter's current playback.
        feedHandler.pausePlayback();
    }

    @Override
    public void onPlayStopped(int state) {
    }

    @Override
    public void onInputHidden() {
    }

    @Override
    public void onCommentSend(String content, int parentFeedId) {
        // Sending a comment hands currentFeed and the parent feed id to the presenter.
        feedHandler.submitComment(currentFeed, parentFeedId);
    }
}
