/*
 * Feeds one page of a child's performance reports to the paged loader. The reply is turned into
 * beans and written into BehaviorReportActivity, its paging context is saved, and the loader
 * learns whether more pages exist. forceLoad is fixed per request and picks replace or append.
 */
package com.qualatec.cloudcampus.module.behavior;

import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.loader.PagedListLoader;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子日常表现的分页回调：刷新时替换、加载更多时追加本地数据，保存翻页位置，再交给分页器。
 */
public class ReportPageCallback implements CloudRequestManager.ResultCallback<GetPerformanceReportRsp> {
    private BehaviorReportActivity activity;
    private boolean forceLoad;
    private PagedListLoader.Callback<ChildPerformanceReportBean> callback;

    public ReportPageCallback(BehaviorReportActivity activity, boolean forceLoad, PagedListLoader.Callback<ChildPerformanceReportBean> callback) {
        this.activity = activity;
        this.forceLoad = forceLoad;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetPerformanceReportRsp rsp) {
        List<ChildPerformanceReportBean> beans = ChildPerformanceReportBean.readPerformanceBeanList(rsp.reports);
        // A null conversion becomes an empty list, so neither the activity nor the loader ever
        // receives null.
        if (beans == null) {
            beans = new ArrayList<ChildPerformanceReportBean>();
        }
        if (forceLoad) {
            activity.replaceItems(beans);
        } else {
            activity.appendItems(beans);
        }
        // Stores the reply's context under CONTEXT_REPORT on every success, including when the
        // page is empty.
        CommonPageContextBean.savePageContext(CommonPageContextBean.CONTEXT_REPORT, rsp.context);
        // An empty page leaves the empty view as it was; the view is only hidden once items exist.
        if (!beans.isEmpty()) {
            activity.hideEmptyView();
        }
        callback.onSuccess(beans, rsp.hasMore);
    }

    @Override
    public void onFailure(String msg, int retCode) {
        // Failure changes neither the list nor the saved context; only the loader is told.
        callback.onError();
    }
}
