/*
 * Shows one category's courses in a pull-to-refresh list and serves as the data source handed to
 * RecyclerDataController, answering count, cached-page, network-page and cache-write calls. When
 * the fragment becomes visible, loadData restores the saved paging context and starts a refresh
 * unless a first load already succeeded. A first-page network load fetches modules and flattens
 * them into title rows and course rows. Later pages fetch courses for the stored moduleId with the
 * stored paging context. The isDataInitialized flag survives instance-state saves, and cached rows
 * are kept per categoryId.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetYKCourseListRsp;
import com.qualatec.thrift.cloudcampus.GetYKModuleListRsp;
import com.qualatec.thrift.cloudcampus.YKCourseModule;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.functions.Action1;

public class CloudCoursePageFragment extends BaseFragment implements RecyclerDataController.DataSource<YKCourseInfoBean> {

    /**
     * Key for saving and restoring isDataInitialized, so a recreated fragment does not refresh
     * again after a successful first load.
     */
    private static final String DATA_INITIALIZED_KEY = "mIsDataInitialized";

    @Bind(R.id.floatButton)
    FloatingActionButton floatingActionButton;
    @Bind(R.id.base_circle_recycler_view)
    PullRecyclerView mPullRecyclerView;
    @Bind(R.id.news_empty_layout)
    FrameLayout emptyLayout;
    @Bind(R.id.empty_tip)
    TextView mEmptyText;
    /**
     * Paging cursor for the next course-list request, set from the saved bean in loadData and from
     * each response, and persisted under context_cloud_fragment plus categoryId.
     */
    private CommonPageContext pageContext;
    /**
     * Filter for every query, delete and request; it is read from the arguments in
     * createContentView and stays 0 until then.
     */
    private long categoryId = 0;
    private String newsTitle = "";
    private boolean isLoading = false;

    private RecyclerDataController pagingLoader;
    protected CloudCourseAdapter adapter;
    /**
     * Backing list shared by the adapter and pagingLoader; updateEmptyView reads it to decide
     * whether the empty layout shows.
     */
    protected List<YKCourseInfoBean> courseList = new ArrayList<>();
    /**
     * Set true when a module-list response arrives, or restored from saved state; while true,
     * loadData starts no refresh.
     */
    private boolean isDataInitialized = false;
    /**
     * Id of the last module in the latest module-list response, sent with every later course-list
     * request.
     */
    private long moduleId = 0;

    /**
     * Packs the title, category id and isShowFlab into arguments; createContentView reads
     * categoryId and newsTitle back from them.
     */
    static CloudCoursePageFragment newInstance(String title, long categoryId, boolean isShowFlab) {
        CloudCoursePageFragment fragment = new CloudCoursePageFragment();
        Bundle args = new Bundle();
        args.putLong("categoryId", categoryId);
        args.putString("newsTitle", title);
        args.putBoolean("isShowFlab", isShowFlab);
        fragment.setArguments(args);
        return fragment;
    }

    private BaseDao dao;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(DATA_INITIALIZED_KEY, isDataInitialized);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle arguments = getArguments();
        // Arguments must be set, as newInstance does; a null bundle here throws.
        categoryId = arguments.getLong("categoryId");
        newsTitle = arguments.getString("newsTitle");
        return inflater.inflate(R.layout.fragment_course_circle, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the flag written in onSaveInstanceState is restored, so loadData skips a
        // repeat refresh.
        if (savedInstanceState != null) {
            isDataInitialized = savedInstanceState.getBoolean(DATA_INITIALIZED_KEY);
        }
        // dao is created before the controller, because the data-source methods the controller
        // calls read dao.
        initDao();
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        adapter = new CloudCourseAdapter(mContext, R.layout.item_cloud_course, courseList);
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));
        mPullRecyclerView.setAdapter(adapter);
        // The controller gets this fragment as its data source and the same courseList the adapter
        // shows.
        pagingLoader = new RecyclerDataController<>(this, mPullRecyclerView, adapter, courseList);
        mPullRecyclerView.setLoadMoreEnabled(false);
    }

    private void loadData() {
        // Runs before any request, so the empty layout matches the current courseList right away.
        updateEmptyView();
        // The saved paging context is looked up per user id and categoryId and is used by the next
        // non-first-page request.
        CommonPageContextBean commonPageContextBean = CommonPageContextBean.restorePageContext("context_cloud_fragment" + categoryId, AccountManager.getInstance().getCurrentUserId());
        if (commonPageContextBean != null) {
            pageContext = commonPageContextBean.context;
        }
        // Refresh only once: after a module-list success, or with the flag restored as true,
        // becoming visible again keeps the current list.
        if (!isDataInitialized) {
            mEmptyText.setText("精彩内容即将呈现...");
            pagingLoader.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initDao() {
        dao = new BaseDao(YKCourseInfoBean.class);
    }

    private void updateEmptyView() {
        emptyLayout.setVisibility(StringUtils.isNotEmpty(courseList) ? View.GONE : View.VISIBLE);
    }


    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            QueryBuilder<YKCourseInfoBean, String> mQueryBuilder = dao.getDao().queryBuilder();
            mQueryBuilder.where().eq("categoryId", categoryId);
            count = (int) mQueryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<YKCourseInfoBean> getItemsFromDB(long limit, long offset) {
        // Rows are filtered by categoryId; on a SQL error an empty list is returned instead of
        // null.
        List<YKCourseInfoBean> courseInfolist = null;
        try {
            QueryBuilder<YKCourseInfoBean, String> mQueryBuilder = dao.getDao().queryBuilder();
            mQueryBuilder.where().eq("categoryId", categoryId);
            mQueryBuilder.offset(limit).limit(offset);
            courseInfolist = mQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            courseInfolist = new ArrayList<>();
        }
        return courseInfolist;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<YKCourseInfoBean> loadCallback, boolean b) {
        // b selects the first page: true fetches the category's module list, false fetches further
        // courses of moduleId from pageContext.
        if (b) {
            CloudRequestManager.getInstance().fetchYKModuleListPage(new CloudRequestManager.ResultCallback<GetYKModuleListRsp>() {
                @Override
                public void onSuccess(GetYKModuleListRsp getYKModuleListRsp) {
                    Logger.log("get news list success");
                    isDataInitialized = true;
                    List<YKCourseInfoBean> itemsFromNet = new ArrayList<>();
                    boolean hasmore = false;
                    if (getYKModuleListRsp != null && StringUtils.isNotEmpty(getYKModuleListRsp.moduleList)) {
                        int index = 0;
                        for (YKCourseModule module : getYKModuleListRsp.moduleList) {
                            // A section title row is added only when the response has two or more
                            // modules; a single module shows its courses with no title.
                            if (getYKModuleListRsp.moduleList.size() > 1) { // title
                                YKCourseInfoBean bean = new YKCourseInfoBean();
                                // style 4 marks a title row, while course rows take their style
                                // from their module.
                                bean.style = 4;
                                bean.sectionTitle = module.getTitle();
                                bean.optString = module.optString;
                                if (StringUtils.isNotEmpty(module.jumpUrl)) {
                                    // A jumpUrl of list?id=7 under the title Math becomes
                                    // list?id=7&courseTitle=Math.
                                    bean.jumpUrl = module.jumpUrl + "&courseTitle" + "=" + newsTitle;
                                }
                                // index counts title rows, so only the first title row in a
                                // response gets isFirstTitle true.
                                if (index == 0) {
                                    bean.isFirstTitle = true;
                                } else {
                                    bean.isFirstTitle = false;
                                }
                                index++;
                                bean.moduleId = module.moduleId;
                                bean.categoryId = categoryId;
                                itemsFromNet.add(bean);
                            }
                            List<YKCourseInfoBean> list = YKCourseInfoBean.makeBeanList(module.yxCourseList, categoryId, module.style);
                            module.getTitle();
                            if (list != null) {
                                itemsFromNet.addAll(list);
                            }
                            // These are overwritten on each pass, so with three modules hasmore,
                            // pageContext and moduleId come from the third, and later pages
                            // continue that module.
                            hasmore = module.hasMore;
                            pageContext = module.context;
                            moduleId = module.moduleId;
                            CommonPageContextBean.savePageContext("context_cloud_fragment" + categoryId, pageContext);
                        }
                    }
                    // A null or empty response still reports success, with no items and hasmore
                    // false.
                    loadCallback.onSuccess(itemsFromNet, hasmore);
                    // Once a response arrives, the placeholder text is swapped for the no-course
                    // message, which shows if the list stays empty.
                    mEmptyText.setText(mContext.getString(R.string.null_course));
                    updateEmptyView();
                }

                @Override
                public void onFailure(String errMsg, int result) {
                    loadCallback.onError();
                    Logger.log("GetYKModuleListRequest error");
                    mEmptyText.setText(mContext.getString(R.string.null_course));
                    // The failure path stops the pull-to-refresh indicator itself before updating
                    // the empty view.
                    mPullRecyclerView.stopRefresh();
                    updateEmptyView();
                }
            }, categoryId);
        } else {
            Action1<GetYKCourseListRsp> action1 = new Action1<GetYKCourseListRsp>() {
                @Override
                public void call(GetYKCourseListRsp getYKCourseListRsp) {
                    // Each page's context replaces the stored one and is saved, so the next page
                    // and a later loadData continue from here.
                    pageContext = getYKCourseListRsp.context;
                    CommonPageContextBean.savePageContext("context_cloud_fragment" + categoryId, pageContext);
                    // Course rows of later pages always use style 0, whatever the module's style
                    // was.
                    loadCallback.onSuccess(YKCourseInfoBean.makeBeanList(getYKCourseListRsp.courseList, categoryId, 0), getYKCourseListRsp.hasMore);
                }

            };
            Action1<Throwable> errCallback = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.log("GetYKModuleListRequest error");
                    loadCallback.onError();
                }
            };
            // action1 runs on the response and errCallback on any error, and both report back
            // through loadCallback.
            CloudRequestManager.getInstance().fetchYKCourseList(categoryId, moduleId, pageContext).subscribe(action1, errCallback);
        }

    }

    @Override
    public void replaceItemsToDB(List<YKCourseInfoBean> list) {
        // 先清除
        try {
            // Deletes only this category's rows, so a refresh replaces one category's cache
            // without touching the others.
            DeleteBuilder<YKCourseInfoBean, String> builder = dao.getDao().deleteBuilder();
            builder.where().eq("categoryId", categoryId);
            builder.delete();
            // Inside the same try, so if the delete throws, nothing new is written.
            dao.createOrUpdateAll(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addItemsToDB(List<YKCourseInfoBean> list) {
        // Appends rows without deleting and writes through DatabaseQueries rather than dao.
        DatabaseQueries.getInstance().saveAll(list, YKCourseInfoBean.class);
    }


    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isInvokeInResumeOrPause) {
        super.onVisibilityChangedToUser(isVisibleToUser, isInvokeInResumeOrPause);
        // The event is sent and loadData is run only when isVisibleToUser is true.
        if (isVisibleToUser) {
            // The event carries newsTitle, so it identifies the category being shown.
            UmengEvent.PARENTSCIRCLE_ITEMS.sendComplexEvent(newsTitle);
            loadData();
        }
    }
}
