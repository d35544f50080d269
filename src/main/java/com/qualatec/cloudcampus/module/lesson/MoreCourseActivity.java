/*
 * Lists every course of one category and module, with pull-to-refresh and load-more. The activity
 * acts as the DataSource for RecyclerDataController, which shares the items list with the adapter.
 * Through its callbacks, the controller gets items from the local database and from the network,
 * and writes fresh pages back to the database. Rows in the database are grouped by the moreString
 * column, which holds queryKey. The paging context for the next network page is kept in a field
 * and also saved under one fixed name.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetYKCourseListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MoreCourseActivity extends TitleActivity implements RecyclerDataController.DataSource<YKCourseInfoBean> {
    /**
     * Adapter, controller and this activity all hold the same items list, so changes the
     * controller makes appear in the adapter and in updateEmptyState.
     */
    protected CloudCourseAdapter adapter;
    @Bind(R.id.base_circle_recycler_view)
    PullRecyclerView mPullRecyclerView;     //下拉上啦控件
    @Bind(R.id.news_empty_layout)
    FrameLayout emptyLayout;
    protected List<YKCourseInfoBean> items = new ArrayList<>();
    private RecyclerDataController pullLoadHelper;
    private BaseDao beanDao;
    private static final String TAG = "MoreCourseActivity";
    /**
     * Both ids stay 0 when the matching intent extra is missing or empty.
     */
    private long categoryId = 0;    //班级id
    private long moduleId = 0;      //模块id
    private String queryKey = ""; //数据库key
    private CommonPageContext pageContext = null;   //分页

    @Override
    public void onInitTitle() {
        setTitleText(getIntent().getStringExtra("courseTitle"));
        setBackBtn();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        adapter = new CloudCourseAdapter(this, R.layout.item_cloud_course, items);
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerView.setAdapter(adapter);
        mPullRecyclerView.setLoadMoreEnabled(true);
        pullLoadHelper = new RecyclerDataController<YKCourseInfoBean>(this, mPullRecyclerView, adapter, items);
        // Called right after the controller is built, before any load has run.
        pullLoadHelper.finishRefresh();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Restores the paging context saved by an earlier network response, so load-more can go on
        // from where it stopped.
        CommonPageContextBean bean = CommonPageContextBean.restorePageContext("contextCloudCourseMore");
        if (bean != null) {
            pageContext = bean.context;
        }
        beanDao = new BaseDao<YKCourseInfoBean, Long>(YKCourseInfoBean.class);
        String cate = getIntent().getStringExtra("categoryId");
        if (StringUtils.isNotEmpty(cate)) {
            // A non-numeric extra makes Long.parseLong throw NumberFormatException.
            categoryId = Long.parseLong(cate);
        }
        String module = getIntent().getStringExtra("moduleId");
        if (StringUtils.isNotEmpty(module)) {
            moduleId = Long.parseLong(module);
        }
        // The two ids joined by "_", e.g. categoryId 12 and moduleId 3 give "12_3", so no other pair
        // shares the key.
        queryKey = String.valueOf(categoryId) + "_" + String.valueOf(moduleId);
    }

    /**
     * 更新空状态
     */
    private void updateEmptyState() {
        // The empty layout shows only when the shared items list has no entries.
        if (StringUtils.isNotEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_more_course;
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            QueryBuilder<YKCourseInfoBean, ?> queryBuilder = beanDao.getDao().queryBuilder();
            queryBuilder.where().eq("moreString", queryKey);
            count = (int) queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<YKCourseInfoBean> getItemsFromDB(long offset, long count) {
        List<YKCourseInfoBean> result = new ArrayList();
        try {
            QueryBuilder<YKCourseInfoBean, ?> builder = beanDao.getDao().queryBuilder();
            builder.where().eq("moreString", queryKey);
            builder.offset(offset).limit(count);
            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<YKCourseInfoBean> callback, boolean isRefresh) {
        // A refresh sends a null context, so the server starts from the first page. Load-more
        // sends the context kept from the last response.
        CommonPageContext context = isRefresh ? null : pageContext;
        CloudRequestManager.getInstance().fetchYKCourseList(categoryId, moduleId, context).subscribe(new Action1<GetYKCourseListRsp>() {
            @Override
            public void call(GetYKCourseListRsp response) {
                handleResponse(response);
            }

            private void handleResponse(GetYKCourseListRsp response) {
                // Keeps the new paging context both in the field and in saved storage. The saved
                // entry uses one fixed name for every category and module.
                pageContext = response.context;
                CommonPageContextBean.savePageContext("contextCloudCourseMore", response.context);  //缓存分页信息
                List<YKCourseInfoBean> ykList = new ArrayList<YKCourseInfoBean>();
                if (response != null && StringUtils.isNotEmpty(response.courseList)) {
                    // The courses are converted together with queryKey and the response style.
                    List<YKCourseInfoBean> data = YKCourseInfoBean.makeBeanList(response.courseList, queryKey, response.style);
                    if (data != null) {
                        ykList.addAll(data);
                    }
                }
                // Hands the page and the server's hasMore flag to the controller, then checks the
                // empty state on the updated list.
                callback.onSuccess(ykList, response.hasMore);
                updateEmptyState();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                updateEmptyState();
                // Stops the refresh indicator, because on error the callback gets no onSuccess.
                mPullRecyclerView.stopRefresh();     //获取服务器数据失败，停止刷新
            }
        });
    }

    @Override
    public void replaceItemsToDB(List<YKCourseInfoBean> items) {
        try {
            DeleteBuilder<YKCourseInfoBean, ?> builder = beanDao.getDao().deleteBuilder();
            builder.where().eq("moreString", queryKey);
            builder.delete();
            beanDao.createOrUpdateAll(items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<YKCourseInfoBean> items) {
        // Appends without deleting anything, going through DatabaseQueries instead of beanDao.
        DatabaseQueries.getInstance().saveAll(items, YKCourseInfoBean.class);
    }
}
