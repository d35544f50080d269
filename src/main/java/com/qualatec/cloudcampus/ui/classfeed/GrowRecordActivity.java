/*
 * Shows one user's growth records as a paged list. PagedListHelper drives the paging and calls
 * back into this activity to fetch server pages and to read and write an ORMLite cache of this
 * user's records. The user id, avatar and nickname come from the launching intent. The server page
 * cursor is restored from saved state under "growRecord". On the current user's own page, a
 * message button with a new-message dot and a camera button are shown. The list refreshes itself
 * on any FeedChangedEvent from EventBus, and after returning from request codes 11 or 100.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.data.bean.GrowRecordBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.event.FeedChangedEvent;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 成长记录页面
 */
public class GrowRecordActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback<GrowRecordBean> {
    String logTag = GrowRecordActivity.class.getSimpleName();

    @ViewInject(value = R.id.list)
    private XListView listView;
    private TextView coverText,countText;
    private View cameraButton;
    /**
     * One list instance is shared by the adapter and the pager, so rows that the pager adds or
     * replaces appear through the adapter.
     */
    private List<GrowRecordBean> records = new ArrayList<>();

    /**
     * onActivityResult refreshes the list for either request code, whatever result code comes
     * back.
     */
    private final static int REQUEST_PUBLISH = 11;
    private final static int REQUEST_DETAIL = 100;

    /**
     * Server paging cursor; it is restored for this user in onCreate and passed on every page
     * request except a refresh.
     */
    CommonPageContext pageContext = null;
    long userId = 0l;

    private String userAvatar = "";
    private String userNikeName = "";

    private PagedListHelper pager;
    /**
     * Created during field initialisation with the still-empty records list and this activity as
     * context and callback.
     */
    private BaseAdapter adapter = new GrowRecordListAdapter(this, this, R.layout.activity_grow_record_list_item, records);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 0 is the default getLongExtra returns when "UserId" is absent.
        Long uid = intent.getLongExtra("UserId", 0);
        if (uid == 0) {
            ToastUtil.show(R.string.error_app);
            finish();
        }
        userId = uid;
        userAvatar = intent.getStringExtra("UserAvator");
        userNikeName = intent.getStringExtra("UserNikeName");

        // Restores the cursor saved under the "growRecord" key for this user, so paging can
        // continue where it stopped; a null result leaves pageContext null.
        CommonPageContextBean cpc = CommonPageContextBean.restorePageContext("growRecord", uid);
        if (cpc != null)
            pageContext = cpc.context;

        // initHeader has to run before the own-record branch below, because cameraButton is only
        // assigned there.
        initHeader();

        // The message button, its red dot and the camera button are shown only when the viewed
        // user is the signed-in user.
        if (uid == AppSession.getInstance().getUserId()) {
            // 我的成长记录
            setRightBtn(R.drawable.my_message);
            setRightBtnRedot(PushBean.hasNewMyFeed());
            cameraButton.setVisibility(View.VISIBLE);
        }

        // 停止刷新
        stopRefresh();

        // The isRegistered check keeps this activity from registering twice, and onDestroy mirrors
        // it when unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this method on the main thread because of its onEventMainThread name;
     * FeedPublishActivity posts this event after a successful send.
     */
    public void onEventMainThread(FeedChangedEvent event) {
        if (event != null) {
            listView.autoRefresh();
        }
    }

    public void initHeader() {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.activity_grow_record_header, null);
        coverText = (TextView) headerView.findViewById(R.id.grow_record_cover_text);
        cameraButton = headerView.findViewById(R.id.grow_record_cover_camera);
        CircleUrlImageView iconView = (CircleUrlImageView)headerView.findViewById(R.id.grow_record_cover_icon);
        TextView nikeName = (TextView)headerView.findViewById(R.id.grow_record_cover_name);
        View footerView = inflater.inflate(R.layout.activity_grow_record_footer, null);
        // The header and footer are added before the adapter is set, and the pager is built last
        // around that same adapter and records list.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        pager = new PagedListHelper<GrowRecordBean>(this, listView, adapter, records);

        cameraButton.setOnClickListener(new CoverCameraClickListener(this));

        iconView.setUrl(userAvatar);
        nikeName.setText(userNikeName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot is read again on every resume, so it clears after the user has opened the
        // message screen.
        if (userId == AppSession.getInstance().getUserId())
            setRightBtnRedot(PushBean.hasNewMyFeed());
    }

