/*
 * Shows a paged list of the cloud courses the user has signed up for, loaded only from the
 * network. The activity is the data source of a RecyclerDataController, which shares the items
 * list and the adapter and calls getItemsFromNet for refreshes and further pages. The paging
 * cursor returned by the server is kept in a field and also saved under the study-center key.
 * onInitData reads that saved cursor back before the view and the first refresh are set up.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.os.Bundle;
import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 学习中心：我报名学习的云课堂课程，分页从网络加载，不做本地缓存。
 */
public class StudyCenterActivity extends TitleActivity implements RecyclerDataController.DataSource<YKCourseInfoBean> {
    /**
     * The same list is handed to the adapter and to the controller, so both work on one set of
     * rows, and the empty-view checks below read it directly.
     */
    private final List<YKCourseInfoBean> items = new ArrayList<>();
    private CloudCourseAdapter adapter;
    private RecyclerDataController<YKCourseInfoBean> dataController;
    /**
     * Cursor for the next page; it stays null until a saved one is restored or the server returns
     * one.
     */
    private CommonPageContext pageContext;
    private View emptyView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.study_center);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_study_center;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // A null bean means no cursor was saved, and pageContext stays null.
        CommonPageContextBean bean = CommonPageContextBean.restorePageContext(CommonPageContextBean.CONTEXT_STUDY_CENTER);
        if (bean != null) {
            pageContext = bean.context;
        }
    }

    @Override
    public void onInitView() {
        PullRecyclerView recyclerView = (PullRecyclerView) findViewById(R.id.pull_recycler_view);
        emptyView = findViewById(R.id.study_center_empty);
        adapter = new CloudCourseAdapter(this, R.layout.item_cloud_course, items);
        recyclerView.setLayoutManager(new XLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        dataController = new RecyclerDataController<>(this, recyclerView, adapter, items);
        dataController.refresh();
    }

    /**
     * The local-storage methods report nothing stored and ignore writes, so rows come only from
     * getItemsFromNet.
     */
    @Override
    public int CountOfDB() {
        return 0;
    }

    @Override
    public List<YKCourseInfoBean> getItemsFromDB(long offset, long size) {
        return new ArrayList<>();
    }

    @Override
    public void replaceItemsToDB(List<YKCourseInfoBean> items) {
    }

    @Override
    public void addItemsToDB(List<YKCourseInfoBean> items) {
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<YKCourseInfoBean> callback, boolean refresh) {
        // A refresh sends a null cursor to start from the first page, while loading more sends the
        // cursor from the previous response. Results are observed on the main thread because the
        // callbacks change view visibility.
        CloudRequestManager.getInstance().fetchYKUserInfo(refresh ? null : pageContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetYKUserInfoRsp>() {
                    @Override
                    public void call(GetYKUserInfoRsp rsp) {
                        // The new cursor is kept for the next load-more and saved so that
                        // onInitData can restore it.
                        pageContext = rsp.context;
                        CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_STUDY_CENTER, rsp.context);
                        List<YKCourseInfoBean> beans = YKCourseInfoBean.makeBeanList(rsp.courseList, 0);
                        callback.onSuccess(beans, rsp.hasMore);
                        // The empty view shows only when the activity's list and this page are
                        // both empty, e.g. a first refresh that returns no courses; an empty page
                        // that follows existing rows keeps it hidden.
                        emptyView.setVisibility(items.isEmpty() && beans.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError();
                        // On failure only the rows already held decide the empty view, so a failed
                        // load-more leaves existing rows on screen without it.
                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
