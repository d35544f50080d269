/*
 * Shows one user's growth record as a pull-to-refresh list under a header with cover, avatar and a
 * day count. The activity is the DataSource a RecyclerDataController uses to load pages from the
 * network and cache them in the local database. readIntentExtras must run first in onCreate,
 * because the saved page context, the title and the avatar all depend on the user fields it sets.
 * Network pages are merged with stored placeholder records for posts still being published, which
 * appear only on the current user's own record.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.AppConfig;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.TextViewUtils;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.GetFavoriteListRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.common.CommonPageContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.core.Logger;

public class GrowRecordActivity extends TitleActivity implements RecyclerDataController.DataSource<GrowRecordBean> {
    /**
     * Request code for the publish screen; onActivityResult refreshes only for this code together
     * with one specific result code.
     */
    private static final int REQUEST_PUBLISH = 100;
    private static final int REQUEST_DETAIL = 11;
    private String TAG = GrowRecordActivity.class.getSimpleName();
    @Bind(R.id.pull_recycler_view)
    PullRecyclerView mPullRecycler;
    private BaseRecyclerAdapter adapter;
    /**
     * Backing list shared by the adapter and the RecyclerDataController built in initView.
     */
    private List<GrowRecordBean> feeds = new ArrayList<>();

    private TextView countText;
    private View cameraView;

    /**
     * 最新一页的分页请求上下文
     */
    protected CommonPageContext pageContext = null;

    /**
     * Whose record is shown; readIntentExtras treats 0 as a missing id.
     */
    protected long userId = 0;
    protected String avatarUrl = "";
    protected String nickName = "";
    protected String userTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());

        // Resumes paging from the context saved under the growRecord key for this user, so userId
        // must already be set.
        CommonPageContextBean commonPageContextBean = CommonPageContextBean.restorePageContext("growRecord", userId);
        if (commonPageContextBean != null) {
            pageContext = commonPageContextBean.context;
        }
        initView();

        // cameraView exists only after initView, so this check has to follow it; only the
        // signed-in user's own record offers publishing.
        if (userId == AccountManager.getInstance().getCurrentUserId()) {
            cameraView.setVisibility(View.VISIBLE);
        } else {
            cameraView.setVisibility(View.GONE);
        }

        // Starts the first load through the pull-to-refresh view.
        startFresh();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearCacheEvent event) {
        // Any cache-clear event reloads the list from the network.
        if (event!=null){
            mPullRecycler.refresh();
        }
    }

    public void initView() {
        if (StringUtils.isNotEmpty((Object) nickName)) {
            setTitleText(String.format(getString(R.string.activity_group_record_title), nickName));
        }
        // Inflated against the recycler so its layout params resolve, but attached only through
        // addHeaderView.
        View headView=getLayoutInflater().inflate(R.layout.activity_grow_record_header, mPullRecycler, false);
        ImageView backgroundImage= (ImageView) headView.findViewById(R.id.grow_record_cover_bg);
        ImageLoader2.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.grow_record_cover)), backgroundImage);
        countText = (TextView) headView.findViewById(R.id.grow_record_cover_text);
        cameraView = headView.findViewById(R.id.grow_record_cover_camera);
        CircleUrlImageView icon=(CircleUrlImageView) headView.findViewById(R.id.grow_record_cover_icon);

        mPullRecycler.setLayoutManager(new XLinearLayoutManager(this));
        adapter = new GrowRecordAdapter(this, R.layout.activity_grow_record_list_item, feeds);
        mPullRecycler.setAdapter(adapter);
        mPullRecycler.addHeaderView(headView);
        // The controller is not kept in a field; it receives this activity as data source and the
        // same feeds list the adapter shows.
        new RecyclerDataController<>(this, mPullRecycler, adapter, feeds);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.GROW_RECORD_PAGE_CAMERA.sendEvent();
                Intent feedPublishIntent = new Intent(GrowRecordActivity.this, FeedPublishActivity.class);
                GrowRecordActivity.this.startActivityForResult(feedPublishIntent, REQUEST_PUBLISH);
            }
        });

        icon.setUrl(avatarUrl);
    }

    /**
     * 读取启动参数
     *
     * @param intent 启动intent
     */
    protected void readIntentExtras(Intent intent) {
        // A missing UserId extra reads as 0. finish() does not end this method, so the other
        // extras are still read.
        Long uid = intent.getLongExtra("UserId", 0);
        if (uid == 0) {
            ToastUtils.show(R.string.error_app);
            finish();
        }
        userId = uid;

        avatarUrl = intent.getStringExtra("UserAvator");
        nickName = intent.getStringExtra("UserNikeName");
        userTag = intent.getStringExtra("UserTag");
    }

    class GrowRecordAdapter extends BaseRecyclerAdapter {

        @Override
        protected void convert(CommonViewHolder holder, Object item) {
            bindItem(holder, (GrowRecordBean) item);
        }

        public GrowRecordAdapter(Context ctx, int itemLayout, List<GrowRecordBean> datas) {
            super(ctx, itemLayout, datas);
        }

        /**
         * Takes time, text and photos either from the server feed or, for a placeholder, from its
         * local fakeFeed. Each view is then shown or hidden by whether a value was found.
         */
        protected void bindItem(CommonViewHolder holder, final GrowRecordBean bean) {
            LinearLayout layout = (LinearLayout) holder.getView(R.id.record_layout);
            TextView timeView = (TextView) holder.getView(R.id.time);
            RichTextView contentView = (RichTextView) holder.getView(R.id.content);

            ImageGridViewLinearLayout photosGridView = (ImageGridViewLinearLayout) holder
                    .getView(R.id.growrecord_photos);

            LinearLayout shareLayout = (LinearLayout) holder.getView(R.id.share_layout);
            ImageView shareIcon = (ImageView) holder.getView(R.id.share_icon);
            TextView shareTitle = (TextView) holder.getView(R.id.share_title);

            String time = null;
            String content = null;
            int feedType = 0;
            // 照片
            ArrayList<String> photos = new ArrayList<>();
            {
                // Real records use the server feed; their photos go through collectPhotos, which
                // can swap in local files.
                if (!bean.isFake) {
                    if (bean.feed != null) {
                        feedType = bean.feed.feedType; // 1:分享类型
                        time = DateUtils.formatTime(bean.feed.createTime);// 时间
                        if (bean.feed.content != null) {
                            content = bean.feed.content.getText();
                        }
                        if (StringUtils.isNotEmpty(bean.feed.photoList)) {
                            collectPhotos(bean, photos);
                        }
                    }
                } else {// 发表时的虚拟feed
                    if (bean.fakeFeed != null) {
                        time = DateUtils.formatTime(bean.fakeFeed.time);
                        if (bean.fakeFeed.link != null) {
                            content = bean.fakeFeed.link.getText();
                        }
                        List<String> fakePhotos = new ArrayList<>();
                        if (!StringUtils.isEmpty(bean.fakeFeed.imageUrls)) {
                            for (String emm : bean.fakeFeed.imageUrls) {
                                // Placeholder images are local paths, so they are wrapped as file
                                // URIs for the image loader.
                                fakePhotos.add(ImageDownloader.Scheme.FILE.wrap(emm));
                            }
                        }
                        photos.addAll(fakePhotos);
                    }
                }
            }

            if (AppConfig.isDebug()) {
                // In debug builds, placeholders get a gray background to tell them apart from
                // server records.
                layout.setBackgroundColor(bean.isFake ? Color.LTGRAY : Color.TRANSPARENT);
            }

            // 时间
            timeView.setText(time);
            // 照片列表
            if (StringUtils.isEmpty(photos)) {
                photosGridView.setVisibility(View.GONE);
            } else {
                photosGridView.setImageUrls(photos);
                photosGridView.setVisibility(View.VISIBLE);
            }
            // feed内容
            if (content == null) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
                TextViewUtils.process(contentView);
            }

            // 分享
            if (!bean.isFake && StringUtils.isNotEmpty(bean.feed) && feedType == 1) {
                shareLayout.setVisibility(View.VISIBLE);
                Share share = bean.feed.share;
                if (share != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
                    String coverURL = StringUtils.isNotEmpty(share.coverURL) ? share.coverURL
                            : ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.grow_record_share_cover));
                    ImageLoader2.displayResizedImage(coverURL, params.width, params.height, shareIcon);
                    shareTitle.setText(share.title);
                }
            } else {
                shareLayout.setVisibility(View.GONE);
            }

            //事件
            holder.setOnClickListener(R.id.record_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Placeholders have no server feed yet, so tapping them does nothing.
                    if (!bean.isFake) {
                        UmengEvent.RECORD_GROW_ALBUM_LIST.sendEvent();
                        Intent feedDetailIntent = new Intent(GrowRecordActivity.this, FeedDetailActivity.class);
                        feedDetailIntent.putExtra("feedId", bean.feedId);
                        GrowRecordActivity.this.startActivityForResult(feedDetailIntent, REQUEST_DETAIL);
                    }
                }
            });
        }
    }

    /**
     * For each server photo index, uses the matching local file from fakeFeed while it still
     * exists, otherwise the server URL. Example: 3 server photos and 2 stored local paths that
     * exist give file URIs for indexes 0 and 1 and the server URL for index 2.
     */
    private void collectPhotos(GrowRecordBean bean, ArrayList<String> photos) {
        Feed feed = bean.feed;
        FeedContent fakeFeed = bean.fakeFeed;
        for (int i = 0; feed != null && i < feed.photoList.size(); i++) {
            if (fakeFeed != null && StringUtils.isNotEmpty(fakeFeed.imageUrls) && i < fakeFeed.imageUrls.size()
                    && new File(fakeFeed.imageUrls.get(i)).exists()) {
                photos.add(ImageDownloader.Scheme.FILE.wrap(fakeFeed.imageUrls.get(i)));
            } else {
                photos.add(feed.getPhotoList().get(i));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发表成功后刷新
        if (REQUEST_PUBLISH == requestCode && 9437186 == resultCode) {
            mPullRecycler.refresh();
        }
    }

    public void startFresh() {
        if (mPullRecycler != null){
            mPullRecycler.autoRefresh();
        }
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_grow_record;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<GrowRecordBean> callback, boolean isRefresh) {
        CloudRequestManager.ResultCallback<GetFavoriteListRsp> resultCallback = new CloudRequestManager.ResultCallback<GetFavoriteListRsp>() {
            @Override
            public void onSuccess(GetFavoriteListRsp rsp) {
                Logger.debug("onResponse");
                if (rsp != null) {
                    //Feeds
                    pageContext = rsp.context;
                    CommonPageContextBean.savePageContext("growRecord", pageContext);
                    List<GrowRecordBean> beans = GrowRecordBean.makeGrowFeeds(rsp.feedList, userId);
                    List<GrowRecordBean> ass = new ArrayList<>();
                    for (GrowRecordBean bean : beans) {
                        // Attaches any stored fakeFeed, so photos already on the device can be
                        // shown instead of downloaded.
                        ass.add(assembleFeedBean(bean));
                    }
                    // Placeholders are inserted at the start in query order. Placeholders
                    // queried as A (newest), B give a list that starts A, B, followed by the
                    // server feeds.
                    List<GrowRecordBean> fakeFeeds = getFakeFeeds();
                    ass.addAll(0, fakeFeeds);
                    callback.onSuccess(ass, rsp.hasMore);
                    // The header day count is taken from the join time in each successful
                    // response.
                    showRecordCount(rsp.getJoinTime());
                } else {
                    // 加载失败
                    callback.onError();
                    ToastUtils.show(R.string.feed_refresh_error);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorType) {
                callback.onError();
                ToastUtils.show(R.string.feed_refresh_error);
                Logger.debug("code:" + errorType);
            }
        };
        //请求数据
        CloudRequestManager.getInstance().getCommonPageData(resultCallback, isRefresh ? null : pageContext, userId);
    }

    /**
     * Looks up the stored record with the same feedId and copies its fakeFeed onto a real server
     * record, which keeps local photo paths after a placeholder is replaced. Database errors are
     * printed and the bean is returned unchanged.
     */
    public GrowRecordBean assembleFeedBean(GrowRecordBean feedBean) {
        try {
            Dao dao = DatabaseHelper.getInstance().getDao(GrowRecordBean.class);
            if (dao != null && feedBean != null) {
                GrowRecordBean feed = (GrowRecordBean) dao.queryForId(feedBean.feedId);
                if (feed != null && !feedBean.isFake && feed.fakeFeed != null)
                    feedBean.fakeFeed = feed.fakeFeed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedBean;
    }

    /**
     * Returns stored placeholders, newest first by time, only when the viewed record is the user's
     * own. Otherwise, or on a query error, the list is empty.
     */
    private List<GrowRecordBean> getFakeFeeds() {
        List<GrowRecordBean> fakeFeeds = new ArrayList<>();
        if (AccountManager.getInstance().getCurrentUserId() == userId) {
            try {
                QueryBuilder<GrowRecordBean, ?> queryBuilder = DatabaseHelper.getInstance().getGrowRecordDao().queryBuilder();
                Where<GrowRecordBean, ?> where = queryBuilder.orderBy("time", false).where();
                fakeFeeds = where.eq("isFake", true).query();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return fakeFeeds;
    }

    /**
     * Shows the days since the join time only when the count is positive, using one of two strings
     * depending on whether the user is a parent or student. Text after the first "了" and before
     * the first "天" is colored; with "了" at index 3 and "天" at index 6, indexes 4 and 5 are
     * highlighted.
     */
    private void showRecordCount(long millsSeconds) {
        int days = DateUtils.daysSince(millsSeconds);
        if (days > 0) {
            AccountManager accountManager = AccountManager.getInstance();
            String format = getString(R.string.activity_group_record_count_leader);
            if (accountManager.isParent() || accountManager.isStudent()) {
                format = getString(R.string.activity_group_record_count);
            }
            String text = String.format(format, days);
            int start = text.indexOf("了") + 1;
            int end = text.indexOf("天");
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffce0c")), start, end, Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
            countText.setText(spannable);
        }
    }

    @Override
    public int CountOfDB() {
        // Counts every stored GrowRecordBean row, while getItemsFromDB filters by userId.
        return DatabaseQueries.getInstance().countOf(GrowRecordBean.class);
    }

    @Override
    public List<GrowRecordBean> getItemsFromDB(long offset, long limit) {
        // Stays null, not an empty list, when the query fails.
        List<GrowRecordBean> feeds = null;
        try {
            QueryBuilder<GrowRecordBean, ?> queryBuilder = DatabaseHelper.getInstance().getGrowRecordDao().queryBuilder();
            // Reads one page of this user's cached rows by offset and limit.
            feeds = queryBuilder.offset(offset).limit(limit).where().eq("userId", userId).query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return feeds;
    }

    @Override
    public void replaceItemsToDB(List<GrowRecordBean> item) {
        try {
            Dao<GrowRecordBean, ?> dao = DatabaseHelper.getInstance().getGrowRecordDao();
            // Deletes every cached row for this user before writing the new list, so the cache
            // matches the latest refresh.
            List<GrowRecordBean> oldUserRecords = dao.queryForEq("userId", userId);
            dao.delete(oldUserRecords);
            addItemsToDB(item);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(final List<GrowRecordBean> list) {
        try {
            // Runs all writes as one batch task through the feed DAO. createOrUpdate inserts new
            // ids and overwrites existing ones, so a repeated record updates a single row. Any
            // exception is printed and the remaining beans are not written.
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (GrowRecordBean bean : list) {
                        DatabaseHelper.getInstance().getGrowRecordDao().createOrUpdate(bean);
                    }
                    return null;
                }
            };
            DatabaseHelper.getInstance().getFeedBeanDao().callBatchTasks(callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