    // 本地假动态存在时优先使用本地图片
    private void collectImageUrls(GrowRecordBean record, ArrayList<String> urls) {
        Feed feed = record.feed;
        FeedContent fakeFeed = record.fakeFeed;
        for (int i = 0; feed != null && i < feed.photos.size(); i++) {
            if (fakeFeed != null && CollectionUtils.isNotEmpty(fakeFeed.imageUrls)
                    && new File(fakeFeed.imageUrls.get(i)).exists()) {
                urls.add(ImageDownloader.Scheme.FILE.wrap(fakeFeed.imageUrls.get(i)));
            } else {
                urls.add(feed.getPhotoUrls().get(i));
            }
        }
    }

    @Override
    public void initTitleBar() {
        setTitleID(R.string.growup_record);
        setBackBtn();
    }

    @Override
    public void onRightClick(View target) {
        super.onRightClick(target);

        Intent intent = new Intent(GrowRecordActivity.this, MineMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grow_record;
    }

    @Override
    public void requestPage(final PagedListHelper.ListPage<GrowRecordBean> page, boolean refresh) {
        // A refresh passes a null context, so the server starts from the first page; later pages
        // continue from pageContext.
        RequestManager.getInstance().requestGrowRecords(new GrowRecordPageCallback(this, page), refresh ? null : pageContext, userId);
    }

    // 补全假动态数据
    public GrowRecordBean attachFakeFeed (GrowRecordBean record) {
        try {
            Dao<GrowRecordBean, Long> dao = DatabaseHelper.getInstance().getDao(GrowRecordBean.class);
            if (dao != null && record != null) {
                GrowRecordBean local = dao.queryForId(record.feedId);
                if (local != null && !record.isFake && local.fakeFeed != null) {
                    record.fakeFeed = local.fakeFeed;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return record;
    }

    /**
     * Only the signed-in user's own page returns local fake records, newest first by time; other
     * users, or an SQL error, get an empty list.
     */
    final List<GrowRecordBean> loadLocalRecords() {
        if (AppSession.getInstance().getUserId() == userId) {
            try {
                Dao<GrowRecordBean, Long> dao = DatabaseHelper.getInstance().getGrowRecordDao();
                return dao.queryBuilder().orderBy("time", false).where().eq("isFake", true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<GrowRecordBean>();
    }

    private void showRecordCount (long accountTime) {
        int days = DateUtil.daysSince(accountTime);
        if (days > 0) {
            String payload = String.format(getString(R.string.activity_group_record_count),days);
            int s = payload.indexOf("了")+1;
            int e = payload.indexOf("天");
            SpannableString sp = new SpannableString(payload);
            sp.setSpan(new AbsoluteSizeSpan(80), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            coverText.setText(sp);
        }
    }

    // ListControllerCallback
    @Override
    public int getCacheCount() {
        return DataManager.getInstance().count(GrowRecordBean.class);
    }

    @Override
    public List<GrowRecordBean> loadCache(long currentCount, long pageSize) {
        try {
            Dao<GrowRecordBean, Long> dao = DatabaseHelper.getInstance().getGrowRecordDao();
            // Returns this user's cached page, newest first; for example, currentCount 20 and
            // pageSize 10 return the 21st to 30th records. It returns null on an SQL error.
            return dao.queryBuilder().orderBy("time", false)
                    .offset(currentCount).limit(pageSize).where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void replaceCache(List<GrowRecordBean> pagedContent) {
        try {
            Dao<GrowRecordBean, Long> dao = DatabaseHelper.getInstance().getGrowRecordDao();
            // Only this user's rows are deleted before the new page is stored, so records cached
            // for other users stay.
            List<GrowRecordBean> del = dao.queryForEq("userId", userId);
            dao.delete(del);

            appendCache(pagedContent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendCache(List<GrowRecordBean> pagedContent) {
        try {
            // callBatchTasks runs the save task as one ORMLite batch; any failure is printed and
            // the cache is left as the batch leaves it.
            DatabaseHelper.getInstance().getGrowRecordDao().callBatchTasks(new SaveGrowRecordsTask(this, pagedContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH || requestCode == REQUEST_DETAIL) {
            listView.autoRefresh();
        }
    }

    public void stopRefresh() {
        // The null check lets this run before the list view has been bound.
        if (listView != null)
            listView.stopRefresh();
    }
}
